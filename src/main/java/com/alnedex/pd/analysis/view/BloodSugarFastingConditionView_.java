/*
 * Binds the views of a BloodSugarFastingConditionView. Construction swaps in this instance's
 * notifier, registers this instance as its listener, inflates the layout through afterInject, and
 * restores the previous notifier. The first onFinishInflate call then notifies that listener, so
 * onViewChanged finds the four children by id and calls afterView.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarFastingConditionView_ extends BloodSugarFastingConditionView implements HasViews, OnViewChangedListener {

	/**
	 * Guards against a second onFinishInflate call, from build() and then the framework, running
	 * the lookup and afterView twice.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public BloodSugarFastingConditionView_(Context context) {
		super(context);
		init_();
	}

	public BloodSugarFastingConditionView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static BloodSugarFastingConditionView build(Context context) {
		BloodSugarFastingConditionView_ instance = new BloodSugarFastingConditionView_(context);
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
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Runs inside the swapped window, so the layout's children exist before onFinishInflate
		// triggers the lookup in onViewChanged.
		afterInject();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({  "unchecked" })
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static BloodSugarFastingConditionView build(Context context, AttributeSet attrs) {
		BloodSugarFastingConditionView_ instance = new BloodSugarFastingConditionView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mTextFastingAverage = (TextView) hasViews.internalFindViewById(R.id.mTextFastingAverage);
		mBloodSugarHorizontalBarView = (BloodSugarHorizontalBarView) hasViews.internalFindViewById(R.id.mBloodSugarHorizontalBarView);
		mAnalysisTitleView = (AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView);
		mTextSuggest = (TextView) hasViews.internalFindViewById(R.id.mTextSuggest);
		// Called last so the title and suggestion text views are assigned before afterView writes
		// to them.
		afterView();
	}

}
