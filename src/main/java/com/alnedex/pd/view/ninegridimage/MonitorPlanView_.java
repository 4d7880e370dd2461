/*
 * Subclass that carries out the view binding and lifecycle hooks declared with AndroidAnnotations
 * on MonitorPlanView. Construction runs afterInject, which inflates the layout. The first
 * onFinishInflate then notifies this instance, whose onViewChanged looks up each child by id and
 * calls initView. The static build methods create an instance from code and call onFinishInflate
 * themselves, since no layout inflater does so in that case.
 */
package com.alnedex.pd.view.ninegridimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.view.MonitorPlanTimesView;
import com.alnedex.pd.view.NewCustomProgramView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonitorPlanView_ extends MonitorPlanView implements HasViews, OnViewChangedListener {

	/**
	 * Set once and never reset, so binding and initView run at most once per instance; a second
	 * initView would add the seven day views to the list twice.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public MonitorPlanView_(Context context) {
		super(context);
		init_();
	}

	public MonitorPlanView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static MonitorPlanView build(Context context) {
		MonitorPlanView_ instance = new MonitorPlanView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// This instance's notifier is swapped in only while afterInject runs, so the listener
		// registers with it; the previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		afterInject();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static MonitorPlanView build(Context context, AttributeSet attrs) {
		MonitorPlanView_ instance = new MonitorPlanView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// All fields are assigned before initView below, which reads the day fields into the
		// ordered day list.
		mMonday = (NewCustomProgramView) hasViews.internalFindViewById(R.id.mMonday);
		mTuesday = (NewCustomProgramView) hasViews.internalFindViewById(R.id.mTuesday);
		mWednesday = (NewCustomProgramView) hasViews.internalFindViewById(R.id.mWednesday);
		mThursday = (NewCustomProgramView) hasViews.internalFindViewById(R.id.mThursday);
		mFriday = (NewCustomProgramView) hasViews.internalFindViewById(R.id.mFriday);
		mSaturday = (NewCustomProgramView) hasViews.internalFindViewById(R.id.mSaturday);
		mSunday = (NewCustomProgramView) hasViews.internalFindViewById(R.id.mSunday);
		mLinearCustomProgram = (FlexLayout) hasViews.internalFindViewById(R.id.mLinearCustomProgram);
		mTimes = (MonitorPlanTimesView) hasViews.internalFindViewById(R.id.mTimes);

		initView();
	}

}
