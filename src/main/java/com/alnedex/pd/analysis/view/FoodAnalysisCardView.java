/*
 * Card view that shows two text values for a recent diet analysis, with a button that opens the
 * blood sugar chart for a patient. afterInject inflates the layout, and afterView sets the title
 * once views are bound. The two setData overloads only store the patient context or display the
 * texts, and the caller must invoke them.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class FoodAnalysisCardView extends LinearLayout {
    /**
     * Filled only by setData(Patient, ManageGoalEntity); if that is never called, the click passes
     * null for both.
     */
    Patient             mPatient;
    ManageGoalEntity    mManageGoalEntity;
    @ViewById
    AnalysisTitleView   mAnalysisTitleView;
    @ViewById
    TextView            mTextHot;
    @ViewById
    TextView            mTextSugar;

    public FoodAnalysisCardView(Context context) {
        super(context);
    }

    public FoodAnalysisCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_food_analysis_card, this);

    }

    @AfterViews
    public void afterView() {
        // Requires the layout to contain mAnalysisTitleView; if it is missing, this line throws a
        // NullPointerException.
        mAnalysisTitleView.setTitle("最近30天饮食分析");
    }

    public void setData(Patient patient, ManageGoalEntity manageGoalEntity) {
        this.mPatient = patient;
        this.mManageGoalEntity = manageGoalEntity;
    }

    @Click
    public void mEffectBtnSee() {
        IntentUtility.go2BloodSugarChartMain(getContext(), 2, 0, mPatient, mManageGoalEntity);
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1003", 255, "102"));
    }

    public void setData(String hot, String sugar) {
        // The text views are bound only after onFinishInflate, so values set before that are
        // dropped rather than failing.
        if (mTextHot != null) {
            mTextHot.setText(hot);
        }

        if (mTextSugar != null) {
            mTextSugar.setText(sugar);
        }
    }

}
