/*
 * A card for the blood sugar compliance rate: a percentage text, a horizontal bar of high, normal
 * and low counts, a suggestion line and a button. The BloodSugarType attribute picks the mode, 0
 * for fingertip records and 1 for the continuous curve. afterView sets the button text for either
 * mode, and for mode 0 also a default suggestion. setData should be called before the button is
 * tapped, so the chart screen receives the patient and goal. setPieChartDataAnalyse and setSuggest
 * then fill in the figures.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarComplianceRateCardView extends LinearLayout {

    @ViewById
    BloodSugarHorizontalBarView mBloodSugarHorizontalBarView;

    @ViewById
    AnalysisTitleView mAnalysisTitleView;

    @ViewById
    EffectColorButton mEffectBtnGrid;

    @ViewById
    public TextView mTextStandardStatistics;

    @ViewById
    public TextView mTextSuggest;

    Patient mPatient;
    ManageGoalEntity mManageGoalEntity;
    /**
     * Read from the BloodSugarType styleable; it is 0 when the attribute is absent, including with
     * the one-argument constructor, which passes null attrs.
     */
    private int mType;

    public BloodSugarComplianceRateCardView(Context context) {
        this(context, null);
    }

    public BloodSugarComplianceRateCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated in the constructor, before the attributes are read.
        inflateView();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HealthAnalysis, 0, 0);
        mType = typedArray.getInt(R.styleable.HealthAnalysis_BloodSugarType, 0);
        typedArray.recycle();
    }

    public void inflateView() {
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_compliance_rate_card, this);
    }

    @AfterViews
    public void afterView() {
        mAnalysisTitleView.setTitle("血糖达标率分析");
        // Any type other than 0 or 1 leaves the button and suggestion texts as the layout sets
        // them.
        if (mType == 0) {
            mEffectBtnGrid.setText("查看指尖血血糖记录");
            mTextSuggest.setText("微糖建议您血糖达标率控制在60%以上，可降低并发症几率");
        } else if (mType == 1) {
            mEffectBtnGrid.setText("查看动态血糖曲线");
        }
    }

    public void setData(Patient patient, ManageGoalEntity manageGoalEntity) {
        mPatient = patient;
        mManageGoalEntity = manageGoalEntity;
    }

    @Click
    public void mEffectBtnGrid(View view) {
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1001", 354));
        // index is always 1, and logId follows the type; for example, type 1 calls
        // go2BloodSugarChartMain with index 1 and logId 1.
        int index = 1;
        int logId = 0;
        if (mType == 1) logId = 1;
        IntentUtility.go2BloodSugarChartMain(getContext(), index, logId, mPatient, mManageGoalEntity);
    }

    public void setPieChartDataAnalyse(int high, int normal, int low, int total, String standardRate) {
        // standardRate is placed as text inside enlarged markup with a small percent sign after
        // it, so "75" shows as a large 75 followed by a small %; the bar receives only the three
        // counts.
        mTextStandardStatistics.setText(Html.fromHtml(CommonUtility.formatString("<big><big>",standardRate,"</big></big><small><small>%</small></small></font>")));
        mBloodSugarHorizontalBarView.setData(high, normal, low);
    }

    public void setSuggest(String suggest) {
        // Replaces the default suggestion that afterView sets for type 0.
        mTextSuggest.setText(suggest);
    }
}
