/*
 * Hosts the four tab fragments in R.id.main_content. showTab hides every known fragment, then
 * shows the chosen one, adding it first if it does not exist. Fragments are tagged "tab"+index so
 * they can be found again after the activity is recreated. initView sets the guide's visibility,
 * opens the starting tab and requests the user profile tagged request_1. onSuccess stores the
 * returned Doctor and broadcasts it on EventBus. mIndexID and WConstants.MAIN_TAB_INDEX both
 * record the current tab.
 */
package com.mirevio.byb.physician.framework;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.constants.WConstants;
import com.mirevio.byb.physician.framework.fragment.AdmissionsFragment_;
import com.mirevio.byb.physician.framework.fragment.MyFragment_;
import com.mirevio.byb.physician.framework.fragment.PatientFragment_;
import com.mirevio.byb.physician.framework.fragment.WorkbenchFragment_;
import com.mirevio.byb.physician.framework.view.GuideView;
import com.mirevio.byb.physician.http.URL;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.event.EventTypeGetUserInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The main screen: tabs 消息 (0, AdmissionsFragment), 工作台 (1, WorkbenchFragment), 患者 (2,
 * PatientFragment) and 我的 (3, MyFragment). mIndexID picks the tab it opens on; the doctor's
 * profile is fetched once on start.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends WBaseActivity {

    @Extra
    public int mIndexID = 0;

    @ViewById(R.id.guide_view)
    GuideView mGuideView;
    @ViewById(R.id.tab_admissions)
    TextView mTabAdmissions;
    @ViewById(R.id.tab_workbench)
    TextView mTabWorkbench;
    @ViewById(R.id.tab_patient)
    TextView mTabPatient;
    @ViewById(R.id.tab_my)
    TextView mTabMy;

    private Fragment[] mFragments = new Fragment[4];

    @AfterViews
    public void initView() {
        // The key includes mUserId, so each signed-in user has their own flag. A missing key
        // counts as true, so the guide is shown.
        boolean isShowGuide = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "setting_preference",
                WConstants.PREF_IS_SHOW_NEW_FEATURE_MAIN + mUserId, true);
        mGuideView.setVisibility(isShowGuide ? View.VISIBLE : View.GONE);
        showTab(mIndexID);
        // The request_1 tag is how onSuccess recognises this reply.
        mRequestInterceptor.request(activity, URL.REQUEST_USER_INFO, NetUtility.getJSONGetMap(), this, R.id.request_1, false);
    }

    /**
     * The one main screen (singleTask) opened again: its extras are read anew and mIndexID's tab shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to run before showTab, so that mIndexID reflects the new intent rather
        // than the old one.
        setIntent(intent);
        showTab(mIndexID);
    }

    @Click({R.id.tab_admissions, R.id.tab_workbench, R.id.tab_patient, R.id.tab_my})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.tab_admissions:
                showTab(0);
                break;
            case R.id.tab_workbench:
                showTab(1);
                break;
            case R.id.tab_patient:
                showTab(2);
                break;
            case R.id.tab_my:
                showTab(3);
                break;
            default:
                break;
        }
    }

    public void showTab(int index) {
        // Out-of-range indexes fall back to tab 0. For example, 7 or -1 opens 消息.
        if (index < 0 || index >= mFragments.length) {
            index = 0;
        }
        mIndexID = index;
        WConstants.MAIN_TAB_INDEX = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, mFragments starts out empty while the fragment manager
        // still holds the old tabs. Looking them up by tag avoids adding duplicates.
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] == null) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
        }
        // Every existing fragment is hidden first, so only the chosen tab stays visible.
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Tabs are created on their first visit and are only hidden and shown after that.
        if (mFragments[index] == null) {
            mFragments[index] = newTab(index);
            transaction.add(R.id.main_content, mFragments[index], "tab" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        // Committing with state loss allowed avoids an IllegalStateException when this runs after
        // the state has been saved, for example from onNewIntent.
        transaction.commitAllowingStateLoss();
        // The array follows the tab indexes 0 to 3, so i == index marks the selected tab.
        TextView[] tabs = {mTabAdmissions, mTabWorkbench, mTabPatient, mTabMy};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.c_08B5BB : R.color.c_999999));
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return WorkbenchFragment_.builder().build();
            case 2:
                return PatientFragment_.builder().build();
            case 3:
                return MyFragment_.builder().build();
            default:
                // The default branch covers index 0 and any other value.
                return AdmissionsFragment_.builder().build();
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                JSONObject domain = event.getData().optJSONObject("domain");
                // Without a domain object the stored doctor and preferences stay unchanged.
                if (domain != null) {
                    Doctor doctor = CommonUtility.JSONObjectUtility.GSON.fromJson(domain.toString(), Doctor.class);
                    // The parsed doctor's userId is overwritten with this activity's mUserId.
                    doctor.userId = mUserId;
                    mUserUtility.setDoctor(doctor);
                    mDoctor = doctor;
                    CommonUtility.SharedPreferencesUtility.put(activity, "certificated", Integer.valueOf(doctor.certificated));
                    // Subscribers to EventTypeGetUserInfo receive the same Doctor instance that
                    // was just stored.
                    EventBus.getDefault().post(new EventTypeGetUserInfo(doctor));
                }
                break;
            default:
                break;
        }
    }
}
