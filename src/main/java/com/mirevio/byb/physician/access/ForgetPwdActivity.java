/*
 * Runs the password-recovery screen. Tapping the code button sends a verification-code request
 * (request_2) whose mobile and device id are AES-encrypted into "para"; success starts the
 * countdown on that button. Tapping recover sends a PUT with mobile, code and new password
 * (request_1); success shows a toast and closes the screen. Both paths first pass local validation
 * that reports only the first failing field as a toast.
 */
package com.mirevio.byb.physician.access;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.AESEncryAndDeEncry;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.CountdownTextView;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * @ClassName: ForgetPwdActivity.java
 * @Description: 忘记密码
 */
@EActivity(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseAccessActivity {
    @ViewById(R.id.image_close)
    ImageView mImageClose;
    @ViewById(R.id.edit_phone)
    CleanableEditText mEditPhone;
    @ViewById(R.id.edit_vcode)
    CleanableEditText mEditVcode;
    @ViewById(R.id.edit_pwd)
    CleanableEditText mEditPwd;
    @ViewById(R.id.effectBtn_vcode)
    CountdownTextView mEffectBtnVcode;
    @ViewById(R.id.effectBtn_recall)
    EffectColorButton mEffectBtnRecall;
    /**
     * Each holds the latest text read on a click; they start empty and are overwritten on every
     * tap.
     */
    private String mPhone = "", mVCode = "", mPwd = "";

    @AfterViews
    public void initData() {
        // Caps the phone field at 11 characters, the length the mobile check expects.
        InputFilter[] filter1 = {new InputFilter.LengthFilter(11)};
        mEditPhone.setFilters(filter1);
    }

    @Override
    @Click({R.id.image_close, R.id.effectBtn_vcode, R.id.effectBtn_recall})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                finish();
                break;
            case R.id.effectBtn_vcode:
                mPhone = CommonUtility.UIUtility.getText(mEditPhone);
                if (validateInputPhone(mPhone)) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("mobile", mPhone);
                        // The device id goes out twice: inside the encrypted "para" JSON and in
                        // plain form as "deviceId".
                        String sn = CommonUtility.DeviceInfoUtility.getDeviceId(activity);
                        object.put("device_id", sn);

                        HashMap<String, Object> params = NetUtility.getJSONPostMap();
                        params.put("deviceId", sn);
                        params.put("para", AESEncryAndDeEncry.encrypt(object.toString()));
                        params.put("smsType", 2);
                        mRequestInterceptor.request(activity, "/weitang/account/verification_code", params, this, R.id.request_2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.effectBtn_recall:
                mPhone = CommonUtility.UIUtility.getText(mEditPhone);
                mVCode = CommonUtility.UIUtility.getText(mEditVcode);
                mPwd = CommonUtility.UIUtility.getText(mEditPwd);
                // Short-circuit order means phone errors are shown first; the code and password
                // are checked only once the phone passes.
                if (validateInputPhone(mPhone) && validateInputVcode(mVCode, mPwd)) {
                    // Recovery uses the PUT parameter map, unlike the code request, which uses the
                    // POST map.
                    HashMap<String, Object> params1 = NetUtility.getJSONPutMap();
                    params1.put("mobile", mPhone);
                    params1.put("verificationCode", mVCode);
                    params1.put("password", mPwd);
                    mRequestInterceptor.request(activity, "/weitang/users/public/recover_password",
                            params1, this, R.id.request_1);
                }
                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        // The base handler runs first; for the request_1 reply it returns early unless the body
        // contains "domain".
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                CommonUtility.UIUtility.toast(activity, "密码重置成功！");
                finish();
                break;
            case R.id.request_2:
                // The countdown starts only after the server confirms that the code was sent, not
                // when the button is tapped.
                mEffectBtnVcode.startCount();
                CommonUtility.UIUtility.toast(activity, "获取验证码成功.");
                break;
        }
    }

    private boolean validateInputPhone(String phone) {
        // Null or whitespace-only input gets the "required" toast; otherwise the format is checked
        // by isMobile.
        if (phone == null || phone.trim().length() == 0) {
            CommonUtility.UIUtility.toast(activity, "手机号码必须填写.");
            return false;
        }
        if (!CommonUtility.Utility.isMobile(phone)) {
            CommonUtility.UIUtility.toast(activity, "手机号码输入有误.");
            return false;
        }
        return true;
    }

    private boolean validateInputVcode(String vcode, String passWord) {
        if (CommonUtility.Utility.isNull(vcode)) {
            CommonUtility.UIUtility.toast(activity, "验证码必须填写");
            return false;
        }
        if (CommonUtility.Utility.isNull(passWord)) {
            CommonUtility.UIUtility.toast(activity, "新密码必须填写");
            return false;
        }
        // The length is checked without trimming, so "12345" is rejected while "12345 " (six
        // characters with a space) passes.
        if (passWord.length() < 6) {
            CommonUtility.UIUtility.toast(activity, "密码不能少于6位");
            return false;
        }
        return true;
    }
}
