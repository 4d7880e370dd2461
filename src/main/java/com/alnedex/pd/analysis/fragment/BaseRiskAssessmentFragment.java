/*
 * Shows a pull-to-refresh list of the patient's risk assessments and opens a chosen assessment's
 * result page in a web view. The base class drives loading through initParams, initUrl and
 * initAdapter. initView sets up the bottom bar and reads the patient before it calls initData,
 * because initParams needs that patient. On the patient client no userId is sent. Otherwise the
 * userId of the patient passed in the intent picks whose assessments load.
 */
package com.alnedex.pd.analysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.fragment.BasePullRefreshRecyclerViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.analysis.adapter.RiskAssessmentAdapter;
import com.alnedex.pd.analysis.entity.RiskAssessment;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @description : 健康评估
 */
@EFragment
public class BaseRiskAssessmentFragment extends BasePullRefreshRecyclerViewFragment<RiskAssessment> {

    /**
     * Bottom bar, shown only on the patient client.
     */
    @ViewById
    public View mLinearBottom;

    /**
     * Set from the "mPatient" intent extra only when not on the patient client, which is the only
     * case where initParams reads it.
     */
    public Patient mPatient;

    protected PDApplication mPDApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that item clicks can ask whether the app runs as a release build.
        mPDApplication = (PDApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_risk_assessment, null);
    }


    @AfterViews
    public void initView() {
        if (isPatientClient) {
            mLinearBottom.setVisibility(View.VISIBLE);
        } else {
            mLinearBottom.setVisibility(View.GONE);
            // Must run before super.initData so that initParams can read this patient's userId.
            mPatient = (Patient) activity.getIntent().getSerializableExtra("mPatient");
        }

        super.initData();
    }

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        if (!isPatientClient) {
            params.put("userId", mPatient.getUserId());
        }
        return params;
    }

    @Override
    public String initUrl() {
        return "/weitang/patient_assess/list";
    }

    @Override
    public TRecyclerAdapter<RiskAssessment> initAdapter() {
        return new RiskAssessmentAdapter(activity);
    }

    @Override
    public void onListViewItemClick(RiskAssessment entity) {
        // Entries with no detail have no result page to show, so a toast explains this and nothing
        // opens.
        if (TextUtils.isEmpty(entity.getDetail())) {
            CommonUtility.UIUtility.toast(activity, "历史评估时间较久,暂不能查看详情");
            return;
        }

        String tempUrl = "http://%s.health-app.example/m/help/redirect.php?code=view_assessment&id=" + entity.getId();
        // The entry id is appended first, then String.format fills the host prefix: "www" in
        // release builds and "stage" otherwise.
        String url = mPDApplication.isRelease() ? String.format(tempUrl, "www") : String.format(tempUrl, "stage");
        WebViewHelpActivity.go2Page(activity, "评估结果", url);
    }
}
