/*
 * Resets a forgotten password using a phone verification code. Tapping btn_vcode validates the
 * phone number, encrypts a VerifyCodeParam holding the mobile and device id into requestParam, and
 * asks the server for a code. On a true result, a CountDownHandler disables btn_vcode for a
 * countdown. Tapping btn_recall validates the phone, code and new password, posts them as plain
 * map values to the recover-password endpoint, and finishes on success. The phone field can be
 * prefilled from the "telNum" intent extra, and phNoReceived is overwritten from the field on each
 * tap.
 */
package com.mirevio.byb.physician.module.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alnedex.common.utility.AESEncryAndDeEncry;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.VerifyCodeParam;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.RegexUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 忘记密码界面
 */
public class GetBackPswAct extends BaseAct_inclTop implements View.OnClickListener {
    private static final int ACTION_GETVCODE = 0;
    private static final int ACTION_RECALL_PSW = 1;

    private CleanableEditText et_phoneno;  //手机号EditText
    private CleanableEditText et_pwd; //新密码
    private CleanableEditText et_vcode;//验证码EditText
    private EffectColorButton btn_vcode; //获取验证码Button
    private EffectColorButton btn_recall; //提交重置密码Button
    private String phNoReceived = "";  //从上个页面传入的手机号
    /**
     * Cleared by the countdown handler when it reaches zero and refilled from et_vcode on each
     * reset attempt.
     */
    private String v_code = "";
    private String passWord = "";
    /**
     * Encrypted JSON of VerifyCodeParam, set by clickGetVcode and sent as-is by getTask_vcode.
     */
    private String requestParam; //对参数进行加密
    private String device_id;
    private CountDownHandler handler;

    /**
     * Static, with only a WeakReference to the activity, so queued delayed messages do not keep a
     * finished screen alive. If the activity is gone or finishing, the message does nothing and no
     * further message is posted, which ends the chain.
     */
    private static class CountDownHandler extends Handler {
        /**
         * Per-handler counter; each newly created handler starts again at 60.
         */
        private int vcodeTime = 60; // 60s
        private WeakReference<GetBackPswAct> mActivity;

        public CountDownHandler(GetBackPswAct activity) {
            mActivity = new WeakReference<GetBackPswAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetBackPswAct activity = mActivity.get();

            if (activity != null && !activity.isFinishing()) {

                // Decrements before display, so the first message shows 59. One message is posted
                // per second until the count hits 0. The 60th message, about 59 seconds after the
                // first, restores the button.
                vcodeTime = vcodeTime - 1;

                if (vcodeTime > 0) {
                    String str = "剩余" + vcodeTime + "秒";
                    activity.btn_vcode.setText(str);
                    // The button stays unclickable through the countdown and is re-enabled only in
                    // the else branch below.
                    activity.btn_vcode.setClickable(false);
                    this.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Clears only the stored field; getBackPsw rereads et_vcode, so text the user
                    // typed stays in the box.
                    activity.v_code = "";
                    activity.btn_vcode.setText("重获验证码");
                    activity.btn_vcode.setClickable(true);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset_psw);
        receiveExtra();
        initView();
    }

    /**
     * 获取上个页面传入的值
     */
    private void receiveExtra() {
        // Null when the extra is absent; initView copies it into the field only when it is
        // non-empty.
        phNoReceived = getIntent().getStringExtra("telNum");
    }

    private void initView() {
        et_phoneno = (CleanableEditText) findViewById(R.id.et_phoneno);
        et_vcode = (CleanableEditText) findViewById(R.id.et_vcode);
        btn_vcode = (EffectColorButton) findViewById(R.id.btn_vcode);
        btn_recall = (EffectColorButton) findViewById(R.id.btn_recall);
        et_pwd = (CleanableEditText) findViewById(R.id.et_pwd);
        if (!TextUtils.isEmpty(phNoReceived)) {
            et_phoneno.setText(phNoReceived);
        }
        btn_vcode.setOnClickListener(this);
        btn_recall.setOnClickListener(this);
        // R.id.close is handled in onClick as a back press.
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * 点击获取验证码
     */
    private void clickGetVcode() {
        phNoReceived = et_phoneno.getText().toString().trim();
        // The device id from AppDctr.BuildInfo travels inside the encrypted parameter together
        // with the mobile number.
        device_id = AppDctr.BuildInfo.dev_id;
        if (validateInputPhone(phNoReceived)) {
            //对参数mobile device_id进行加密
            VerifyCodeParam param = new VerifyCodeParam();
            param.mobile = phNoReceived;
            param.device_id = device_id;
            try {
                // getTask_vcode reads requestParam, so this assignment must happen before the call
                // below.
                requestParam = AESEncryAndDeEncry.encrypt(param.getJson(param));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getTask_vcode(ACTION_GETVCODE);

        }
    }

    /**
     * 重获验证码任务
     */
    public void getTask_vcode(final int actionCode) {
        if (NetWorkUtil.isconnect(this)) {
            // Sends requestParam with the fixed extra argument "2" to the verification-code
            // endpoint.
            NetWorkBusiness.getDataSync(this, NetWorkBusiness.get_verificacode_type, new OnProcessComplete<Boolean>() {
                @Override
                public void onError(ErrorMessage error) {
                    super.onError(error);
                    if (error != null) {
                        UIUtil.showToast(GetBackPswAct.this, error.getErrorMsg());
                    }
                }

                @Override
                public void complete(Boolean result) {
                    // A null or false result counts as failure; only true starts the countdown.
                    if (result == null || !result) {
                        UIUtil.showToast(GetBackPswAct.this, "操作失败");
                    } else {
                        // Each successful request creates a fresh handler with its own counter.
                        // The first message is sent without delay, so the button text changes at
                        // once.
                        handler = new CountDownHandler(GetBackPswAct.this);
                        UIUtil.showToast(GetBackPswAct.this, "获取验证码成功");
                        handler.sendEmptyMessage(0);
                    }
                }
            }, requestParam, "2");
        } else {
            UIUtil.showToast(this, "无可用网络");
        }
    }

    /**
     * 重置登录密码
     */
    private void getBackPsw() {
        // Unlike clickGetVcode, these values are not trimmed. validateInputPhone trims only for
        // its emptiness check, so the number reaches RegexUtil exactly as typed.
        phNoReceived = et_phoneno.getText().toString();
        v_code = et_vcode.getText().toString();
        passWord = et_pwd.getText().toString();
        // The phone is checked first; if it fails, the code and password checks do not run, so
        // only one toast appears.
        if (validateInputPhone(phNoReceived) && validateInputVcode(v_code, passWord)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("mobile", phNoReceived);
            map.put("verificationCode", v_code);
            map.put("password", passWord);
            if (NetWorkUtil.isconnect(this)) {
                NetWorkBusiness.getDataSync(this, NetWorkBusiness.recover_password, new OnProcessComplete<Boolean>() {

                    @Override
                    public void complete(Boolean result) {
                        // Only a true result shows the success toast and finishes; any other
                        // result leaves the form as it is.
                        if (result) {
                            UIUtil.showToast(GetBackPswAct.this, "密码重置成功！", Toast.LENGTH_LONG);
                            GetBackPswAct.this.finish();
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        super.onError(error);
                        if (error != null) {
                            UIUtil.showToast(GetBackPswAct.this, error.getErrorMsg(), Toast.LENGTH_LONG);
                        }
                    }

                }, map);
            } else {
                UIUtil.showToast(this, "无可用网络");
            }
        }
    }

    /**
     * 验证输入手机号正确性
     */
    private boolean validateInputPhone(String phoneno) {
        // Null, empty and whitespace-only input stop here, so regexTelNum only sees non-blank
        // text.
        if (phoneno == null || phoneno.trim().length() == 0) {
            UIUtil.showToast(this, "手机号码必须填写.");
            return false;
        }
        if (!RegexUtil.regexTelNum(phoneno)) {
            UIUtil.showToast(this, "手机号码输入有误.");
            return false;
        }
        return true;
    }

    /**
     * 验证输入验证码有效性
     */
    private boolean validateInputVcode(String vcode, String p) {
        if (TextUtils.isEmpty(vcode)) {
            UIUtil.showToast(this, "验证码必须填写");
            return false;
        }
        if (TextUtils.isEmpty(p)) {
            UIUtil.showToast(this, "新密码必须填写");
            return false;
        }
        // Only a minimum length of 6 is enforced here. ChangePasswordActivity's checkText also
        // caps the length at 20 and applies a pattern.
        if (p.length() < 6) {
            UIUtil.showToast(this, "密码不能少于6位");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any other view id does nothing.
        switch (view.getId()) {
            case R.id.close:
                super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.btn_vcode:
                //获取重置密码的验证码
                clickGetVcode();
                break;
            case R.id.btn_recall:
                //点击提交，重置登录密码
                getBackPsw();
                break;
        }
    }

}
