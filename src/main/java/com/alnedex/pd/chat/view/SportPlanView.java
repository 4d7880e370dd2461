/*
 * Compound view that fills a sport-plan card from an Rmd record: exercise type and duration on one
 * line, weekdays as the frequency, and optional notes.
 */
package com.alnedex.pd.chat.view;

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

public class SportPlanView extends LinearLayout {

	private TextView mTextFrequency;
	private TextView mTextNotes;
	private TextView mTextTypeAndTime;
	
	public SportPlanView(Context context) {
		super(context);
		init();
	}

	public SportPlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		CommonUtility.UIUtility.inflate(R.layout.view_sport_plan, this);
		mTextTypeAndTime = (TextView)findViewById(R.id.mTextTypeAndTime);
		mTextFrequency = (TextView)findViewById(R.id.mTextFrequency);
		mTextNotes = (TextView)findViewById(R.id.mTextNotes);
	}
	
	/**
	 * The record's content is read as SportContent. Each line is built with
	 * CommonUtility.formatString from a fixed label and the record's fields, and the type and
	 * duration strings are combined into one line.
	 */
	public void setData(Rmd entity){
		SportContent content = entity.getContent(SportContent.class);
		String Type = CommonUtility.formatString("运动类型：", content.exercise_name);
		String time = CommonUtility.formatString("时长：", content.exercise_duration, "分钟");
		mTextTypeAndTime.setText(CommonUtility.formatString(Type, time));
		mTextFrequency.setText(CommonUtility.formatString("频率：", entity.getWeekDays()));
		// TextUtils.isEmpty treats null and empty notes alike, so both hide the line. Visibility
		// is set in both branches, so calling setData again with other data shows the right state.
		if (TextUtils.isEmpty(entity.getNotes()))
			mTextNotes.setVisibility(View.GONE);
		else {
			mTextNotes.setVisibility(View.VISIBLE);
			mTextNotes.setText(entity.getSpannedNotes(getContext()));
		}
	}
}
