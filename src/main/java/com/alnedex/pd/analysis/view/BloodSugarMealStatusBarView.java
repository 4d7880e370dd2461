/*
 * Three-value bar showing the before-meal, after-meal and overall blood sugar averages to one
 * decimal, coloured by the management goal when one is given. The layout is inflated on
 * construction, and the text views must be bound before setData is called.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarMealStatusBarView extends LinearLayout {

    @ViewById
    public TextView mTextBeforeMealNum, mTextAfterMealNum, mTextTotalNum;

    public BloodSugarMealStatusBarView(Context context) {
        this(context, null);
    }

    public BloodSugarMealStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_meal_status_bar, this);
    }

    public void setData(float before, float after, float total, ManageGoalEntity mManageGoalEntity) {
        // Zero or negative values show "- -" instead of a number. Positive values are rounded to
        // one decimal in the default locale, so 6.44 shows as "6.4".
        mTextBeforeMealNum.setText(before > 0 ? String.format("%.1f", before) : "- -");
        mTextAfterMealNum.setText(after > 0 ? String.format("%.1f", after) : "- -");
        mTextTotalNum.setText(total > 0 ? String.format("%.1f", total) : "- -");
        
        // Without a goal the text colours are left unchanged. The colour is still looked up even
        // for a value shown as "- -".
        if (mManageGoalEntity != null) {
            // "1" marks a before-meal value, "2" an after-meal value
            mTextBeforeMealNum.setTextColor(mManageGoalEntity.getBloodSugarValueColor("1", before));
            mTextAfterMealNum.setTextColor(mManageGoalEntity.getBloodSugarValueColor("2", after));
            mTextTotalNum.setTextColor(mManageGoalEntity.getTotalAvgValueColor(total));
        }
    }
}
