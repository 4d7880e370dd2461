/*
 * Base screen for the app. On creation it joins the application's activity stack, loads the
 * signed-in patient or doctor, and records an awaken report when enough time has passed since the
 * last screen was created. Login and logout events refresh the cached user and set or clear the
 * push alias. Failed requests toast the server's message. An expired login shows one dialog which,
 * when tapped, resets cookies and credentials and sends the user to login.
 */
package com.alnedex.pd.activity;

import android.os.Bundle;
import android.view.View;

import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.constant.Constants;
import com.alnedex.common.cookie.CookieStoreManager;
import com.alnedex.common.cookie.CookieStoreManager_;
import com.alnedex.common.event.EventTypeAccountExpired;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.managergoal.ManageGoal;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.goal.utility.ManageGoalUtility;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.utility.push.JPushUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.joda.time.DateTime;
import org.json.JSONObject;

@EActivity
public class PDBaseActivity extends BaseActivity {

    public static String EXTRA_MANAGE_GOAL_ENTITY = "mManageGoalEntity"; //管理页基本信息
    public final static String EXTRA_PATIENT = "mPatient";

    @Bean
    public UserUtility mUserUtility;
    @Bean
    public ManageGoal mManagerGoal;
    @Bean
    public ManageGoalUtility mManageGoalUtility;
    @Bean
    public  JPushUtility mJPushUtility;

    public PDApplication mApplication;
    public Doctor mDoctor;

    /**
     * 当前登录的patient
     */
    @Extra
    public Patient mPatient;
    /**
     * On a patient client, onCreate replaces mPatient and this id with the signed-in user's,
     * whatever the intent carried.
     */
    @Extra
    public String mPatientId;
    @Extra
    public ManageGoalEntity mManageGoalEntity; //管理页基本信息
    /**
     * Set when a push opened the screen while the app was in the background: leaving it goes on
     * to the main page.
     */
    @Extra
    public boolean isBackHome;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (PDApplication) getApplicationContext();
        mApplication.putActivity(activity);
        // When the injected bean is absent, neither the patient nor the doctor is loaded.
        if (mUserUtility != null) {
            if (isPatientClient) {
                mPatient = mUserUtility.getUserEntity();
                mPatientId = mPatient.getUserIdStr();
            } else {
                mDoctor = mUserUtility.getDoctor();
            }
        }
        setReport();
    }

    public void setReport() {
        // A missing timestamp defaults to now, so the very first screen gives an elapsed time near
        // zero and sends no report.
        long mStartTime = CommonUtility.SharedPreferencesUtility.getLong(activity, "REPORT_AWAKEN_LAST_TIME", System.currentTimeMillis());
        // Elapsed milliseconds since the stored time, that is, now minus that timestamp.
        DateTime dt = DateTime.now().minus(mStartTime);
        if (isPatientClient) {
            // Patient and doctor clients report under different action codes; the threshold check
            // is the same for both.
            if (dt.getMillis() > PDApplication.AWAKEN_REPORT_TIME) {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo(19));
            }
        } else {
            if (dt.getMillis() > PDApplication.AWAKEN_REPORT_TIME) {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo(1016));
            }
        }
        // The time is stored on every screen creation, so the report fires only after a gap longer
        // than AWAKEN_REPORT_TIME between two screens being created, not since the last report.
        CommonUtility.SharedPreferencesUtility.put(activity, "REPORT_AWAKEN_LAST_TIME", System.currentTimeMillis());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getClass gives the generated subclass here, so the name removed ends in an underscore,
        // as with GuideViewActivity_ below.
        mApplication.removeActivityFromStack(getClass().getSimpleName());
    }

    @Override
    public void onLoginOrLogout(EventTypeLoginOrLogout event) {
        if (isPatientClient) {
            mPatient = mUserUtility.getUserEntity();
        } else {
            mDoctor = mUserUtility.getDoctor();
        }
        // Status 2 clears the push alias. Any other status binds the alias to the current user's
        // id, and this is skipped when no user is loaded.
        if (event.getLoginStatus() == 2) {
            mJPushUtility.clearAlias();
        } else {
            if (isPatientClient) {
                if (mPatient != null)
                    mJPushUtility.setAlias(mPatient.getUserIdStr());
            } else {
                if (mDoctor != null)
                    mJPushUtility.setAlias(mDoctor.getUserIdStr(activity));
            }
        }
    }

    public void onFail(EventTypeRequest event) {
        if (!CommonUtility.Utility.isNull(event.getData())) {
            JSONObject data = event.getData();
            if (data.has("status")) {
                int status = data.optInt("status");
                try {
                    // The static flag stops a second failing request, on this or another screen,
                    // from stacking another dialog until this one is tapped.
                    if (401003 == status && !Constants.IS_CONTINUE_SHOW_ACCOUNT_EXPIRED_DIALOG) {
                        Constants.IS_CONTINUE_SHOW_ACCOUNT_EXPIRED_DIALOG = true;
                        final DialogExt dialogExt = CommonUtility.DialogUtility.tip(activity, "登录过期,请重新登录");
                        dialogExt.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Clearing the flag first lets a later expiry show the dialog
                                // again.
                                Constants.IS_CONTINUE_SHOW_ACCOUNT_EXPIRED_DIALOG = false;
                                dialogExt.dismiss();
                                EventBus.getDefault().post(new EventTypeAccountExpired());
                                // A cleared cookie store is installed as the default handler and
                                // in the net builder. The application's access id and secret key
                                // are reloaded from it, so later requests carry no old session.
                                CookieStoreManager mCookieStoreManager = CookieStoreManager_.getInstance_(activity);
                                mCookieStoreManager.clearAll();
                                CookieManager cookieManager = mCookieStoreManager.getCurrentCookieStore();
                                CookieHandler.setDefault(cookieManager);
                                mNetManager.getNetBuilder().cookieManager(cookieManager);
                                INet inet = (INet) activity.getApplication();
                                inet.setAccessId(mCookieStoreManager.getAccessId());
                                inet.setSecretKey(mCookieStoreManager.getSecretKey());
                                IntentUtility.go2Login(activity);
                                // Doctor clients also close the guide screen and this screen;
                                // patient clients keep their stack under the login screen.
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
        // Runs for every failure, so the server's message is toasted even when the expiry dialog
        // shows.
        String msg = mApplication.getRespMsg(event.getData());
        if (!CommonUtility.Utility.isNull(msg)) {
            CommonUtility.UIUtility.toast(activity, msg);
        }
    }

	public void onError(String msg){
		
	}

	public void hideKeyboard(){
		
	}
	public void showLoading() {
		LoadingView.show(activity);
	}

	public void hideLoading() {
		LoadingView.hide(activity);
	}
}
