/*
 * Registers a new doctor account with a phone number, an SMS verification code and a password,
 * then opens RegisterChooseRoleAct. The verification-code button sends the encrypted phone and
 * device id and disables itself. On success, MyHandler runs a countdown that re-enables the button
 * at the end. The register button validates every field through checkText, which also copies the
 * trimmed values into phone, verifyCode and pwd for registerDoctor to send. The terms text opens
 * WebViewActivtity with a title and an address packed in a "bdl" bundle.
 */
package com.mirevio.byb.physician.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.AESEncryAndDeEncry;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.WebViewActivtity;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.VerifyCodeParam;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.doctorinfo.RegisterChooseRoleAct;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.RegexUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RegisterDoctorAct extends BaseAct_inclTop {

    private CleanableEditText et_phone, et_verifyCode, et_pwd, et_recommended;
    private EffectColorButton tv_verifyCode, btn_register;
    private TextView tv_serviceTip;
    private String phone, verifyCode, pwd;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_doctor);
        Constants.activitys.add(this);
        initView();
    }

    private void initView() {
        et_phone = (CleanableEditText) findViewById(R.id.et_phone);
        tv_verifyCode = (EffectColorButton) findViewById(R.id.tv_verifyCode);
        et_verifyCode = (CleanableEditText) findViewById(R.id.et_verifyCode);
        et_pwd = (CleanableEditText) findViewById(R.id.et_pwd);
        et_recommended = (CleanableEditText) findViewById(R.id.et_recommended);
        // The recommendation field is hidden, and neither checkText nor registerDoctor reads it.
        et_recommended.setVisibility(View.GONE);
        btn_register = (EffectColorButton) findViewById(R.id.btn_register);
        tv_serviceTip = (TextView) findViewById(R.id.tv_serviceTip);
        tv_verifyCode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_serviceTip.setOnClickListener(this);
        findViewById(R.id.effectBtn_close).setOnClickListener(this);
        handler = new MyHandler(this);
    }

    /**
     * Returns null when every field is valid, otherwise the first failing message in this order:
     * empty phone, bad phone format, empty code, empty password. It also stores the trimmed texts
     * in phone, verifyCode and pwd, which registerDoctor sends.
     */
    public String checkText() {
        phone = et_phone.getText().toString().trim();
        verifyCode = et_verifyCode.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(phone))
            return "手机号码不能为空";
        if (!RegexUtil.regexTelNum(phone))
            return "手机号码格式不正确";
        if (TextUtils.isEmpty(verifyCode))
            return "验证码不能为空";
        if (TextUtils.isEmpty(pwd))
            return "密码不能为空";
        return null;
    }

    /** 静态Handler，解决内存泄露问题 */
    private static class MyHandler extends Handler {
        /**
         * Seconds left in the countdown. It starts at 60 and is set back to 60 on reaching zero,
         * so the next code request counts from the start again.
         */
        private int vcodeTime = 60;
        private WeakReference<RegisterDoctorAct> mActivity;

        public MyHandler(RegisterDoctorAct activity) {
            mActivity = new WeakReference<RegisterDoctorAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterDoctorAct activity = mActivity.get();
            // The handler updates only while the activity exists and is not finishing. Otherwise
            // the message is dropped and no further one is posted, which ends the chain.
            if (activity != null && !activity.isFinishing()) {
                // The value is decremented before it is shown, so the first message displays 59,
                // and each message reposts itself after 1000 ms. Trace: messages 1 to 59 show 59
                // down to 1, and the 60th brings the value to 0 and restores the label and
                // clickability, about 59 seconds after the first.
                --vcodeTime;
                if (vcodeTime > 0) {
                    String text = "剩余" + vcodeTime + "秒";
                    activity.tv_verifyCode.setText(text);
                    activity.tv_verifyCode.setClickable(false);
                    this.sendEmptyMessageDelayed(0, 1000);
                } else {
                    vcodeTime = 60;
                    activity.tv_verifyCode.setText("获取验证码");
                    activity.tv_verifyCode.setClickable(true);
                }
            }
        }
    }

    private OnProcessComplete<Boolean> getCodeFinish = new OnProcessComplete<Boolean>() {
        @Override
        public void complete(Boolean result) {
            // The result may be null. Only true starts the countdown; any other value re-enables
            // the button so the user can ask again.
            if (null != result && result) {
                UIUtil.showToast(RegisterDoctorAct.this, "验证码已经发送到手机,请注意查收");
                handler.sendEmptyMessage(0);
            } else {
                tv_verifyCode.setClickable(true);
                UIUtil.showToast(RegisterDoctorAct.this, "验证码发送失败,请重新发送");
            }
        }

        @Override
        public void onError(ErrorMessage error) {
            tv_verifyCode.setClickable(true);
            UIUtil.showToast(RegisterDoctorAct.this, error.getErrorMsg());
        }
    };

    /**
     * Uses the phone value that the tv_verifyCode click branch has just read and checked. The
     * button is disabled before the request so repeated taps cannot send several codes, and
     * getCodeFinish re-enables it on failure or error.
     */
    private void getCode() {
        if (NetWorkUtil.isconnect(this)) {
            VerifyCodeParam param = new VerifyCodeParam();
            param.device_id = AppDctr.BuildInfo.dev_id;
            param.mobile = phone;
            String json = param.getJson(param);
            try {
                json = AESEncryAndDeEncry.encrypt(json);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_verifyCode.setClickable(false);
            NetWorkBusiness.getDataSync(this, NetWorkBusiness.get_verificacode_type, getCodeFinish, json, 1);

        } else {
            UIUtil.showToast(this, "无可用网络");
        }
    }

    /**
     * Sends the values captured by checkText in a map, with role fixed to 1 plus the device id.
     * registerFinish receives an Integer in which 0 means success.
     */
    private void registerDoctor() {
        if (NetWorkUtil.isconnect(this)) {
            HashMap<String, Object> accountMap = new HashMap<String, Object>();
            accountMap.put("phoneNum", phone);
            accountMap.put("verificationCode", verifyCode);
            accountMap.put("password", pwd);
            accountMap.put("role", 1);
            accountMap.put("deviceId", CommonUtility.DeviceInfoUtility.getDeviceId(activity));
            NetWorkBusiness.getDataSync(this, NetWorkBusiness.account_type, registerFinish, accountMap);
        } else {
            UIUtil.showToast(this, "无可用网络");
        }
    }

    private OnProcessComplete<Integer> registerFinish = new OnProcessComplete<Integer>() {
        @Override
        public void complete(Integer result) {
            // A null or non-zero result counts as failure and leaves the user on the form.
            if (null != result && result == 0) {
                UIUtil.showToast(RegisterDoctorAct.this, "注册成功");
                Intent intent = new Intent(RegisterDoctorAct.this, RegisterChooseRoleAct.class);
                startActivity(intent);
                finish();
            } else
                UIUtil.showToast(RegisterDoctorAct.this, "注册失败");
        }

        @Override
        public void onError(ErrorMessage error) {
            super.onError(error);
            // The error text is shown only when an error object is passed.
            if (null != error)
                UIUtil.showToast(RegisterDoctorAct.this, error.getErrorMsg());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.effectBtn_close: {
                finish();
                break;
            }
            case R.id.tv_verifyCode: {
                // Only the phone is checked here, with the same empty and format rules as
                // checkText, because the code request needs nothing else.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone))
                    UIUtil.showToast(RegisterDoctorAct.this, "手机号码不能为空");
                else if (!RegexUtil.regexTelNum(phone))
                    UIUtil.showToast(RegisterDoctorAct.this, "手机号码格式不正确");
                else
                    getCode();
                break;
            }
            case R.id.btn_register:
                String errorMsg = checkText();
                if (TextUtils.isEmpty(errorMsg))
                    registerDoctor();
                else
                    UIUtil.showToast(RegisterDoctorAct.this, errorMsg);
                break;
            case R.id.tv_serviceTip:
                Intent itt = new Intent(this, WebViewActivtity.class);
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_TITLE", "服务条款");
                bundle.putString("EXTRA_URL", "http://www.terms-host.example/m/terms.php?v=v2&t=d");
                itt.putExtra("bdl", bundle);
                startActivity(itt);
                break;
        }
    }
}
