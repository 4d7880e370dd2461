package com.mirevio.byb.physician.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mirevio.byb.physician.constants.WConstants;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.PDBaseActivity;

import java.util.List;

/**
 * Base of the doctor app's screens. With a local password set, a screen that comes back after the
 * app was left for more than WConstants.LOCAL_TIME_OUT asks for it (LocalPwdActivity).
 */
public class WBaseActivity extends PDBaseActivity {

    /**
     * The lock screen, named here so that this base of every screen does not depend on them.
     */
    private static final String LOCK_SCREEN = "com.mirevio.byb.physician.localpwd.LocalPwdActivity_";
    /**
     * LocalPwdActivity.STATUS_CHECK_PWD: the lock screen asks for the password.
     */
    private static final int STATUS_CHECK_PWD = 0;

    /**
     * Id of the signed-in doctor (preference "id"), -1 when nobody is signed in.
     */
    public long mUserId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mDoctor != null) {
            mUserId = mDoctor.getUserId(activity);
        }
    }

    /**
     * Whether this screen asks for the local password after a time-out.
     */
    public boolean isNeedCheckLockPwd() {
        return !LOCK_SCREEN.equals(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheckLockPwd() && isLocalPwdOpen()) {
            long exitTime = CommonUtility.SharedPreferencesUtility.getLong(activity, "setting_preference",
                    WConstants.PREF_LOCAL_EXIT_TIME + mUserId, 0L);
            if (System.currentTimeMillis() - exitTime > WConstants.LOCAL_TIME_OUT) {
                startActivity(new Intent().setClassName(activity, LOCK_SCREEN).putExtra("mCurrentStatus", STATUS_CHECK_PWD));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isNeedCheckLockPwd() && isLocalPwdOpen()) {
            CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference",
                    WConstants.PREF_LOCAL_EXIT_TIME + mUserId, System.currentTimeMillis());
        }
    }

    public void hideFragments(FragmentTransaction transaction, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
    }

    private boolean isLocalPwdOpen() {
        return CommonUtility.SharedPreferencesUtility.getBoolean(activity, "setting_preference",
                WConstants.PREF_LOCAL_IS_OPEN_PWD + mUserId, false)
                && !CommonUtility.Utility.isNull(CommonUtility.SharedPreferencesUtility.getString(activity,
                "setting_preference", WConstants.PREF_LOCAL_PWD + mUserId, ""));
    }
}
