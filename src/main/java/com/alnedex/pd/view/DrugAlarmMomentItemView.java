/*
 * One editable row of a medication reminder: a time label that opens a time wheel when tapped, a
 * dose field limited as the user types, a unit label, and a notes area. afterInject looks up the
 * child views and afterView attaches the listeners. setData then fills the row from a
 * DrugUseMomentAlarmContent and keeps that object, and getDrugUseMomentAlarmContent builds a new
 * object from the edited values. setData must run before getDrugUseMomentAlarmContent, because the
 * read-back takes the time quantum from the stored object.
 */
package com.alnedex.pd.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class DrugAlarmMomentItemView extends LinearLayout implements View.OnClickListener, ThreeWheelView.OnWheelValueSelectedListener {

    private TextView mTextMoment;

    private TextView mTextDrugDose;

    private TextView mTextUnit;

    @Bean
    public WheelViewUtility mWheelViewUtility;

    private DrugUseMomentAlarmContent mDrugUseMomentAlarmContent;

    View mLayoutNotes;

    TextView mTextNotes;

    View mViewLine;

    private boolean isPatient;
    /**
     * Sets the dose cap in the text watcher: 3 allows values below 100, and any other value allows
     * values below 10000.
     */
    public int mDrugMethod;  // 用药方式

    /**
     * isPatient is set only here. The AttributeSet constructor leaves it false and leaves
     * mDrugMethod at 0, so such a row acts as the doctor side with the 10000 cap.
     */
    public DrugAlarmMomentItemView(Context context, int drugMethod) {
        super(context);
        this.mDrugMethod = drugMethod;
        isPatient = CommonUtility.isPatientClient(context);
    }

    public DrugAlarmMomentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject(){
        // The layout must be inflated into this view first, because every lookup below searches
        // the children it adds.
        CommonUtility.UIUtility.inflate(R.layout.item_drug_alarm_moment, this);
        this.mTextMoment = (TextView) this.findViewById(R.id.mTextMoment);
        this.mTextDrugDose = (TextView) this.findViewById(R.id.mTextDrugDose);
        this.mTextUnit = (TextView) this.findViewById(R.id.mTextUnit);

        //备注
        this.mLayoutNotes = this.findViewById(R.id.mLayoutNotes);
        this.mTextNotes = (TextView) this.findViewById(R.id.mTextNotes);

        this.mViewLine = this.findViewById(R.id.view_line);
    }

    @AfterViews
    public void afterView()
    {
        this.mTextMoment.setOnClickListener(this);
        // The number keyboard with a decimal point only limits what can be typed. The range and
        // precision limits come from the watcher below.
        this.mTextDrugDose.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.mTextDrugDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleared text skips every check, so the field can be emptied freely.
                if (!TextUtils.isEmpty(editable)) {
                    String temp = editable.toString().trim();

                    // If the text cannot be parsed, number stays 0 and neither cap applies. For
                    // example, "." passes both caps and then stops at the dot check, since its dot
                    // is at index 0.
                    float number = 0.0F;
                    try {
                        number = Float.parseFloat(temp);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Removes the character at index 2 once the value reaches the cap. For
                    // example, typing "123" gives 123 >= 100, so it becomes "12". The deletion
                    // fires this watcher again, and that second pass sees the value within range.
                    if (mDrugMethod == 3) {
                        if (number >= 100) {
                            editable.delete(2, 3);
                            return;
                        }
                    }
                    else {
                        // Same rule at four integer digits. For example, "12345" is at least
                        // 10000, so the character at index 4 is removed, leaving "1234".
                        if (number >= 10000) {
                            editable.delete(4, 5);
                            return;
                        }
                    }

                    int posDot = temp.indexOf(".");
                    // Returns when there is no dot or when the dot is the first character.
                    if (posDot <= 0)
                        return;
                    // Allows at most two decimals. For example, in "1.234" the dot is at 1 and 5 -
                    // 1 - 1 = 3 > 2, so index 4 is removed, giving "1.23".
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    public void setData(Medicine medicine, DrugUseMomentAlarmContent drugUseMomentAlarmContent, String tips){
        // Kept so that getDrugUseMomentAlarmContent can copy its time quantum into the result.
        this.mDrugUseMomentAlarmContent = drugUseMomentAlarmContent;
        //用药时间
        this.mTextMoment.setText(drugUseMomentAlarmContent.getMoment());
        //用药剂量
        this.mTextDrugDose.setText(drugUseMomentAlarmContent.getDrugDose());
        //剂量提示
        this.mTextDrugDose.setHint(tips);
        //未知药品
        if (medicine != null && !medicine.isOther()) {
            // The unit is shown only for a known medicine whose unit is neither blank nor "-".
            // Otherwise the label keeps its current text.
            String medicineUnit = medicine.getUnit();
            if (!CommonUtility.Utility.isNull(medicineUnit) && !"-".equals(medicineUnit.trim()))
                this.mTextUnit.setText(medicineUnit);
        }

        //患者端，备注为空，隐藏，备注不为空，显示并且不能编辑
        //医生端，显示备注，医生可以对备注进行编辑删除
        if (isPatient){
            if (TextUtils.isEmpty(drugUseMomentAlarmContent.getNotes())){
                mLayoutNotes.setVisibility(View.GONE);
            }else{
                mLayoutNotes.setVisibility(View.VISIBLE);
                mTextNotes.setText(drugUseMomentAlarmContent.getNotes());
                mTextNotes.setEnabled(false);
            }
        }else{
            mLayoutNotes.setVisibility(View.VISIBLE);
            mTextNotes.setEnabled(true);

            // On the doctor side, empty notes leave whatever text mTextNotes already shows.
            if (!TextUtils.isEmpty(drugUseMomentAlarmContent.getNotes())){
                mTextNotes.setText(drugUseMomentAlarmContent.getNotes());
            }
        }

        // The tag lets code holding only the view reach the content it was filled from.
        setTag(drugUseMomentAlarmContent);
    }

    @Override
    public void onClick(View v) {
        CommonUtility.UIUtility.hideKeyboardNotFocus(mTextDrugDose);
        // The wheel needs an Activity, so with any other context the tap does nothing after hiding
        // the keyboard.
        if (getContext() instanceof Activity){
            // The wheel writes its result into mTextMoment through onValueSelected on this view.
            mWheelViewUtility.showTime((Activity) getContext(), "选择用药时间", mTextMoment, ":", this);
        }
    }

    public DrugUseMomentAlarmContent getDrugUseMomentAlarmContent() {
        // Returns null when the dose is empty, cannot be parsed, or is not above zero. Otherwise
        // the dose is stored as the float's string form, so "2" becomes "2.0".
        String drugDoseStr = this.mTextDrugDose.getText().toString().trim();

        //判断字符创和数值
        if (!TextUtils.isEmpty(drugDoseStr)){
            try {
                float drugDose = Float.parseFloat(drugDoseStr);
                if (drugDose > 0){
                    String moment = this.mTextMoment.getText().toString().trim();
                    String notes = mTextNotes.getText().toString().trim();
                    // Empty notes use the constructor without a notes argument.
                    if (TextUtils.isEmpty(notes))
                        return new DrugUseMomentAlarmContent(moment, drugDose + "", mDrugUseMomentAlarmContent.getTimeQuantum());
                    else
                        return new DrugUseMomentAlarmContent(moment, drugDose + "", notes, mDrugUseMomentAlarmContent.getTimeQuantum());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Unlike setData, this does not check isOther, so the unit is shown for any non-null medicine
     * with a usable unit.
     */
    public void setDrugUnit(Medicine medicine) {
        if (medicine != null) {
            String medicineUnit = medicine.getUnit();
            if (!CommonUtility.Utility.isNull(medicineUnit) && !"-".equals(medicineUnit.trim())) {
                this.mTextUnit.setText(medicineUnit);
            }
        }
    }

    public void hideLine() {
        mViewLine.setVisibility(View.GONE);
    }

    @Override
    public void onValueSelected(TextView targetTextView, Object... values) {
        // Joins the first two wheel values with a colon. For example, 8 and 30 give "8:30". No
        // padding is added here.
        targetTextView.setText(new StringBuilder(values[0].toString()).append(":").append(values[1]));
    }
}
