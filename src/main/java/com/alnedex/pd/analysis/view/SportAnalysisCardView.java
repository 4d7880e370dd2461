/*
 * Card view that shows step and duration texts for a recent exercise analysis, with a button that
 * opens the blood sugar chart for the stored patient and goal. afterInject inflates the layout and
 * afterView sets the title. Callers supply data through the two setData overloads, which only
 * store or display values.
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
public class SportAnalysisCardView extends LinearLayout {
    /**
     * Filled only by setData(Patient, ManageGoalEntity); the click passes these on, and they are
     * null if never set.
     */
    Patient             mPatient;
    ManageGoalEntity    mManageGoalEntity;
    @ViewById
    AnalysisTitleView   mAnalysisTitleView;
    @ViewById
    TextView            mTextStep;
    @ViewById
    TextView            mTextDuration;

    public SportAnalysisCardView(Context context) {
        super(context);
    }

    public SportAnalysisCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_sport_analysis_card, this);

    }

    public void setData(Patient patient, ManageGoalEntity manageGoalEntity) {
        this.mPatient = patient;
        this.mManageGoalEntity = manageGoalEntity;
    }

    @Click
    public void mEffectBtnSee() {

        // Same call as the diet card, except the second argument is 4 instead of 2.
        IntentUtility.go2BloodSugarChartMain(getContext(), 4, 0, mPatient, mManageGoalEntity);
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1003", 255, "105"));
    }

    @AfterViews
    public void afterView() {
        mAnalysisTitleView.setTitle("最新30天运动分析");

    }

    public void setData(String steps, String duration) {

        // Views are bound only after onFinishInflate; calls made before then drop the values
        // instead of throwing.
        if (mTextStep != null) {
            mTextStep.setText(steps);
        }

        if (mTextDuration != null) {
            mTextDuration.setText(duration);
        }
    }

}
