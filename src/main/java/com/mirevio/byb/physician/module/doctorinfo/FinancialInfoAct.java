/*
 * Lets a doctor view and edit a bank name and a bank account number. The doctor record is read
 * from the JSON cached in shared preferences under "doctorJson_" plus the logged-in id, and its
 * two values fill two rows. Tapping a row opens a text dialog whose result only replaces that
 * row's text. The save button sends both row texts through UpdateUserInfo.upDoctorBasicInfo with
 * mHandler. When the handler receives message 1, it writes the new values back into the cache and
 * closes the screen.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.model.user.UpdateUserInfo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.view.DialogWithEditText;
import com.mirevio.byb.physician.view.SpecialLinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述 财务信息
 */

public class FinancialInfoAct extends BaseAct_inclTop implements SpecialLinearLayout.OnLinearLayoutClick, View.OnClickListener {
    private SpecialLinearLayout sll_bank;//开户银行
    private SpecialLinearLayout sll_account;//银行卡号
    private DialogWithEditText dialogWithEditText;
    /**
     * Stays null when no id or no cached JSON exists; the rows then start empty and saving leaves
     * the cache untouched.
     */
    private Doctor doctor;
    /**
     * Passed to upDoctorBasicInfo on save, and receives its completion message.
     */
    private MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_financialinfo);
        mHandler = new MyHandler(this);
        // The title and the save button's text and action are set up only when initNavbar returns
        // true.
        if (initNavbar()) {
            setTitle("财务信息");
            setBtnText(1, "保存");
            setBtnAction(1, this);
        }
        // Must run before initView, which reads doctor to fill the rows.
        receiveExtra();
        initView();
    }

    private void receiveExtra() {
        // Reads from shared preferences, not from the launching Intent; an empty or missing id
        // skips the cache lookup.
        String user_id = mSharePreferences.getSharedValue("id", null);
        if (!TextUtils.isEmpty(user_id)) {
            String doctorJson = mSharePreferences.getSharedValue("doctorJson_" + user_id, null);
            if (!TextUtils.isEmpty(doctorJson)) {
                doctor = JParserGeneral.gson.fromJson(doctorJson, Doctor.class);
            }
        }
    }

    private void initView() {
        sll_bank = (SpecialLinearLayout) findViewById(R.id.sll_bank);
        sll_account = (SpecialLinearLayout) findViewById(R.id.sll_Account);
        if (doctor != null) {
            sll_bank.setTextValue(doctor.getBank());
            sll_account.setTextValue(doctor.getBank_account());
        }
        sll_bank.setOnLinearLayoutClick(this);
        sll_account.setOnLinearLayoutClick(this);
    }

    @Override
    public void onLLClick(View view) {
        switch (view.getId()) {
            case R.id.sll_bank://开户银行
                // The dialog starts from the row's current text. Its callback only changes the
                // row; nothing is sent until save is pressed.
                dialogWithEditText = new DialogWithEditText(this, "修改开户银行", sll_bank.getTextValue(), 1, new DialogWithEditText.CallBack() {
                    @Override
                    public void onCallBack(String result) {
                        sll_bank.setTextValue(result);
                    }
                });
                dialogWithEditText.show();
                break;
            case R.id.sll_Account://银行卡号
                dialogWithEditText = new DialogWithEditText(this, "修改银行卡号", sll_account.getTextValue(), 1, new DialogWithEditText.CallBack() {
                    @Override
                    public void onCallBack(String result) {
                        sll_account.setTextValue(result);
                    }
                });
                dialogWithEditText.show();
                break;
            default:
                break;
        }
    }

    /**
     * Both values are the rows' displayed text, untrimmed. They are sent even when unchanged,
     * under the request keys "bank" and "bank_account".
     */
    private Map<String, Object> getValues() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("bank", sll_bank.getTextValue());
        maps.put("bank_account", sll_account.getTextValue());
        return maps;
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first; only the right navigation button, image or text
        // form, triggers a save.
        super.onClick(v);
        if (v.getId() == R.id.imgbtn_navbar_r || v.getId() == R.id.btn_navbar_r) {//保存
            UpdateUserInfo.upDoctorBasicInfo(this, getValues(), mHandler, true);
        }

    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a destroyed
     * activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FinancialInfoAct> weakReference = null;

        public MyHandler(FinancialInfoAct financialInfoAct) {
            weakReference = new WeakReference<FinancialInfoAct>(financialInfoAct);
        }

        @Override
        public void handleMessage(Message msg) {
            FinancialInfoAct tempAct = weakReference.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (tempAct == null || tempAct.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Only what == 1 is handled. When a cached doctor was loaded, the new values are copied
                // into the cached doctor JSON before closing, so screens that read "doctorJson_" see them.
                case 1:
                    if (tempAct.doctor != null) {
                        tempAct.doctor.setBank(tempAct.sll_bank.getTextValue());
                        tempAct.doctor.setBanK_account(tempAct.sll_account.getTextValue());
                        tempAct.mSharePreferences.save("doctorJson_" + tempAct.doctor.getUser_id(), JParserGeneral.gson.toJson(tempAct.doctor));
                    }
                    tempAct.finish();
                    break;
            }

        }
    }
}
