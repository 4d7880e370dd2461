/*
 * Screen for editing the patient's real name. It fills an input with the current name and, on the
 * right navigation action, checks the value and sends it under the "realName" key through one of
 * the two inherited update calls.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.pd.R;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.EActivity;

/**
 * 修改名字
 */
@EActivity
public class ChangeNameActivity extends UpdateUserInfoBaseActivity {

    CleanableEditText mCetChangeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_change_name);
        initViews();
    }

    /**
     * Must run after setContentView, because it looks the edit field up in the inflated layout.
     * The cursor is then moved to the end of the prefilled name.
     */
    void initViews() {
        initActionBar();
        mActionBar.setNavTitle("修改名字");
        mActionBar.setTextNavRight("保存");
        mCetChangeName = (CleanableEditText) findViewById(R.id.et_change_name);
        mCetChangeName.setText(mPatient.realName);
        CommonUtility.UIUtility.setEditTextSection2End(mCetChangeName);
    }

    /**
     * Handles both navigation actions here without calling the base onClick: left closes the
     * screen and right submits.
     */
    @Override
    public void onClick(View v) {
        int id_ = v.getId();
        if (id_ == R.id.ll_nav_left) {
            this.finish();
        } else if (id_ == R.id.ll_nav_right) {
            String name =  CommonUtility.UIUtility.getText(mCetChangeName);
            // An empty name shows a toast, and a name that Patient.isNameTooLong rejects also
            // returns; in both cases nothing is submitted.
            if (CommonUtility.Utility.isNull(name)){
            	CommonUtility.UIUtility.toast(activity, "名字不能为空!");
            	return;
            }else if(Patient.isNameTooLong(activity, name)){
            	return;
            }
            // In patient mode the change goes through updateUserInfo; otherwise it goes through
            // updatePatientInfo. Both get the same key and value.
            if (isPatientClient) {
                updateUserInfo("realName", name, true);
            } else {
                updatePatientInfo("realName", name, true);
            }
        }
    }
}
