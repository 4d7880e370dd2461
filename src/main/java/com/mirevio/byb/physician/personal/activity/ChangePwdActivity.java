/*
 * Change-password screen. Tapping confirm validates the three fields with checkText, then sends
 * the URL-encoded old and new passwords in a PUT map to the change_password endpoint with tag
 * request_1. Success shows a toast and closes the screen, failure shows a toast, and the
 * forgot-password link opens ForgetPwdActivity_.
 */
package com.mirevio.byb.physician.personal.activity;

import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.BaseAccessActivity;
import com.mirevio.byb.physician.access.ForgetPwdActivity_;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;

import java.net.URLEncoder;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_pwd)
public class ChangePwdActivity extends BaseAccessActivity {
	
	@ViewById(R.id.edit_old_password)
	EditText mEditOldPwd;/*原密码*/
	@ViewById(R.id.edit_new_password)
	EditText mEditNewPwd;/*新密码*/
	@ViewById(R.id.edit_sure_password)
	EditText mEditSurePwd;/*确认密码*/
	private String mOldPassword;/* 旧密码 */
	private String mNewPassword;/* 新密码 */
	private String mSurePassword;/* 确认密码 */
	
	@AfterViews
	public void initData() {
		initActionBar();
		mActionBar.setNavTitle("修改密码");
		mActionBar.setTextNavRight("确定");
	}
	
	@Click({ R.id.text_recallpwd, R.id.ll_nav_right})
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_nav_right:/*确定*/
			// checkText is called twice, once to test and once to get the message. Each call
			// re-reads and re-trims the fields, so both calls see the same input. It returns an
			// empty string when every check passes.
			if (!CommonUtility.Utility.isNull(checkText())) {
				CommonUtility.UIUtility.toast(activity, checkText());
				return;
			}
			HashMap<String, Object> params = NetUtility.getJSONPutMap();
			// Both passwords are URL-encoded before they go into the map. The confirm value is
			// only checked locally and is never sent.
			params.put("oldPassword", URLEncoder.encode(mOldPassword));
			params.put("password", URLEncoder.encode(mNewPassword));
			mRequestInterceptor.request(activity, "/weitang/users/change_password", params, this, R.id.request_1);
			break;
		case R.id.text_recallpwd:/*忘记密码*/
			ForgetPwdActivity_.intent(activity).start();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		// Only request_1 is handled here, which matches the tag of the single request this screen
		// sends.
		if(event.getTag() == R.id.request_1){
			CommonUtility.UIUtility.toast(activity, "密码修改成功");
			finish();
		}
	}
	
	@Override
	public void onFail(EventTypeRequest event) {
		super.onFail(event);
		if(event.getTag() == R.id.request_1){
			CommonUtility.UIUtility.toast(activity, "密码修改失败");
		}
	}
	
	/* 判断输入内容是否合格 */
	private String checkText() {
		// Values are trimmed before any check, so surrounding spaces do not count toward the
		// length. For example, "  abc123  " becomes 6 characters and passes the length rule.
		mOldPassword = mEditOldPwd.getText().toString().trim();
		mNewPassword = mEditNewPwd.getText().toString().trim();
		mSurePassword = mEditSurePwd.getText().toString().trim();
		
		if (CommonUtility.Utility.isNull(mOldPassword)) {
			return "请输入原始密码";
		} else if (CommonUtility.Utility.isNull(mNewPassword)) {/* 新密码不能为空 */
			return "请输入新密码";
		} else if (mNewPassword.length() < 6 || mNewPassword.length() > 20) {
			return "密码长度错误：密码长度为6-20位";
		} else if (!CommonUtility.regexPassword(mNewPassword)) {
			return "密码格式错误，密码格式:第一位为字母或数字，6-20位，不包含空格";
		} else if (CommonUtility.Utility.isNull(mSurePassword)) {
			return "请输入确认密码";
		} else if (!mSurePassword.equals(mNewPassword)) {
			return "两次密码不一致";
		}
		return "";
	}
}
