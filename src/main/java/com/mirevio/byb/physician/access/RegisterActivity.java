/*
 * Runs the first registration screen. It collects a phone number, SMS code, password and an
 * optional numeric referee, asks the server for a verification code, and then submits the new
 * account. Both requests go through mRequestInterceptor with this activity as the listener, and
 * onSuccess tells them apart by tag: request_3 is the code request and request_1 is registration.
 * checkText must run before a register request, because it fills the phone, verifyCode, pwd and
 * referee fields that the request reads. A successful registration opens the profile-edit screen,
 * and an EventTypeAccessClose closes this one.
 */
package com.mirevio.byb.physician.access;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.event.EventTypeAccessClose;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.AESEncryAndDeEncry;
import com.alnedex.common.utility.CommonUtility.DeviceInfoUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.CountdownTextView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.activity.WebViewHelpActivity;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_registe)
public class RegisterActivity
        extends BaseAccessActivity {

    @ViewById(R.id.edit_phone)
    CleanableEditText mEditPhone;
    @ViewById(R.id.edit_verifyCode)
    CleanableEditText mEditVerifyCode;
    @ViewById(R.id.edit_pwd)
    CleanableEditText mEditPwd;
    @ViewById(R.id.btn_register)
    EffectColorButton mBtnRegister;
    @ViewById(R.id.text_verifyCode)
    CountdownTextView mTextVerifyCode;
    @ViewById(R.id.text_serviceTip)
    TextView mTextServiceTip;
    @ViewById(R.id.edit_recommended)
    CleanableEditText mEditRecommended;
    /** 输入的电话 */
    private String phone;
    /** 验证码 */
    private String verifyCode;
    /** 密码 */
    private String pwd;
    /**
     * Referee number parsed from the recommended field. A value of 0 means none was given or it
     * failed to parse, and then it is left out of the register request.
     */
    private int referee;

    @AfterViews
    public void initData() {
        // Caps phone input at 11 characters, so extra typed or pasted digits are dropped before
        // any validation runs.
        InputFilter[] filter = {new InputFilter.LengthFilter(11)};
        mEditPhone.setFilters(filter);
    }

    @Override
    @Click({R.id.image_close, R.id.btn_register, R.id.text_verifyCode, R.id.text_serviceTip})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.image_close:
                finish();
                break;
            case R.id.text_verifyCode:
                // Only emptiness is checked here. The mobile-format check runs only on register,
                // so a malformed number can still be sent for a code.
                String tel = UIUtility.getText(mEditPhone);
                if (Utility.isNull(tel)) {
                    UIUtility.toast(activity, "手机号码未填写");
                    break;
                }
                try {
                    // The phone and device id go into a JSON object that is AES-encrypted into
                    // "para", and the device id is also sent in clear as "deviceId". Any exception
                    // from building or encrypting is printed and no request is sent, so the
                    // countdown never starts.
                    JSONObject object = new JSONObject();
                    object.put("mobile", tel);
                    String deviceId = DeviceInfoUtility.getDeviceId(activity);
                    object.put("device_id", deviceId);
                    HashMap<String, Object> params = NetUtility.getJSONPostMap();
                    params.put("deviceId", deviceId);
                    params.put("para", AESEncryAndDeEncry.encrypt(object.toString()));
                    //获取验证码 传1
                    params.put("smsType", 1);
                    mRequestInterceptor.request(activity, "/weitang/account/verification_code", params, this, R.id.request_3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_register:
                // checkText both validates the form and copies the field values, so the params
                // below read fresh values. A null result means every check passed.
                String errorMsg = checkText();
                if (Utility.isNull(errorMsg)) {
                    HashMap<String, Object> params = NetUtility.getJSONPostMap();
                    params.put("phoneNum", phone);
                    params.put("verificationCode", verifyCode);
                    params.put("password", pwd);
                    params.put("role", 1);
                    params.put("deviceId", DeviceInfoUtility.getDeviceId(activity));
                    if (referee != 0) {
                        params.put("referee", referee);
                    }
                    mRequestInterceptor.request(activity, "/weitang/account/register", params, this, R.id.request_1);
                } else {
                    UIUtility.toast(activity, errorMsg);
                }
                break;
            case R.id.text_serviceTip:
                WebViewHelpActivity.go2Page(activity, "服务条款", "http://www.terms-portal.example/m/terms.php?v=v2&t=d");
                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                RegisterEditInfoActivity_.intent(activity).start();
                break;
            case R.id.request_3:
                // The countdown starts only after the server confirms the code was sent, not when
                // the user taps.
                mTextVerifyCode.startCount();
                UIUtility.toast(activity, "验证码发送成功");
                break;
        }
    }

    public String checkText() {
        phone = UIUtility.getText(mEditPhone);
        verifyCode = UIUtility.getText(mEditVerifyCode);
        pwd = UIUtility.getText(mEditPwd);
        // referee is reset on every call and assigned only when the field has text.
        referee = 0;
        if (!Utility.isNull(mEditRecommended.getText().toString().trim())) {
            // Non-digit or int-overflowing text leaves referee at 0, which the range check below
            // rejects.
            try {
                referee = Integer.parseInt(mEditRecommended.getText().toString().trim());
            } catch (NumberFormatException e) {
                referee = 0;
            }
        }
        // Checks run in order and the first failure wins: empty phone, bad phone format, empty
        // code, empty password, then the referee range. The range check applies only when the
        // recommended field has text. For example, "1234" passes, "12" parses to 12 and fails, and
        // "abc" leaves 0 and fails.
        return Utility.isNull(phone) ? "手机号码不能为空" :
                !Utility.isMobile(phone) ? "手机号码格式不正确" :
                        Utility.isNull(verifyCode) ? "验证码不能为空" :
                                Utility.isNull(pwd) ? "密码不能为空" :
                                        (!Utility.isNull(mEditRecommended.getText().toString().trim()) &&
                                                ((referee < 1000) || referee > 100000)) ? "医生号码应该为4~5位的数字！" :
                                                null;
    }

    /**
     * Ends this screen whenever an EventTypeAccessClose arrives. RegisterEditInfoActivity reacts
     * to the same event, so both screens can be closed together.
     */
    public void onEvent(EventTypeAccessClose eventTypeAccessClose) {
        finish();
    }

}
