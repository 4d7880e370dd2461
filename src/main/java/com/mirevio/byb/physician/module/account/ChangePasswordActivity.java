/*
 * Lets a signed-in user change their password. The top bar's save button runs hdlUpdatePwd, which
 * validates the three fields through checkText and calls updatePassword only when checkText
 * returns an empty string. checkText stores the trimmed field values in oldPassword, newPassword
 * and surePassword, and updatePassword reads those fields, so validation must run before every
 * request. A true result shows a toast and closes the screen; a false result or an error only
 * shows a toast. A separate button opens the password-recovery screen.
 */
package com.mirevio.byb.physician.module.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.RegexUtil;
import com.mirevio.byb.physician.util.UIUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户重置、修改密码模块
 */
public class ChangePasswordActivity extends BaseAct_inclTop implements View.OnClickListener {

    /**
     * Bound in initView, which onCreate calls after setContentView, so these are null before then.
     */
    private EditText old_password_edt;
    private EditText new_password_edt;
    private EditText sure_password_edt;

    /**
     * Filled only by checkText from trimmed input, so leading and trailing spaces never reach the
     * request.
     */
    private String oldPassword; //原始密码
    private String newPassword; //新密码
    private String surePassword;

    private Button login_btn_recallpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        initNavbar();
        initTop("修改密码", "");
        // Button index 1 of the inherited top bar becomes the save action. hdlUpdatePwd already
        // exists here because field initialisers run in the constructor, before onCreate.
        setBtnText(1, "保存");
        setBtnAction(1, hdlUpdatePwd);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l:
                // Both navigation-bar back ids forward a synthetic BACK key-down to the superclass
                // onKeyDown instead of calling finish directly.
                super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.login_btn_recallpwd:
                IntentUtil.startActivityRecallPassword(this);
                break;

            default:
                break;
        }

    }


    private View.OnClickListener hdlUpdatePwd = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // On failure checkText is evaluated twice, once for the test and once for the toast
            // text. Both calls reread the fields and return the same message for unchanged input.
            if (TextUtils.isEmpty(checkText())) {
                updatePassword();
            } else {
                UIUtil.showToast(ChangePasswordActivity.this, checkText());
            }

        }

    };

    /**
     * 修改密码的接口
     */
    private void updatePassword() {
        if (NetWorkUtil.isconnect(this)) {
            Map<String, Object> values = new HashMap<String, Object>();
            // Both values are URL-encoded with the platform default charset before going into the
            // map, so characters such as '+' or '&' are sent escaped.
            values.put("oldPassword", URLEncoder.encode(oldPassword));
            values.put("password", URLEncoder.encode(newPassword));
            NetWorkBusiness.getDataSync(this, NetWorkBusiness.user_update_password, new OnProcessComplete<Boolean>() {

                @Override
                public void complete(Boolean result) {
                    // True closes the screen after the success toast; false leaves the form filled
                    // so the user can retry.
                    if (result) {
                        UIUtil.showToast(ChangePasswordActivity.this, "密码修改成功");
                        ChangePasswordActivity.this.finish();
                    } else {
                        UIUtil.showToast(ChangePasswordActivity.this, "密码修改失败。");
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // The base OnProcessComplete handling runs first; the toast appears only when
                    // an ErrorMessage was supplied.
                    super.onError(error);
                    if (error != null) {
                        UIUtil.showToast(ChangePasswordActivity.this, error.getErrorMsg());
                    }
                }
            }, values);
        } else {
            UIUtil.showToast(this, "无可用网络");
        }
    }

    /**
     * 绑定View
     */
    private void initView() {
        old_password_edt = (EditText) findViewById(R.id.old_password_edt);
        new_password_edt = (EditText) findViewById(R.id.new_password_edt);
        sure_password_edt = (EditText) findViewById(R.id.sure_password_edt);
        login_btn_recallpwd = (Button) findViewById(R.id.login_btn_recallpwd);
        login_btn_recallpwd.setOnClickListener(this);
    }

    /**
     * 对输入内容进行验证
     *
     * @return 错误提示，验证通过时为空字符串
     */
    private String checkText() {
        // Checks run in a fixed order and the first failure wins: old password, new password
        // present, length, pattern, confirmation present, confirmation match. For example, a new
        // password of "abc12" (5 chars) returns the length message even if the confirmation
        // differs.
        oldPassword = old_password_edt.getText().toString().trim();
        newPassword = new_password_edt.getText().toString().trim();
        surePassword = sure_password_edt.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            return "请输入原始密码";
        } else if (TextUtils.isEmpty(newPassword)) {
            return "请输入新密码";
        } else if (newPassword.length() < 6 || newPassword.length() > 20) {
            return "密码长度错误：密码长度为6-20位";
        } else {
            if (!RegexUtil.getInstance().regexPassword(newPassword)) {
                return "密码格式错误，密码格式:第一位为字母或数字，6-20位，不包含空格";
            } else if (TextUtils.isEmpty(surePassword)) {
                return "请输入确认密码";
            } else {
                // The comparison is case-sensitive on trimmed values, so "Abc123 " matches
                // "Abc123" but "abc123" does not.
                if (!surePassword.equals(newPassword)) {
                    return "两次密码不一致";
                }
            }
        }
        // An empty string signals success to hdlUpdatePwd, which tests it with TextUtils.isEmpty.
        return "";
    }
}
