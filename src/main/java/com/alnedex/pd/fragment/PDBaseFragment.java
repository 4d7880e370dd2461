/*
 * Base for the app's fragments: on creation it loads shared user, patient and management-goal
 * state, chosen by the client type BaseFragment reports in isPatientClient. In the patient client
 * that state comes from the logged-in user's utilities and is refreshed on login/logout events. In
 * the management client it comes from the activity intent, falling back to fragment arguments.
 * Failed requests with status 401003 open a single app-wide session-expired dialog, which resets
 * cookies and credentials and sends the user to login. Any server message is shown as a toast.
 */
package com.alnedex.pd.fragment;

import android.os.Bundle;
import android.view.View;

import com.alnedex.common.constant.Constants;
import com.alnedex.common.cookie.CookieStoreManager;
import com.alnedex.common.cookie.CookieStoreManager_;
import com.alnedex.common.event.EventTypeAccountExpired;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.fragment.BaseFragment;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.goal.utility.ManageGoalUtility;
import com.alnedex.pd.goal.utility.ManageGoalUtility_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.IntentUtility;

import de.greenrobot.event.EventBus;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.json.JSONObject;

/**
 * className:PDBaseFragment
 * fuction: 每个Fragment都继承于该类
 */
public class PDBaseFragment extends BaseFragment {
    /**
     * Re-exported from PDBaseActivity so activities and fragments use the same extra keys.
     */
    public static final String EXTRA_PATIENT = PDBaseActivity.EXTRA_PATIENT;
    public static final String EXTRA_MANAGE_GOAL_ENTITY = PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY;
    public Patient mPatient;
    public UserUtility mUserUtility;
    //病人ID,可有管理端传入
    public long mPatientId;
    public ManageGoalUtility mManageGoalUtility;
    public ManageGoalEntity mManageGoalEntity;//管理目标实体
    public PDApplication mApplication;
    public Doctor mDoctor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is cast to PDApplication, so the fragment must run inside that
        // application class.
        mApplication = (PDApplication) getActivity().getApplicationContext();
        mUserUtility = UserUtility_.getInstance_(activity);
        // Patient branch precondition: getUserEntity must return a user, because getUserId is
        // called on it without a null check.
        if (isPatientClient) {//病人端
            mManageGoalUtility = ManageGoalUtility_.getInstance_(activity);
            mPatient = mUserUtility.getUserEntity();
            mPatientId = this.mPatient.getUserId();
            mManageGoalEntity = mManageGoalUtility.getManageGoalEntity();
        } else {//管理端
            this.mDoctor = mUserUtility.getDoctor();
            // The management client reads the patient under the literal key "mPatient", not
            // EXTRA_PATIENT. The intent comes first and fragment arguments are only read when the
            // intent lacks it, so arguments must be set in that case.
            this.mPatient = (Patient) activity.getIntent().getSerializableExtra("mPatient");
            if (mPatient == null) mPatient = (Patient) getArguments().getSerializable("mPatient");

            // In the management client the id comes from getUserIdForDoctor, not getUserId as in
            // the patient branch.
            if (this.mPatient != null) mPatientId = this.mPatient.getUserIdForDoctor();

            // The goal follows the same order as the patient: intent extra first, then fragment
            // arguments under the same key.
            mManageGoalEntity = (ManageGoalEntity) activity.getIntent().getSerializableExtra(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY);
            if (mManageGoalEntity == null)
                mManageGoalEntity = (ManageGoalEntity) getArguments().getSerializable(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY);
        }
    }

    @Override
    public void onLoginOrLogout(EventTypeLoginOrLogout event) {
        // The patient client reloads the logged-in user, its id and its goal. The management client
        // keeps the patient and goal it was given.
        if (isPatientClient) {
            mPatient = mUserUtility.getUserEntity();
            if (mPatient != null) mPatientId = mPatient.getUserId();
            mManageGoalEntity = mManageGoalUtility.getManageGoalEntity();
        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        // The superclass handler runs first, then the expiry check, and the toast below follows in
        // every case.
        super.onFail(event);
        if (!CommonUtility.Utility.isNull(event.getData())) {
            final JSONObject object = event.getData();
            if (object.has("status")) {
                try {
                    // optInt yields 0 for a non-numeric status, which matches no special case.
                    final int status = object.optInt("status");
                    // The static flag keeps a second fragment from opening another dialog while
                    // one is showing. It is set before the dialog is built and cleared only by its
                    // button.
                    if ((401003 == status) && !Constants.IS_CONTINUE_SHOW_ACCOUNT_EXPIRED_DIALOG) {//账号过期
                        Constants.IS_CONTINUE_SHOW_ACCOUNT_EXPIRED_DIALOG = true;
                        final DialogExt dialogExt = CommonUtility.DialogUtility.tip(activity, "登录过期,请重新登录");
                        dialogExt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogExt.dismiss();
                                // The flag is cleared on confirm, so a later 401003 can show the
                                // dialog again.
                                Constants.IS_CONTINUE_SHOW_ACCOUNT_EXPIRED_DIALOG = false;
                                EventBus.getDefault().post(new EventTypeAccountExpired());

                                // Stored cookies are cleared, the store's CookieManager becomes
                                // the JVM-wide default CookieHandler, and it is handed to the
                                // network builder, so later requests carry no old session cookies.
                                CookieStoreManager cookieStoreManager = CookieStoreManager_.getInstance_(activity);
                                cookieStoreManager.clearAll();
                                CookieManager cookieManager = cookieStoreManager.getCurrentCookieStore();
                                CookieHandler.setDefault(cookieManager);
                                mNetManager.getNetBuilder().cookieManager(cookieManager);
                                ((PDApplication) activity.getApplication()).initAccessIdSecretKey();
                                IntentUtility.go2Login(activity);
                                // Only the management client also closes the guide activity and
                                // the current one, leaving the login screen opened just above.
                                if (!isPatientClient) {
                                    mApplication.finishActivity("GuideViewActivity_");
                                    activity.finish();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The response message is toasted for every failure, 401003 included, as long as one can
        // be extracted.
        String msg = mApplication.getRespMsg(event.getData());
        if (!CommonUtility.Utility.isNull(msg))
            CommonUtility.UIUtility.toast(activity, msg);
    }
}
