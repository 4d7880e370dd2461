/*
 * Displays the meal-related blood sugar analysis: a histogram of seven per-slot averages, a status
 * bar with before-meal, after-meal and overall averages, and a line giving the target ranges. The
 * layout is inflated in initView and the title is set in afterView. setBarChartDataAnalyse is the
 * single data entry point and must run after the views are bound. One goal entity drives the
 * chart, the status bar colours and the target text.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.BloodSugarData;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.view.chart.GradientHistogramChartView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarMealBeforeAfterStatisticsView extends LinearLayout {

    @ViewById
    AnalysisTitleView mAnalysisTitleView;

    @ViewById
    public BloodSugarMealStatusBarView mBloodSugarMealStatusBarView;
    @ViewById
    public GradientHistogramChartView mGradientHistogramChartView;
    @ViewById
    public TextView mTextTarget;

    public BloodSugarMealBeforeAfterStatisticsView(Context context) {
        super(context);
    }

    public BloodSugarMealBeforeAfterStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterView() {
        mAnalysisTitleView.setTitle("餐前后血糖分析");
    }

    @AfterInject
    public void initView() {
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_meal_before_after_statistics, this);
    }

    /**
     * Both arguments are read directly, the data for the chart and the goal for the target bounds,
     * so null for either fails here even though the status bar itself accepts a null goal.
     */
    public void setBarChartDataAnalyse(BloodSugarData bloodSugarData, ManageGoalEntity mManageGoalEntity) {
        mGradientHistogramChartView.setManageGoalEntity(mManageGoalEntity);
        // Seven averages are passed in day order: before and after breakfast, before and after
        // lunch, before and after dinner, then before sleep.
        mGradientHistogramChartView.setValue(bloodSugarData.beforeBreakfastAvag, bloodSugarData.afterBreakfastAvag, bloodSugarData.beforeLunchAvag,
                bloodSugarData.afterLunchAvag, bloodSugarData.beforeDinnerAvag, bloodSugarData.afterDinnerAvag, bloodSugarData.beforeSleepAvag);

        // The aggregate averages come from BloodSugarData itself, and the status bar shows "- -"
        // for any of them that is not positive.
        float beforeMealNum = bloodSugarData.getBeforeMealAvag();
        float afterMealNum = bloodSugarData.getAfterMealAvag();
        float totalNum = bloodSugarData.getTotalAvag();

        mBloodSugarMealStatusBarView.setData(beforeMealNum, afterMealNum, totalNum, mManageGoalEntity);

        double minBeforeMealNum = mManageGoalEntity.getGlucopeniaLow();
        double maxBeforeMealNum = mManageGoalEntity.getFBGHigh();
        double maxAfterMealNum = mManageGoalEntity.getNFBGHigh();

        // Both ranges share the glucopenia-low lower bound; only the upper bound differs, FBG high
        // before meals and NFBG high after. Grey labels and dark values alternate through inline
        // font tags. For example, bounds L, A and B produce "L-A" before meals and "L-B" after,
        // each bound formatted by formatDouble2String.
        String string =
                CommonUtility.formatString("<font color=\"#999999\">目标血糖控制在：餐前 </font><font color='#333333'>",
                        CommonUtility.Utility.formatDouble2String(minBeforeMealNum), "-",
                        CommonUtility.Utility.formatDouble2String(maxBeforeMealNum), " mmol/L  ",
                        "</font><font color=\"#999999\">餐后 </font><font color='#333333'>",
                        CommonUtility.Utility.formatDouble2String(minBeforeMealNum), "-",
                        CommonUtility.Utility.formatDouble2String(maxAfterMealNum), " mmol/L</font>");

        // Html.fromHtml turns the font tags into coloured spans for the TextView.
        mTextTarget.setText(Html.fromHtml(string));
    }
}
