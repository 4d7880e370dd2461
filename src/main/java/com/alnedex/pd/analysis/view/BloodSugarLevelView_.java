/*
 * Binds the views of a BloodSugarLevelView. Each constructor registers this instance on its own
 * notifier and inflates the layout through initView while that notifier is current, then restores
 * the previous one. The first onFinishInflate call, from build() or from layout inflation,
 * notifies this instance. onViewChanged then assigns the seven child fields and calls afterView.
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

public final class BloodSugarLevelView_ extends BloodSugarLevelView implements HasViews, OnViewChangedListener {

	/**
	 * Keeps the lookup and afterView to one run even when onFinishInflate is called by both
	 * build() and the framework.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public BloodSugarLevelView_(Context context) {
		super(context);
		init_();
	}

	public BloodSugarLevelView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static BloodSugarLevelView build(Context context) {
		BloodSugarLevelView_ instance = new BloodSugarLevelView_(context);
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
		// Inflates the children before onFinishInflate fires the lookup, so the ids can be found.
		initView();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({  "unchecked" })
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static BloodSugarLevelView build(Context context, AttributeSet attrs) {
		BloodSugarLevelView_ instance = new BloodSugarLevelView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mAnalysisTitleView = (AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView);
		mAnalysisLabelView1 = (AnalysisLabelView) hasViews.internalFindViewById(R.id.mAnalysisLabelView1);
		mAnalysisLabelView2 = (AnalysisLabelView) hasViews.internalFindViewById(R.id.mAnalysisLabelView2);
		mAnalysisLabelView3 = (AnalysisLabelView) hasViews.internalFindViewById(R.id.mAnalysisLabelView3);
		mAnalysisLabelView4 = (AnalysisLabelView) hasViews.internalFindViewById(R.id.mAnalysisLabelView4);
		mTextSuggest = (TextView) hasViews.internalFindViewById(R.id.mTextSuggest);
		mViewLine = (View) hasViews.internalFindViewById(R.id.mViewLine);
		// Must come after all seven assignments, because afterView uses every card and the divider
		// without null checks.
		afterView();
	}

}
