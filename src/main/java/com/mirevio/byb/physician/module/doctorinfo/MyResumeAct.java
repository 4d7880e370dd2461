/*
 * Edits four résumé sections of a doctor, in the index order shown in title: expertise, medical
 * background, research and doctor message. Rows are inflated at runtime, then filled from the
 * doctor JSON cached under "doctorJson_" plus the logged-in id. Save first compares the fields
 * with the cached doctor. It either closes at once or posts message 1 to the handler, which
 * validates the trimmed text and builds the request map for updateInfo. The "default welcome" link
 * on the fourth row opens DefaultRemarksAct, and the text that comes back replaces the fourth
 * field.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.SwitchActivity;
import com.mirevio.byb.physician.util.UIUtil;
import com.alnedex.common.utility.CommonUtility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述 个人简历
 */

public class MyResumeAct extends BaseAct_inclTop {

    /**
     * Index i ties together title[i], rootIds[i] and et_values[i]. initData, saveDoctorInfo and
     * the handler all rely on 0 expert_in, 1 resume, 2 research_field, 3 doctor_message.
     */
    private String[] title = new String[]{"擅长领域", "医学背景", "学术研究", "医生寄语"};
    /**
     * Used as view ids for the inflated rows. The loop runs over this array's length, so it must
     * not be longer than title.
     */
    private int[] rootIds = new int[]{0x01, 0x02, 0x03, 0x04};
    /**
     * Filled by initView; every later access needs initView to have run.
     */
    private EditText[] et_values = new EditText[4];

    Doctor doctor = null;
    private MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myresume);
        if (initNavbar()) {
            initTop("个人简历");
            setBtnText(1, "保存");
            setBtnAction(1, this);
        }
        initView();
        initData();
        // Only used by save clicks, which come after onCreate, so creating it last is enough.
        mHandler = new MyHandler(this);
    }

    private void initView() {
        LinearLayout root = (LinearLayout) findViewById(R.id.ll_root);

        for (int i = 0; i < rootIds.length; i++) {
            // With a null parent the item root's layout params are not applied; addView gives the
            // row default ones.
            View childRoot = LayoutInflater.from(this).inflate(R.layout.item_my_resume, null);
            childRoot.setId(rootIds[i]);

            TextView tv_title = (TextView) childRoot.findViewById(R.id.tv_title);
            tv_title.setText(title[i]);

            et_values[i] = (EditText) childRoot.findViewById(R.id.et_value);
            // The match is on the title text, so only the "医生寄语" row gets the link and a
            // three-line minimum.
            if ("医生寄语".equals(title[i])) {
                View view = childRoot.findViewById(R.id.tv_default_welcome);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
                et_values[i].setMinLines(3);
            }
            root.addView(childRoot);
        }
    }

    private void initData() {
        // Defaults to "" here, and both "" and null fail the isEmpty check.
        String user_id = mSharePreferences.getSharedValue("id", "");
        if (!TextUtils.isEmpty(user_id)) {
            String doctorJson = mSharePreferences.getSharedValue("doctorJson_" + user_id, null);
            if (!TextUtils.isEmpty(doctorJson)) {
                doctor = JParserGeneral.gson.fromJson(doctorJson, Doctor.class);
            } else {
                // Only a toast: the screen stays open with doctor null, so the fields stay empty
                // and save always sends.
                UIUtil.showToast(this, "医生信息丢失");
            }
        } else {
            UIUtil.showToast(this, "医生ID丢失");
        }

        if (doctor != null) {

            et_values[0].setText(doctor.getExpert_in());
            // Only the first field gets its cursor moved to the end of the loaded text.
            if (!TextUtils.isEmpty(doctor.getExpert_in())) {
                et_values[0].setSelection(doctor.getExpert_in().length());
            }
            et_values[1].setText(doctor.getResume());
            et_values[2].setText(doctor.getResearch_field());
            // When isNull reports no stored message, the first default-remarks entry is shown
            // instead.
            if (CommonUtility.Utility.isNull(doctor.getDoctor_message())) {
                String[] datas = getResources().getStringArray(R.array.default_remarks);
                et_values[3].setText(datas[0]);
            } else {
                et_values[3].setText(doctor.getDoctor_message());
            }
        }
    }

    /**
     * If nothing changed, the screen closes without a request. A null field on doctor never equals
     * the field text, so it counts as changed. The text is compared untrimmed, so added spaces
     * also count as a change. Without a cached doctor the form is always sent.
     */
    private void saveDoctorInfo() {//保存个人简历
        // With a defaulted message, the field holds the default text while
        // doctor.getDoctor_message() does not, so an untouched form still sends a request.
        if (doctor != null && et_values[0].getText().toString().equals(doctor.getExpert_in()) &&
                et_values[1].getText().toString().equals(doctor.getResume()) &&
                et_values[2].getText().toString().equals(doctor.getResearch_field()) &&
                et_values[3].getText().toString().equals(doctor.getDoctor_message())) {
            finish();
        } else {
            // Validation and the request happen in the handler, not here.
            mHandler.sendEmptyMessage(1);
        }
    }

    private void updateInfo(Map<String, Object> tempMap) {
        // On success, the trimmed text is copied into doctor, when one was loaded, and re-cached
        // under "doctorJson_" plus the user id, then the screen closes. On failure the screen
        // stays open, so the edits are kept.
        NetWorkBusiness.getDataSync(this, NetWorkBusiness.user_update, new OnProcessComplete<Boolean>() {
            @Override
            public void complete(Boolean result) {
                if (result) {
                    UIUtil.showToast(MyResumeAct.this, "提交成功");
                    if (doctor != null) {
                        doctor.setExpert_in(et_values[0].getText().toString().trim());
                        doctor.setResume(et_values[1].getText().toString().trim());
                        doctor.setResearch_field(et_values[2].getText().toString().trim());
                        doctor.setDoctor_message(et_values[3].getText().toString().trim());
                        mSharePreferences.save("doctorJson_" + doctor.getUser_id(), JParserGeneral.gson.toJson(doctor));
                    }
                    finish();
                } else {
                    UIUtil.showToast(MyResumeAct.this, "提交失败");
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The base handling runs first; a toast is shown only when an error object is
                // given.
                super.onError(error);
                if (error != null) {
                    UIUtil.showToast(MyResumeAct.this, error.getErrorMsg());
                }
            }
        }, tempMap);
    }

    /**
     * Passed as the request code. onActivityResult does not check it, so any RESULT_OK reply with
     * data replaces the fourth field.
     */
    final private int REQ_REMARKS = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            et_values[3].setText(data.getStringExtra("remarks"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_default_welcome:
                // The current message text goes along as the extra for DefaultRemarksAct.
                SwitchActivity.startActivityForResult(this, DefaultRemarksAct.class, REQ_REMARKS, et_values[3].getText().toString());
                break;
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:
                saveDoctorInfo();
                break;
        }
    }

    /**
     * Static with a weak reference, so a queued save message cannot keep a destroyed activity
     * alive.
     */
    static class MyHandler extends Handler {
        private WeakReference<MyResumeAct> myResumeActs = null;

        public MyHandler(MyResumeAct myResumeAct) {
            myResumeActs = new WeakReference<MyResumeAct>(myResumeAct);
        }

        @Override
        public void handleMessage(Message msg) {
            MyResumeAct tempAct = myResumeActs.get();
            if (tempAct == null || tempAct.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1://保存个人简历
                    // Trimmed first, so whitespace-only text counts as empty. Each failed check
                    // breaks out of the switch before any request. The research field is the only
                    // one allowed to be empty.
                    String expertIn = tempAct.et_values[0].getText().toString().trim();
                    if (TextUtils.isEmpty(expertIn)) {
                        CommonUtility.UIUtility.toast(tempAct, "擅长领域不能为空!");
                        break;
                    }
                    String resume = tempAct.et_values[1].getText().toString().trim();
                    if (TextUtils.isEmpty(resume)) {
                        CommonUtility.UIUtility.toast(tempAct, "医学背景不能为空!");
                        break;
                    }
                    String researchField = tempAct.et_values[2].getText().toString().trim();
                    String doctorMessage = tempAct.et_values[3].getText().toString().trim();
                    if (TextUtils.isEmpty(doctorMessage)) {
                        CommonUtility.UIUtility.toast(tempAct, "医生寄语不能为空!");
                        break;
                    }
                    Map<String, Object> accountMap = new HashMap<>();
                    accountMap.put("expert_in", expertIn);
                    accountMap.put("resume", resume);
                    accountMap.put("research_field", researchField);
                    accountMap.put("doctor_message", doctorMessage);
                    tempAct.updateInfo(accountMap);
                    break;
            }
        }
    }
}
