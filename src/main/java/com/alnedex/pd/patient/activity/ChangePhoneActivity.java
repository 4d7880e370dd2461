/*
 * Edits the patient's contact phone. The input field is bound by the annotation processor and
 * filled in initViews, and the confirm action sends the value under the "phone" key through the
 * inherited update methods. When a request tagged request_2 succeeds in patient mode, it also
 * saves an action report built from ActionInfo 67.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.view.View;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangePhoneActivity extends UpdateUserInfoBaseActivity {

	@ViewById
	CleanableEditText mEditChangePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_change_phone);
	}

	/**
	 * Runs once the annotated views are bound, which is why mEditChangePhone can be used here and
	 * not directly after setContentView in onCreate.
	 */
	@AfterViews
	void initViews() {
		initActionBar();
		mActionBar.setNavTitle("编辑联系电话");
		mActionBar.setTextNavRight("确定");
		mEditChangePhone.setText(mPatient.getPhone());
		CommonUtility.UIUtility.setEditTextSection2End(mEditChangePhone);
	}

	@Override
	public void onClick(View view) {
		// The base class gets the click first, so any handling it does, such as for the left
		// navigation action, runs before the confirm check below.
		super.onClick(view);
		int id_ = view.getId();
		if (id_ == R.id.ll_nav_right) {
			String phone = CommonUtility.UIUtility.getText(mEditChangePhone);
			// Empty input shows a toast and sends nothing. Unlike the name screen, there is no
			// length check before submitting.
			if (CommonUtility.Utility.isNull(phone)) {
				CommonUtility.UIUtility.toast(activity, "联系电话不能为空");
			} else {
				if (isPatientClient) {
					updateUserInfo("phone", phone, true);
				} else {
					updatePatientInfo("phone", phone, true);
				}
			}
		}
	}

	/**
	 * The base handler always runs first. The extra report is saved only when the finished request
	 * carries the request_2 tag and the screen is in patient mode.
	 */
	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		if (event.getTag() == R.id.request_2 && isPatientClient) {
			ActionInfo mActionInfo = new ActionInfo(67);
			PDApplication.mReport.saveOnClick(activity, mActionInfo);
		}
	}
}
