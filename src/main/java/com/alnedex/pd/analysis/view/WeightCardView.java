/*
 * Shows a weight card with the latest weight text, the change since the previous entry with the
 * change in red, and a see button. The button opens the chart screen for the patient and goal
 * handed in through setData, then logs the click. Layout inflation happens in afterInject and the
 * title is set in afterView. setValue writes to the bound text views, so it is meant for use after
 * the card has been built.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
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
public class WeightCardView extends LinearLayout {

    @ViewById
    public TextView mTextWeight;

    @ViewById
    public TextView mTextStatus;

    @ViewById
    AnalysisTitleView mAnalysisTitleView;

    /**
     * Kept only to be passed on when the see button is clicked. It stays null until setData runs.
     */
    Patient mPatient;

    ManageGoalEntity mManageGoalEntity;

    public WeightCardView(Context context) {
        super(context);
    }

    public WeightCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject()
    {
        CommonUtility.UIUtility.inflate(R.layout.view_weight_card, this);
    }

    public void setData(Patient patient, ManageGoalEntity manageGoalEntity)
    {
        mPatient = patient;
        mManageGoalEntity = manageGoalEntity;
    }

    public void setValue(String formatWeight, float difference)
    {
        mTextWeight.setText(formatWeight);

        String fb = "";
        // Only positive changes get an explicit plus. For example, 1.5 shows as a plus followed by
        // the two-decimal figure, while zero and negative changes get no added sign.
        if (difference > 0)
        {
            fb = "+";
        }

        mTextStatus.setText(Html.fromHtml(CommonUtility.formatString("距离上次 <font color='#ff0000'>", fb, CommonUtility.Utility.formatDouble(difference, 2), "</font>kg")));
    }

    @AfterViews
    public void afterView()
    {
        mAnalysisTitleView.setTitle("最新体重");
    }

    @Click
    public void mEffectBtnSee(View view)
    {
        // Passes whatever setData last stored, which is null for both if setData was never called.
        IntentUtility.go2BloodSugarChartMain(getContext(), 5, 0,mPatient, mManageGoalEntity);
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1003", 0x000000ff, "260"));
    }


}
