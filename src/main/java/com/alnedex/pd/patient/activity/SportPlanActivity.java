/*
 * Shows a patient's sport plans as a vertical list of plan views built from locally stored Rmd
 * records, with an empty-state view when there are none. The advice text comes from a patient
 * endpoint or a doctor endpoint chosen by client type. A remote reminder sync is also started, and
 * its EventTypeSync result, like any EventTypeRemind, reloads the list from local storage.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.ISportsService;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.entity.CommonError;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.view.SportManagementPlanView44;
import com.alnedex.pd.patient.view.SportManagementPlanView44_;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.pd.sync.event.EventTypeSync;
import com.alnedex.pd.sync.service.SyncService_;
import com.alnedex.pd.view.CommonErrorView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import rx.Observable;

@EActivity
public class SportPlanActivity extends PDBaseActivity {
    @Bean
    WAlarmUtility mAlarmUtility;
    @ViewById
    ViewGroup mLayoutContainer;
    @ViewById
    ViewGroup mLayoutErrorContainer;
    @ViewById
    ViewGroup mOverScrollView;
    @ViewById
    TextView mTextAdvice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_plan);
    }

    @AfterViews
    public void afterView() {
        initActionBar();
        mActionBar.setNavTitle("运动方案");
        // Local data is shown at once. The fetchRmd sync may later post an event that reloads it.
        fetchAdvices();
        fetchData();
        SyncService_.getInstance_(activity).fetchRmd(mPatient);
    }

    public void fetchData() {
        List<Rmd> rmdList = mAlarmUtility.getSportRmd(mPatient);
        // A null or empty list hides the scroll view and adds an error view to the error container
        // in its place.
        if (rmdList == null || rmdList.isEmpty()) {
            mOverScrollView.setVisibility(View.GONE);
            CommonErrorView.addErrorView(activity, mLayoutErrorContainer, new CommonError(R.drawable.icon_error_radio, "啊哦,还没有任何运动方案", "万籁此俱寂，但余钟磬音"));
        } else {
            mOverScrollView.setVisibility(View.VISIBLE);
            mLayoutErrorContainer.setVisibility(View.GONE);
            addSportItem(rmdList);
        }
    }

    public void addSportItem(List<Rmd> rmdList) {
        // Clears the old views first, so repeated refreshes do not duplicate plans.
        mLayoutContainer.removeAllViews();
        for (Rmd rmd : rmdList) {
            // Builds one plan view for each Rmd, in list order.
            SportManagementPlanView44 sportManagementPlanView44 = SportManagementPlanView44_.build(activity, mPatient);
            sportManagementPlanView44.setData(rmd);
            mLayoutContainer.addView(sportManagementPlanView44);
        }
    }

    public void fetchAdvices() {
        Observable<JSONObject> observable;
        // Patients fetch their own advice. Other clients fetch advice for the current patient by
        // user id.
        if (isPatientClient) {
            observable = ServiceManager.createService(activity, ISportsService.class).fetchSportsAdvice();
        } else {
            observable = ServiceManager.createService(activity, ISportsService.class).fetchSportsDoctorAdvice(mPatient.getUserId());
        }
        mApiProcess.executeWithoutShowErrorAndDialog(activity, observable, new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject domain = response.optJSONObject("domain");
                // Advice is shown only when the response has a "domain" object.
                if (domain != null) {
                    mTextAdvice.setText(domain.optString("advice"));
                }
            }
        });
    }

    public void onEventMainThread(EventTypeSync event) {
        // Only syncs that include reminders reload the list.
        if (event.isRmd()) {
            fetchData();
        }
    }

    public void onEventMainThread(EventTypeRemind event) {
        fetchData();
    }

    @Override
    public void onClick(View view) {
        // The base class handles its clicks first. The add button then opens the sport-plan editor
        // with mType 1 for this patient.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.mEffectRelAddManagement) {
            EditSportPlanActivity_.intent(activity).mPatient(mPatient).mType(1).start();
        }
    }
}
