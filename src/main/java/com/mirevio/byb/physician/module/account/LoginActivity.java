/*
 * Signs a doctor in with phone number and password, then routes by the stored "doctor_role"
 * preference: an empty role opens RegisterChooseRoleAct and a set role opens MainTabAct. onCreate
 * runs receiveExtra before init because init fills the input fields from the values receiveExtra
 * reads. An existing auth cookie skips the form unless the screen was opened from the
 * forgotten-local-password flow, and the autoLogin extra starts doLogin at once. A successful
 * login from that flow wipes the per-user local password keys that StartAct checks on launch.
 */
package com.mirevio.byb.physician.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dw.qlib.db.TableDataOper;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.event.EventCloseRegister;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.user.Notification;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.doctorinfo.RegisterChooseRoleAct;
import com.mirevio.byb.physician.module.main.MainTabAct;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.RegexUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseAct_inclTop {
    /**
     * Boolean extra. When true, the login form is used even if an auth cookie exists, and a
     * successful login clears the local lock password.
     */
    public static final String EXTRA_IS_FORGET_LOCAL_PWD = "isForgetLocalPwd";
    private CleanableEditText login_edt_usertelnum;
    private CleanableEditText login_edt_password;
    private EffectColorButton login_btn_login;
    private EffectColorButton login_btn_recallpwd;
    /**
     * Filled from launch extras or, after checkText, from the trimmed field contents. doLogin is
     * always called with these values.
     */
    private String userTelNum, password;
    /**
     * Set from the "autoLogin" extra. Besides starting an immediate login in onCreate, it decides
     * whether this screen finishes when the user still has to choose a role.
     */
    private boolean autoLogin = false;
    /**
     * Static handle returned by getInstant. It is set in onCreate and reset to null in onDestroy,
     * so callers can receive null.
     */
    private static LoginActivity instant;
    private boolean mIsFromLocalPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instant = this;
        setContentView(R.layout.login);
        Constants.activitys.add(this);
        receiveExtra();
        init();

        MobclickAgent.onError(this);
        mIsFromLocalPwd = getIntent().getBooleanExtra(EXTRA_IS_FORGET_LOCAL_PWD, false);
        // No cookie means there is no session. The forgot-local-password flow also forces a fresh
        // login even when a cookie is present.
        if (null == ApiClient.getAuthCookie(this) || mIsFromLocalPwd) {

            if (autoLogin) {
                doLogin(userTelNum, password);
            }
        } else {
            // Already signed in: a stored role goes straight to the main tabs, and with no role
            // the form stays shown. EventCloseRegister is posted in both cases.
            role = mSharePreferences.getSharedValue("doctor_role", null);
            if (!TextUtils.isEmpty(role)) {
                Intent mainIntent = new Intent(this, MainTabAct.class);
                startActivity(mainIntent);
                finish();
            }
            EventBus.getDefault().post(new EventCloseRegister());
        }
    }

    private void receiveExtra() {
        Intent intent = getIntent();
        if (null != intent) {
            userTelNum = intent.getStringExtra("mobile");
            password = intent.getStringExtra("pwd");
            autoLogin = intent.getBooleanExtra("autoLogin", false);
        }
        // Without a "mobile" extra, the last saved "phone_num" is prefilled, defaulting to empty.
        if (TextUtils.isEmpty(userTelNum)) {
            userTelNum = mSharePreferences.getSharedValue("phone_num", "");
        }
    }

    private void init() {
        login_edt_usertelnum = (CleanableEditText) findViewById(R.id.login_edt_usertelnum);
        login_edt_password = (CleanableEditText) findViewById(R.id.login_edt_password);
        if (!TextUtils.isEmpty(userTelNum)) {
            login_edt_usertelnum.setText(userTelNum);
        }
        if (!TextUtils.isEmpty(password)) {
            login_edt_password.setText(password);
        }

        login_edt_usertelnum.setText(userTelNum);
        login_btn_login = (EffectColorButton) findViewById(R.id.login_btn_login);
        login_btn_login.setOnClickListener(LoginActivity.this);
        login_btn_recallpwd = (EffectColorButton) findViewById(R.id.login_btn_recallpwd);
        login_btn_recallpwd.setOnClickListener(LoginActivity.this);
        findViewById(R.id.effectBtn_close).setOnClickListener(LoginActivity.this);
    }

    private String role;

    /**
     * Runs only with a network connection; otherwise it shows the no-network toast. The callback
     * gets a Boolean: true is success, false shows a login-failed toast, and onError shows the
     * server message.
     */
    private void doLogin(final String telNum, final String passWord) {
        if (NetWorkUtil.isconnect(LoginActivity.this)) {
            NetWorkBusiness.getDataSync(LoginActivity.this, NetWorkBusiness.login_type,
                    new OnProcessComplete<Boolean>() {

                        @Override
                        public void onError(ErrorMessage error) {
                            super.onError(error);
                            UIUtil.showToast(LoginActivity.this, error.getErrorMsg());
                        }

                        @Override
                        public void complete(Boolean result) {

                            if (result) {
                                // The keys are suffixed with the saved user id, matching the
                                // "local_pwd_" and "isOpenLocalPwd_" keys StartAct reads. Emptying
                                // the password and setting the flag to false means the next launch
                                // skips the lock screen.
                                if (mIsFromLocalPwd) {
                                    String user_id = mSharePreferences.getSharedValue("id", "");
                                    mSharePreferences.save("local_pwd_" + user_id, "");
                                    mSharePreferences.save("isOpenLocalPwd_" + user_id, false);
                                    UIUtil.showToast(LoginActivity.this, "您的密码已经清除，可以到我的>设置界面重新设置！");
                                }
                                TableDataOper.doAfterLogin(Notification.class);
                                // The role is read from preferences after the login completes. An
                                // empty or missing role means the account still has to pick one.
                                role = mSharePreferences.getSharedValue("doctor_role", null);
                                if (TextUtils.isEmpty(role)) {

                                    Intent mainIntent = new Intent(LoginActivity.this, RegisterChooseRoleAct.class);
                                    startActivity(mainIntent);
                                    // After a manual login this screen stays under the role
                                    // chooser in the back stack; only an automatic login finishes
                                    // it.
                                    if (autoLogin) {
                                        finish();
                                    }
                                } else {
                                    Intent mainIntent = new Intent(LoginActivity.this, MainTabAct.class);
                                    startActivity(mainIntent);
                                    EventBus.getDefault().post(new EventCloseRegister());
                                    finish();
                                }
                            } else {
                                UIUtil.showToast(LoginActivity.this, "登陆失败");
                            }
                        }
                    }, telNum, passWord);
        } else {
            UIUtil.showToast(this, getResources().getString(R.string.NOT_NETWORK));
        }
    }

    /**
     * Returns null when the input is usable, otherwise the message to show. The checks run in
     * order: empty phone, phone format via RegexUtil, then empty password, so a phone that fails
     * the format check reports that error even when the password is empty. It also stores the
     * trimmed values that doLogin reads.
     */
    private String checkText() {
        userTelNum = login_edt_usertelnum.getText().toString().trim();
        password = login_edt_password.getText().toString().trim();
        if (TextUtils.isEmpty(userTelNum)) {
            return "手机号或密码输入不能为空!";
        }
        if (RegexUtil.regexTelNum(userTelNum)) {
            if (TextUtils.isEmpty(password))
                return "手机号或密码输入不能为空!";
            return null;
        } else {
            return getResources().getString(R.string.LOGIN_TOAST_TELNUM_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.effectBtn_close: {
                finish();
                break;
            }
            case R.id.login_btn_recallpwd: {
                // 启动密码找回
                IntentUtil.startActivityRecallPassword(this);
                break;
            }
            case R.id.login_btn_login: {
                // checkText both validates and copies the field values into userTelNum and
                // password, so it must run before doLogin uses them.
                if (TextUtils.isEmpty(checkText()))
                    doLogin(userTelNum, password);
                else
                    Toast.makeText(this, checkText(), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }

    public static LoginActivity getInstant() {
        return instant;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instant = null;
    }
}
