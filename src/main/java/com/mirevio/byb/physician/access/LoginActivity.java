/*
 * Login screen. It prefills the last phone number, checks that phone and password are not empty,
 * clears stored cookies and posts the login request as request_1. BaseAccessActivity parses the
 * reply and then calls doOperation here. That method optionally clears the local lock password and
 * saves the phone number, then routes by stored role and first-login flag to registration details,
 * the novice guide or the main screen.
 */
package com.mirevio.byb.physician.access;

import android.text.InputFilter;
import android.text.TextUtils;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.event.EventTypeAccessClose;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: LoginActivity.java
 * @Description: 登录
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseAccessActivity {

    @ViewById
    public CleanableEditText mTelCleanableEditText;//登录号码输入框
    @ViewById
    public CleanableEditText mPwdCleanableEditText;//用户密码输入框
    @Extra
    public boolean mIsForgotLocalPwd;

    public String mPassword;
    public String mPhone; // 用户手机号码

    @AfterViews
    public void initData() {
        // Reads the number saved by doOperation after the last successful login; empty means the
        // field is left blank.
        mPhone = CommonUtility.SharedPreferencesUtility.getString(activity, "setting_preference", "phone_num", "");
        if (!CommonUtility.Utility.isNull(mPhone)) {
            mTelCleanableEditText.setText(mPhone);
        }
        InputFilter[] filter = {new InputFilter.LengthFilter(11)};
        mTelCleanableEditText.setFilters(filter);
    }

    @Click
    public void effectBtnLogin() {
        mPhone = mTelCleanableEditText.getText().toString().trim();
        if (CommonUtility.Utility.isNull(mPhone)) {
            CommonUtility.UIUtility.toast(activity, "手机号输入不能为空!");
        } else {
            mPassword = mPwdCleanableEditText.getText().toString().trim();
            if (CommonUtility.Utility.isNull(mPassword)) {
                CommonUtility.UIUtility.toast(activity, "密码输入不能为空!");
            } else {
                // Cookies are cleared before the request so it does not go out with the previous
                // session's cookies.
                mCookieStoreManager.clearAll();

                Params param = NetUtility.getJSONPostMap();
                param.put("phoneNum", mPhone);
                param.put("password", mPassword);
                param.put("deviceId", CommonUtility.DeviceInfoUtility.getDeviceId(activity));
                // Turns off the Params encryption flag, so these fields are sent as plain values,
                // unlike the encrypted "para" in ForgetPwdActivity.
                param.isEncrypt(false);
                mRequestInterceptor.request(activity, "/weitang/account/login", param, this, R.id.request_1);
            }
        }

    }

    //登录成功返回数据
    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
    }

    @Override
    public void doOperation() {
        // mDoctor was just filled by the base class, so this is the id from this login.
        long userId = mDoctor.getUserId(activity);
        if (mIsForgotLocalPwd) {
            // Keys are per user, e.g. user id 42 gives "local_pwd_42" and "isOpenLocalPwd_42", so
            // only this user's lock is reset.
            CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "local_pwd_" + userId, "");
            CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "isOpenLocalPwd_" + userId, Boolean.valueOf(false));
            CommonUtility.UIUtility.toast(activity, "您的密码已经清除，可以到我的>设置界面重新设置！");
        }
        CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "phone_num", mPhone);
        // Only the phone number is kept for the next prefill; the saved password entry is blanked
        // on every login.
        CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "password", "");

        // Role as saved by the base class from the "user" object; an empty role means the profile
        // still needs completing.
        String role = CommonUtility.SharedPreferencesUtility.getString(activity, "doctor_role", "");

        //为控制未补充信息就登录情况, 如果没有信息就跳到补充信息页面
        if (TextUtils.isEmpty(role)) {
            // This branch does not finish the activity, so the login screen stays beneath the
            // edit-info screen.
            RegisterEditInfoActivity_.intent(activity).start();
        } else {
            EventBus.getDefault().post(new EventTypeLoginOrLogout(1));

            // Defaults to true, so a user with no stored flag sees the guide; NoviceGuidActivity
            // sets it to false when the guide ends.
            boolean isFirstLogin = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "setting_preference", "is_first_login_" + userId, true);

            if (isFirstLogin) {
                NoviceGuidActivity_.intent(activity).start();
            } else {
                MainActivity_.intent(activity).start();
            }
            finish();
        }
    }

    @Click
    public void effectBtnForget() {
        ForgetPwdActivity_.intent(activity).start();
    }

    @Click
    public void ivClose() {
        finish();
    }

    /**
     * Also closed by the guide's close event, so the back stack does not return here after the
     * guide.
     */
    public void onEvent(EventTypeAccessClose event) {
        finish();
    }
}
