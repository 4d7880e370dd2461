/*
 * Screen for a new patient's phone and name. A prefilled phone can arrive as the "phone" extra.
 * Tapping save checks the phone with RegexUtil and then checks that the trimmed name is not empty.
 * Only when both pass does it open a bottom dialog for choosing a term of 1, 3 or 12 months, which
 * is kept in timeCount. Confirming closes the dialog and opens ServicePurchaseRecordsAct.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.service.ServicePurchaseRecordsAct;
import com.mirevio.byb.physician.util.RegexUtil;
import com.mirevio.byb.physician.util.UIUtil;

/**
 * 新建患者页面
 */
public class CreateNewPatient extends BaseAct_inclTop implements View.OnClickListener{
    private TextView mPhone;
    private EditText mName;
    private Context mContext;
    /**
     * Term in months chosen in the dialog; it starts at 1 to match the one-month option.
     */
    int timeCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_new_patient);
        mContext = this;
        mPhone = findViewById(R.id.phone);
        mName = findViewById(R.id.et_name);
        // The phone is only prefilled when the extra is present and non-empty, so a missing extra
        // leaves the layout's default text.
        if (getIntent().getStringExtra("phone") != null && !getIntent().getStringExtra("phone").equals("")){
            mPhone.setText(getIntent().getStringExtra("phone"));
        }
        initTop("新建患者资料","");
        setBtnText(1,"保存");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch reacts to the right navbar
        // button.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:
                // Phone validity is checked before the name, so when both are wrong only the phone
                // toast appears.
                if (RegexUtil.regexTelNum(mPhone.getText().toString())){
                    if (!mName.getText().toString().trim().equals("")){
                        showDialog();
                    }
                    else {
                        UIUtil.showToast(CreateNewPatient.this, "姓名不能为空！");
                    }
                }else {
                    UIUtil.showToast(CreateNewPatient.this, "请输入正确的手机号码");
                }

                break;
        }
    }

    private void showDialog(){
        Dialog dialog = new Dialog(this, R.style.AnimBottomStyle);
        // The bottom gravity together with the style makes the dialog appear anchored at the
        // bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Touching outside does not close the dialog, so it is dismissed only through confirm or
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
        // The content is set after show(), and the findViewById calls below must come after this
        // line or they find no views.
        dialog.setContentView(R.layout.view_select_time_count);
        TextView one_month = dialog.findViewById(R.id.one_month);
        TextView three_monthh = dialog.findViewById(R.id.three_month);
        TextView one_year = dialog.findViewById(R.id.one_year);
        // Confirm opens the purchase-records screen without closing this one, so back returns
        // here.
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(CreateNewPatient.this,ServicePurchaseRecordsAct.class);
                startActivity(intent);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each option sets timeCount and marks itself dark while greying the other two, so the
        // highlighted option matches the stored value.
        one_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeCount = 1;
                one_month.setTextColor(mContext.getResources().getColor(R.color.dark_black));
                three_monthh.setTextColor(mContext.getResources().getColor(R.color.gray_02));
                one_year.setTextColor(mContext.getResources().getColor(R.color.gray_02));
            }
        });
        three_monthh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeCount = 3;
                one_month.setTextColor(mContext.getResources().getColor(R.color.gray_02));
                three_monthh.setTextColor(mContext.getResources().getColor(R.color.dark_black));
                one_year.setTextColor(mContext.getResources().getColor(R.color.gray_02));
            }
        });
        one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeCount = 12;
                one_month.setTextColor(mContext.getResources().getColor(R.color.gray_02));
                three_monthh.setTextColor(mContext.getResources().getColor(R.color.gray_02));
                one_year.setTextColor(mContext.getResources().getColor(R.color.dark_black));
            }
        });
    }
}
