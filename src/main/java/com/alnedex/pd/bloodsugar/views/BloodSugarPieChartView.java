/*
 * Shows how many blood sugar readings were high, normal or low, as counts, rounded percentages and
 * a pie chart, together with a before-meal and after-meal target range. After the view is built,
 * the layout is inflated into it, its child views are bound to the fields, and then initViews
 * attaches the click that opens the goal screen for mPatientId. Callers then fill in the content
 * with setManageGoal and dataAnalyse, and either may be called again to refresh it.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.patient.activity.MyControlBloodGoalActivity_;
import com.alnedex.pd.view.chart.PieChartView;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarPieChartView extends LinearLayout {

    @ViewById
    PieChartView mPieChartView;

    @ViewById
    TextView mTextTotalRecordNum;

    @ViewById
    public TextView mTextHighNum;

    @ViewById
    public TextView mTextNormalNum;

    @ViewById
    public TextView mTextLowNum;

    @ViewById
    public TextView mTextRateHigh;

    @ViewById
    public TextView mTextRateNormal;

    @ViewById
    public TextView mTextRateLow;

    @ViewById
    public TextView mTextTarget;

    @ViewById
    public LinearLayout mLinearManagerGoal;

    public String mPatientId;

    /**
     * Only this constructor sets mPatientId; the XML constructor leaves it null, so a goal screen
     * opened from that path gets a null id.
     */
    public BloodSugarPieChartView(Context context, String patientId) {
        super(context);
        this.mPatientId = patientId;
    }

    public BloodSugarPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void init() {
        // Inflating here, during injection, places the child views in this layout before the
        // @ViewById fields are looked up.
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_pie_chart, this);
    }

    @AfterViews
    void initViews() {
        // Runs after binding, so mLinearManagerGoal is set by now; a layout without that id would
        // give a NullPointerException here.
        mLinearManagerGoal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyControlBloodGoalActivity_.intent(getContext()).mPatientId(mPatientId).start();
                // The click is reported only after the goal screen has been started.
                PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10082", "1002", 207));
            }
        });
    }

    public void setManageGoal(double mGlucopeniaLow, double mFbgHigh, double mNfbgHigh) {
        // Both lines use mGlucopeniaLow as the lower bound. The before-meal upper bound is
        // mFbgHigh and the after-meal upper bound is mNfbgHigh, and a newline separates the two
        // lines.
        mTextTarget.setText(CommonUtility.formatString("餐前 ", CommonUtility.Utility.formatDouble2String(mGlucopeniaLow), "-", CommonUtility.Utility.formatDouble2String(mFbgHigh), " mmol/L\n", "餐后 ", CommonUtility.Utility.formatDouble2String(mGlucopeniaLow), "-", CommonUtility.Utility.formatDouble2String(mNfbgHigh), " mmol/L"));
    }

    public void dataAnalyse(int mTargetHeightCount, int mTargetNormalCount, int mTargetLowCount) {
        mTextHighNum.setText(Html.fromHtml(mTargetHeightCount + "<small>次</small>"));
        mTextNormalNum.setText(Html.fromHtml(mTargetNormalCount + "<small>次</small>"));
        mTextLowNum.setText(Html.fromHtml(mTargetLowCount + "<small>次</small>"));
        // The total is the sum of the three counts, shown above a grey label.
        mTextTotalRecordNum.setText(Html.fromHtml(mTargetHeightCount + mTargetNormalCount + mTargetLowCount
                + "<br/><font color='#707070'><small>总计</small></font>"));
        float mTargetHeightRate = 0;
        float mTargetNormalRate = 0;
        float mTargetLowRate = 0;
        int mTotal = mTargetHeightCount + mTargetLowCount + mTargetNormalCount;
        // When all counts are zero, this guard avoids dividing by zero, and every rate stays 0 and
        // shows as "0%".
        if (mTotal > 0) {
            // Multiplying by 1f forces float division. For counts 3, 6 and 1 the total is 10,
            // giving 30, 60 and 10. Rounding with %.0f can make the shown rates miss 100: counts
            // 1, 1, 1 give 33.33 each, shown as "33%" three times.
            mTargetHeightRate = mTargetHeightCount * 1f / mTotal * 100;
            mTargetNormalRate = mTargetNormalCount * 1f / mTotal * 100;
            mTargetLowRate = mTargetLowCount * 1f / mTotal * 100;
        }
        mTextRateHigh.setText(Html.fromHtml(String.format("%.0f", mTargetHeightRate) + "%"));
        mTextRateNormal.setText(Html.fromHtml(String.format("%.0f", mTargetNormalRate) + "%"));
        mTextRateLow.setText(Html.fromHtml(String.format("%.0f", mTargetLowRate) + "%"));
        // The colours are set again on each call, before the counts are passed in high, normal,
        // low order.
        mPieChartView.setColor(Color.rgb(0x21, 0xd1, 0x8d), Color.rgb(0xff, 0x98, 0x00), Color.rgb(0xff, 0x30, 0x00));
        mPieChartView.setValue(mTargetHeightCount, mTargetNormalCount, mTargetLowCount);
    }

}
