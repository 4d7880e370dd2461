/*
 * Compound view that shows seven average blood sugar readings in a bar chart plus before-meal,
 * after-meal and total averages as colored numbers. The AndroidAnnotations subclass calls inject()
 * from its constructors to inflate the layout, then binds the @ViewById fields and calls
 * afterViews. dataAnalyse must be called only after that binding, since it writes to those fields.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.BloodSugarData;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.view.chart.BarChartView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarBarChartView extends LinearLayout {

    @ViewById
    BarChartView mBarChartView;
    @ViewById
    View mLayoutBottom;

    @ViewById
    public TextView mTextBeforeMealNum;

    @ViewById
    public TextView mTextAfterMealNum;

    @ViewById
    public TextView mTextTotalNum;

    public BloodSugarBarChartView(Context context) {
        super(context);
    }

    public BloodSugarBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_bar_chart, this);
    }

    @AfterViews
    void afterViews() {
    }


    /**
     * The seven chart values are passed as before and after breakfast, before and after lunch,
     * before and after dinner, then before sleep; the goal entity is set first.
     */
    public void dataAnalyse(BloodSugarData bloodSugarData, ManageGoalEntity manageGoalEntity) {
        mBarChartView.setManageGoalEntity(manageGoalEntity);
        mBarChartView.setValue(bloodSugarData.beforeBreakfastAvag, bloodSugarData.afterBreakfastAvag, bloodSugarData.beforeLunchAvag, bloodSugarData.afterLunchAvag,
                bloodSugarData.beforeDinnerAvag, bloodSugarData.afterDinnerAvag, bloodSugarData.beforeSleepAvag);

        float before = bloodSugarData.getBeforeMealAvag();
        float after = bloodSugarData.getAfterMealAvag();
        float total = bloodSugarData.getTotalAvag();

        // An average of zero or below prints as "- -"; otherwise it shows one decimal in the
        // default locale, so 6.25 shows as "6.3" where the locale uses a dot.
        mTextBeforeMealNum.setText(before > 0 ? String.format("%.1f", before) : "- -");
        mTextAfterMealNum.setText(after > 0 ? String.format("%.1f", after) : "- -");
        mTextTotalNum.setText(total > 0 ? String.format("%.1f", total) : "- -");

        // Colors come from the goal entity, with fixed codes "1" and "2" for the two meal averages
        // and a separate method for the total.
        mTextBeforeMealNum.setTextColor(manageGoalEntity.getBloodSugarValueColor("1", before));
        mTextAfterMealNum.setTextColor(manageGoalEntity.getBloodSugarValueColor("2", after));
        mTextTotalNum.setTextColor(manageGoalEntity.getTotalAvgValueColor(total));
    }


}
