/*
 * Shows a fasting blood sugar card with a title, a fixed HTML advice line, the average value and a
 * three-row bar chart of high, normal and low counts. The layout is inflated in afterInject, the
 * child fields are bound afterwards, and afterView fills the fixed text. Callers then push data
 * through setBloodSugarFastingAnalyse, which can be called again to refresh the card.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarFastingConditionView extends LinearLayout {
    @ViewById
    TextView mTextFastingAverage, mTextSuggest;
    @ViewById
    BloodSugarHorizontalBarView mBloodSugarHorizontalBarView;
    @ViewById
    AnalysisTitleView mAnalysisTitleView;


    public BloodSugarFastingConditionView(Context context) {
        super(context);
    }

    public BloodSugarFastingConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject(){
        // Runs before the view lookup, so the fields marked @ViewById can only be found once this
        // layout is attached to this group.
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_fasting_condition, this);
    }

    @AfterViews
    public void afterView() {
        mAnalysisTitleView.setTitle("空腹血糖分析");
        // Html.fromHtml turns the br tag into a line break and the font tag into a coloured span
        // for the target range.
        mTextSuggest.setText(Html.fromHtml("微糖建议您：<br/>空腹血糖应维持在<font color='#111111'>4.4-7mmol/L</font>之间"));
    }

    /**
     * Expects the views to be bound already, because the fields are used without null checks. The
     * three counts go straight to the bar view, which works out the percentage of each from their
     * sum.
     */
    public void setBloodSugarFastingAnalyse(int higher, int middle, int lower, float avgBlood, ManageGoalEntity manageGoalEntity) {
        float avg = avgBlood;
        // An average of 0 or less keeps this placeholder. A positive one is printed to one
        // decimal, so 5.46 becomes "5.5".
        String result = "--";
        if (avg > 0) {
            result = String.format("%.1f", avg);
            // The colour changes only when the average is positive and a goal entity is given.
            // Otherwise the text keeps the colour it already had.
            if (manageGoalEntity != null) {
                String color = manageGoalEntity.getBloodSugarValueColor(avg, "1");
                mTextFastingAverage.setTextColor(Color.parseColor(color));
            }

        }

        mTextFastingAverage.setText(result);
        mBloodSugarHorizontalBarView.setData(higher, middle, lower);
    }

}
