/*
 * Lists the doctor's patients for one service type, taken from the MyPatient extra, and lets the
 * doctor filter them by keyword and open a chat with one. The pull-refresh list base loads pages
 * from initUrl with the shared mParams. A search adds a keyword to mParams and restarts the
 * refresh at page 0. The first unfiltered page is kept in mPatientList, so emptying the search box
 * brings it back without a new request.
 */
package com.mirevio.byb.physician.personal.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity_;
import com.mirevio.byb.physician.patient.adapter.SearchPatientAdapter;
import com.mirevio.byb.physician.personal.entity.MyPatient;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_service_patient)
public class MyServicePatientActivity extends BasePullRefreshListViewActivity<Patient> {

    @ViewById(R.id.edit_keyword)
    CleanableEditText mEditKeyword;

    @ViewById(R.id.effectBtn_search)
    EffectColorButton mEffectBtnSearch;

    String mKeyword;

    @Extra
    MyPatient mMyPatient;
    Params mParams;
    /**
     * Copy of the first page loaded without a keyword; it is shown again when the search box is
     * emptied.
     */
    List<Patient> mPatientList = new ArrayList<>();

    @AfterViews
    public void initView() {
        // mParams is assigned before the base setup because initParams writes into it.
        mParams = NetUtility.getJSONGetMap();
        super.initData();
        initActionBar();
        mActionBar.setNavTitle(mMyPatient.getName());
    }

    @Override
    public void onListViewItemClick(Patient entity) {
        // Opens a chat thread built from the patient's user id and name, with index 1.
        ChatActivity_.intent(activity).
                mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(activity, entity.getUserIdForDoctor(), entity.name)).mIndex(1).start();
    }

    @Click(R.id.effectBtn_search)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.effectBtn_search:
                mKeyword = mEditKeyword.getText().toString().trim();
                if (CommonUtility.Utility.isNull(mKeyword)) {
                    CommonUtility.UIUtility.toast(activity, "检索内容不能为空!");
                } else {
                    // Goes back to page 0 before refreshing; onSuccess uses the page number and
                    // keyword to tell the unfiltered first page from a search result.
                    mCurrentPage = 0;
                    search();
                }
                break;
        }
    }

    @AfterTextChange(R.id.edit_keyword)
    public void onAfterTextChange(Editable text, TextView textView) {
        // Emptying the box removes the keyword from mParams, so later refreshes are unfiltered,
        // and shows the cached first page at once.
        if (CommonUtility.Utility.isNull(text)) {
            mKeyword = null;
            mParams.remove("keyword");
            mAdapter.updateData(mPatientList);
        }
    }

    public void search() {
        mParams.put("keyword", mKeyword);
        mParams.put("serviceTypes", mMyPatient.getServiceType());
        mParams.put("isClosed", 0);
        mPullRefreshListView.doPullRefreshing(true);
    }

    @Override
    public Params initParams() {
        // The service type and isClosed 0 go with every request; a keyword is present only after a
        // search.
        mParams.put("serviceTypes", mMyPatient.getServiceType());
        mParams.put("isClosed", 0);
        return mParams;
    }

    @Override
    public String initUrl() {
        return "/weitang/services/doctors/fetch_patient_service";
    }

    @Override
    public TAdapter<Patient> initAdapter() {
        return new SearchPatientAdapter(activity);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // Only request_5 replies are handled here. On page 0 with no keyword the rows are copied
        // into mPatientList; otherwise, including every search result, the adapter receives
        // mDataSource directly.
        if (event.getTag() == R.id.request_5) {
            //如果是首页且搜索框没有搜索内容
            if (mCurrentPage == 0 && TextUtils.isEmpty(mKeyword)) {
                mPatientList.clear();
                mPatientList.addAll(mDataSource);
            } else {
                mAdapter.updateData(mDataSource);
            }
        }
    }
}
