/*
 * One row in a sport plan list, showing a reminder's exercise name, duration, weekdays and
 * optional notes. The Rmd constructor stores the reminder and calls afterInject, which inflates
 * the layout and fills the texts. The AttributeSet constructor does neither.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.record.content.sport.SportContent;

import org.androidannotations.annotations.EViewGroup;

/**
 * @ClassName: ChooseSportPlanChildItemView
 * @Description: choose  sport plan  list
 */
@EViewGroup
public class ChooseSportPlanChildItemView extends LinearLayout {

    TextView mTextSportName, mTextDuration, mTextNotes, mTextFrequency;

    private Rmd mRmd;

    public ChooseSportPlanChildItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseSportPlanChildItemView(Context context, Rmd rmd) {
        super(context);
        // Stored before afterInject runs, because afterInject reads it.
        mRmd = rmd;
        afterInject();
    }

    public void afterInject() {

        CommonUtility.UIUtility.inflate(R.layout.view_choose_sport_plan_child_item, this);
        mTextSportName = (TextView) findViewById(R.id.mTextSportName);
        mTextDuration = (TextView) findViewById(R.id.mTextDuration);
        mTextFrequency = (TextView) findViewById(R.id.mTextFrequency);
        mTextNotes = (TextView) findViewById(R.id.mTextNotes);
        // Content parsed from the Rmd as SportContent supplies the name and duration; the weekdays
        // come from the Rmd itself.
        SportContent sportContent = mRmd.getContent(SportContent.class);
        mTextSportName.setText(sportContent.exercise_name);
        mTextDuration.setText(sportContent.getSportDuration());
        mTextFrequency.setText(mRmd.getWeekDays());
        // Notes show, with a label prefix, only when they are non-empty. Otherwise the view is
        // GONE, so the row leaves no space for them.
        if (!TextUtils.isEmpty(mRmd.getNotes())) {
            mTextNotes.setText(CommonUtility.formatString("备注：", mRmd.getNotes()));
            mTextNotes.setVisibility(View.VISIBLE);
        } else mTextNotes.setVisibility(View.GONE);
    }
}
