/*
 * Edits one management goal value described by the mContent array from the base class. Index 0 is
 * the label, 1 the current value, 2 and 3 the min and max, 4 the type, 5 the field key and 6 the
 * unit. onCreate parses the range and type, copies the current fasting high, non-fasting high and
 * low limit from mManageGoalEntity for cross-checks, and sets a hint per type. Confirming parses
 * the input, checks the range and the glucose cross-checks, then saves with updateManagerGoal on
 * the patient client or updatePatientBloodGoal otherwise. Types 4 through 13 always use
 * updatePatientBloodGoal.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.utility.PDUtility;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ChangeBloodGoalActivity extends UpdateUserInfoBaseActivity implements View.OnClickListener {

    CleanableEditText mCetChangeGoal;
    EffectColorLinearLayout mEffectLinear;

    /**
     * mFbg, mNfb and mLow stay 0.0 when there is no goal entity or the value is missing. The
     * cross-checks in onClick then compare mLow against 0 and skip mFbg or mNfb.
     */
    double mMin, mMax, mFbg, mLow, mNfb;

    /**
     * Selects both the hint and the checks in onClick; types 0 to 4 are described by the case
     * comments below.
     */
    int mType;

    /**
     * Field key passed unchanged to whichever update method saves the value.
     */
    String mChangeFiled;
    String mValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_change_manager_goal);
        mEffectLinear = (EffectColorLinearLayout) findViewById(R.id.ll_nav_right);
        // Clicks on the nav-right confirm are handled in onClick.
        mEffectLinear.setOnClickListener(this);
        mCetChangeGoal = (CleanableEditText) findViewById(R.id.et_change_goal);
        initActionBar();
        mActionBar.setNavTitle(CommonUtility.formatString("修改", mContent[0]));
        mActionBar.setTextNavRight("确定");
        // Shows the unit in the back title, e.g. unit U gives "(单位：U)".
        mActionBar.setNavBackTitle(CommonUtility.formatString("(单位：", mContent[6], ")"));
        mChangeFiled = mContent[5];
        mValue = mContent[1];
        mCetChangeGoal.setText(mValue);
        CommonUtility.UIUtility.setEditTextSection2End(mCetChangeGoal);

        // Indices 2, 3 and 4 must hold numbers, or parsing throws here during creation.
        mMin = Double.parseDouble(mContent[2]);
        mMax = Double.parseDouble(mContent[3]);
        mType = Integer.parseInt(mContent[4]);

        // Each goal is copied only when both the entity and that value are non-null; otherwise it
        // stays 0.0.
        if (!CommonUtility.Utility.isNull(mManageGoalEntity) && !CommonUtility.Utility.isNull(mManageGoalEntity.getFBGHigh()))
            mFbg = mManageGoalEntity.getFBGHigh();
        if (!CommonUtility.Utility.isNull(mManageGoalEntity) && !CommonUtility.Utility.isNull(mManageGoalEntity.getNFBGHigh()))
            mNfb = mManageGoalEntity.getNFBGHigh();
        if (!CommonUtility.Utility.isNull(mManageGoalEntity) && !CommonUtility.Utility.isNull(mManageGoalEntity.getGlucopeniaLow()))
            mLow = mManageGoalEntity.getGlucopeniaLow();

        switch (mType) {
            case 0: // fasting blood glucose
            case 1: // non-fasting blood glucose
                // Doubles print with a decimal, so min 4 and max 7 show as "4.0-7.0" in the hint.
                mCetChangeGoal.setHint("空腹和非空腹的范围" + mMin + "-" + mMax);
                break;
            case 2: // glucose lower limit
                mCetChangeGoal.setHint("血糖底限的范围" + mMin + "-" + mMax);
                break;
            case 3: // heat intake
                mCetChangeGoal.setHint("摄入热量的范围" + mMin + "-" + mMax + PDConstants.Units.HEAT_UNITS);
                break;
            case 4: // glycated hemoglobin
                mCetChangeGoal.setHint("糖化血红蛋白的范围" + mMin + "-" + mMax);
                break;
            default:
                break;
        }
        // Only afterTextChanged acts, passing the edited text to numLimit with 1.
        mCetChangeGoal.addCustomTextChangedListener(new BaseEditText.CustomTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CommonUtility.UIUtility.numLimit(s, 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own ids first; only ll_nav_right is handled below.
        super.onClick(view);
        int id = view.getId();
        if (R.id.ll_nav_right == id) {
            if (TextUtils.isEmpty(CommonUtility.UIUtility.getText(mCetChangeGoal))) {
                CommonUtility.UIUtility.toast(activity, "输入不能为空！");
            } else {
                String value = CommonUtility.UIUtility.getText(mCetChangeGoal);
                double getValue;
                try {
                    // Text that cannot be parsed gets a toast and nothing is saved.
                    getValue = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    CommonUtility.UIUtility.toast(activity, "输入格式不正确！");
                    return;
                }
                switch (mType) {
                    case 0:
                        // Fasting goal: checks the range, then requires it to be above the low
                        // limit, then below the non-fasting goal only when that goal is set. For
                        // example, with mLow 3.0 and mNfb 10.0, 3.0 and 10.0 are rejected and 6.0
                        // passes if it is in range.
                        if (getValue < mMin || getValue > mMax) {
                            String tmp = getResources().getString(R.string.change_blood_sugar_for_doctor);
                            // The format string receives the label, min and max in that order.
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", String.format(tmp, mContent[0], mMin, mMax));
                        } else if (getValue <= mLow) {
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", "空腹血糖目标应该高于血糖低限。");
                        } else if (mNfb > 0 && getValue >= mNfb) {
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", "空腹血糖目标应该低于餐后血糖目标。");
                        } else if (PDUtility.isPatientClient(activity))
                            updateManagerGoal(mChangeFiled, value);
                        else
                            updatePatientBloodGoal(mChangeFiled, value);
                        break;
                    case 1:
                        if (getValue < mMin || getValue > mMax) {
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", String.format(getResources().getString(R.string.change_blood_sugar_for_doctor), mContent[0], mMin, mMax));
                        } else if (getValue <= mFbg) {
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", "餐后血糖目标应该高于空腹血糖目标。");
                        } else if (getValue <= mLow) {
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", "餐后血糖目标应该高于血糖低限。");
                        } else if (PDUtility.isPatientClient(activity))
                            updateManagerGoal(mChangeFiled, value);
                        else
                            updatePatientBloodGoal(mChangeFiled, value);
                        break;
                    case 2:
                        if (getValue < mMin || getValue > mMax) {
                            String tmp = getResources().getString(R.string.change_blood_sugar_for_doctor);
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", String.format(tmp, mContent[0], mMin, mMax));
                        } else if ((mFbg > 0 && getValue >= mFbg) || (mNfb > 0 && getValue >= mNfb)) {
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", "血糖低限应该低于空腹血糖目标。");
                        } else if (PDUtility.isPatientClient(activity))
                            updateManagerGoal(mChangeFiled, value);
                        else
                            updatePatientBloodGoal(mChangeFiled, value);
                        break;
                    case 3:
                        if (getValue < mMin || getValue > mMax) {
                            // Heat intake uses the dietitian message and has only the range check.
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", String.format(getResources().getString(R.string.change_blood_sugar_for_dietitian), mContent[0], mMin, mMax));
                        } else if (PDUtility.isPatientClient(activity))
                            updateManagerGoal(mChangeFiled, value);
                        else
                            updatePatientBloodGoal(mChangeFiled, value);
                        break;
                    case 4:
                        // Glycated hemoglobin has only the range check and always saves through
                        // updatePatientBloodGoal, even on the patient client.
                        if (getValue < mMin || getValue > mMax) {
                            String tmp = getResources().getString(R.string.change_blood_sugar_for_doctor);
                            CommonUtility.DialogUtility.confirm(activity, "设置不合理", String.format(tmp, mContent[0], mMin, mMax));
                        } else
                            updatePatientBloodGoal(mChangeFiled, value);
                        break;
                    // Types 5 to 13 skip every check and save the raw text directly.
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        updatePatientBloodGoal(mChangeFiled, value);
                        break;
                    // Any other type does nothing on confirm.
                    default:
                        break;
                }
            }
        }
    }
}
