/*
 * Runs the doctor's chat screen for one patient thread, with three tabs (patient archive, chat,
 * treatment log) on top of the shared doctor–patient chat base. After the views exist, initData
 * reads the chat thread entity, and getData loads any cached PatientData to build the tabs at
 * once. getData then asks the server for a fresh profile, through group members when no single
 * partner id is known. When the profile comes back, getPatientProfileResult either builds the tabs
 * for the first time or posts an update to the tabs already built. The nav title and back title
 * follow event-bus updates and a lookup of the thread's order service. The right nav button opens
 * the patient settings screen.
 */
package com.mirevio.byb.physician.chat.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.event.EventTypeCloseDialogView;
import com.mirevio.byb.physician.chat.event.EventTypeUpdateServiceName;
import com.mirevio.byb.physician.chat.fragment.ChatFragment_;
import com.mirevio.byb.physician.chat.fragment.GroupSingleChatFragment_;
import com.mirevio.byb.physician.chat.fragment.ManageLogFragment_;
import com.mirevio.byb.physician.chat.fragment.PatientArchivesFragment;
import com.mirevio.byb.physician.event.EventTypeMarked;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.patient.activity.PatientSettingActivity_;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.api.IDoctorNetService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.activity.BaseDoctorPatientChatActivity;
import com.alnedex.pd.chat.entity.ChatMsgService;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.db.entity.PatientData;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.sync.service.SyncService;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

import rx.Observable;

@EActivity
public class ChatActivity extends BaseDoctorPatientChatActivity {
    /**
     * Injected from the launching intent's extras.
     */
    @Extra
    public boolean mHasNewRecord;
    Fragment mPatientArchivesFragment;
    Fragment mChatFragment;
    Fragment mManageLogFragment;
    /**
     * Service name taken from the thread entity. When it is empty, initView fetches the order
     * service to fill the back title.
     */
    String serviceName = "";

    /**
     * Static, so its value is shared by every instance. While it is true, the back key closes the
     * open dialog rather than the screen.
     */
    public static boolean mIsDialogShow = false;
    /**
     * Set by the fetch in getOrderService or by an EventTypeUpdateServiceName event. The settings
     * click report sends its id, or an empty string while it is still null.
     */
    private ChatMsgService mOrderServiceInfo;
    PatientData mPatientData;
    @Bean
    SyncService mSyncService;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setTextNavRight("设置");
        mActionBar.getNavTextRight().setTextColor(getResources().getColor(R.color.normal_sky_blue));
        mActionBar.getNavBackupTextCenter().setTextColor(getResources().getColor(R.color.c_999));
        // Without a thread entity nothing is loaded and the tabs are never built.
        if (mChatThreadEntity != null) {
            mWithId = mChatThreadEntity.getWithId();
            setChatTitle(mChatThreadEntity.getName());
            serviceName = mChatThreadEntity.getServiceName();
            mActionBar.setNavBackTitle(serviceName);
            mThreadId = mChatThreadEntity.getThreadId();
            getData(mWithId, mThreadId);
        }
    }

    /**
     * Cached data lets the tabs appear before the network answers. The profile request still runs
     * so the cache is refreshed either way.
     */
    public void getData(long withId, String threadId) {
        mPatientData = PatientData.getPatientData(activity, threadId, mDoctor.getUserId());
        if (mPatientData != null) {
            setManageGoalEntity(mPatientData.getManageGoalEntityByContent());
            mPatient = mPatientData.getPatientByContent();
            mPatientId = mPatient.getUserIdStrForDoctor();
            initView();
        }
        // A withId of 0 means no single partner is known, so the patient is found through the
        // thread's group members instead.
        if (withId == 0) {
            requestGroupMembersAndPatientProfile(mThreadId);
        } else {
            requestPatientProfileAndManageGoalEntity(withId, threadId);
        }
    }

    @Override
    public String[] getTabs() {
        // Order must match the fragment list built in initFragments.
        return new String[]{"糖友档案", "医生对话", "诊疗记录"};
    }

    @Override
    public Observable<JSONObject> getPatientProfileObservable() {
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("patientUserId", mWithId);
        return ServiceManager.createService(activity, IDoctorNetService.class).fetchPatientProfile(queryMap);
    }

    @Override
    public void getPatientProfileResult(Patient patient) {
        // With no cache, getData did not build the views, so they are built now. Otherwise the
        // existing fragments get the new patient and goal through the event bus.
        if (null == mPatientData) {
            initView();
        } else {
            EventBus.getDefault().post(new EventTypeUpdatePatientInfo(patient, mManageGoalEntity));
        }
    }

    @Override
    public void initView() {
        // Syncs the current mPatient, so mPatient has to be set before this runs.
        mSyncService.fetch(mPatient);
        super.initView();
        mTabLayout.setOnTabSelectListener(new ChatViewPagerScrollListener());
        // New group single chats hide the back-title service label. Other chats show the known
        // service name or fetch it.
        if (mChatThreadEntity.isNewGroupSingleChat()) {
            mActionBar.getNavBackupTextCenter().setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(serviceName)) {
                getOrderService();
            } else {
                mActionBar.setNavBackTitle(serviceName);
            }
        }
    }

    @Override
    public long getWithIdByList(List<UserEntity> userEntities) {
        try {
            for (UserEntity userEntity : userEntities) {
                if (Long.parseLong(userEntity.id) != mDoctor.getUserId() && userEntity.isPatientUserRole()) {
                    return Long.parseLong(userEntity.id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_nav_right:
                // Nothing happens until a patient has been loaded.
                if (mPatient == null) {
                    break;
                }
                WApplication.mReport.saveOnClick(activity, 
                        new ActionInfo("30021", "1001", 1066,
                        CommonUtility.formatString(Long.valueOf(mPatient.getUserId())), CommonUtility.Utility.isNull(mOrderServiceInfo) ? "" :
                        CommonUtility.formatString(Integer.valueOf(mOrderServiceInfo.id))));
                // Passes the thread's current marked state, which onEventMainThread keeps up to
                // date.
                PatientSettingActivity_.intent(activity).mPatient(mPatient).mIsCollection(mChatThreadEntity.isMarked())
                        .mThreadId(mThreadId).start();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventTypeMarked e) {
        // Keeps the local thread entity's marked flag matching the event, so the next settings
        // launch passes the current state.
        mChatThreadEntity.setMarked(e.isMarked ? 1 : 0);
    }

    @Override
    public List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        mPatientArchivesFragment = PatientArchivesFragment.newInstance(activity, mPatient, mManageGoalEntity);
        if (mChatThreadEntity.isNewGroupSingleChat()) {
            mChatFragment = GroupSingleChatFragment_.builder().arg("mPatient", mPatient)
                    .arg(EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).build();
        } else {
            mChatFragment = ChatFragment_.builder().arg("mPatient", mPatient)
                    .arg(EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).build();
        }
        mManageLogFragment = ManageLogFragment_.builder().arg("mPatient", mPatient)
                .arg(EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).build();
        fragments.add(mPatientArchivesFragment);
        fragments.add(mChatFragment);
        fragments.add(mManageLogFragment);
        return fragments;
    }

    /**
     * Tab选中事件响应
     */
    public class ChatViewPagerScrollListener extends BaseChatViewPagerScrollListener {

        @Override
        public void onTabSelect(int position) {
            super.onTabSelect(position);
            ActionInfo actionInfo = new ActionInfo("30021", "1001");
            if (position == 0) {
                actionInfo.action_code = 1005;
            } else if (position == 1) {
                actionInfo.action_code = 1006;
            } else if (position == 2) {
                actionInfo.action_code = 1065;
            }
            actionInfo.param1 = CommonUtility.formatString(mDoctor.getUserId());
            PDApplication.mReport.saveOnClick(activity, actionInfo);
        }
    }

    public void setDefaultCurrentItemIndex() {
        mViewPager.setCurrentItem(mIndex);
    }

    public void onEvent(EventTypeUpdateServiceName eventTypeUpdateServiceName) {
        // Also stores the service, so later settings-click reports carry its id.
        mActionBar.setNavBackTitle(eventTypeUpdateServiceName.mChatMsgService.getServiceName(activity));
        mOrderServiceInfo = eventTypeUpdateServiceName.mChatMsgService;
    }

    private void getOrderService() {
        // Finds the thread id from the patient's doctor-side user id rather than using mThreadId.
        // The reply is handled under R.id.request_1 in onSuccess.
        String threadId = ChatThreadEntity.getThreadId(activity, mPatient.getUserIdForDoctor());
        HashMap<String, Object> param = NetUtility.getJSONGetMap();
        param.put("threadId", threadId);
        mRequestInterceptor.request(activity, "/weitang/messages/public/fetch", param, ChatActivity.this,
                R.id.request_1, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1:
                // The service is read from the "domain" object of the reply. The back title
                // changes only when that object converts to a ChatMsgService.
                if (!CommonUtility.Utility.isNull(event.getData())) {
                    mOrderServiceInfo = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(
                            event.getData().optJSONObject("domain"), ChatMsgService.class);
                    if (mOrderServiceInfo != null) {
                        mActionBar.setNavBackTitle(mOrderServiceInfo.getServiceName(activity));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to each tab fragment. The null checks cover results that arrive
        // before initFragments has built them.
        if (mPatientArchivesFragment != null) {
            mPatientArchivesFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mChatFragment != null) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mManageLogFragment != null) {
            mManageLogFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Takes the back key only while the dialog flag is set, posting a close request and
        // returning true so the activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsDialogShow) {
            EventBus.getDefault().post(new EventTypeCloseDialogView());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEvent(EventTypeUpdatePatientInfo eventTypeUpdatePatientInfo) {
        // Keeps the nav title showing the patient's current alias whenever patient info changes.
        mActionBar.setNavTitle(eventTypeUpdatePatientInfo.mPatient.getAliasForPatient());
    }
}
