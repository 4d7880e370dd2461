/*
 * Binds the child views of a BloodSugarComplianceRateCardView card and wires its grid button. Each
 * constructor registers this instance as a listener on its own OnViewChangedNotifier. The first
 * onFinishInflate call, from build() or from layout inflation, fires that notifier. That runs
 * onViewChanged, which looks up the children by id, attaches the click handler and then calls
 * afterView.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarComplianceRateCardView_ extends BloodSugarComplianceRateCardView implements HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate, so a second call (for example from the framework after
	 * build() already made one) does not look up the views or run afterView again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public BloodSugarComplianceRateCardView_(Context context) {
		super(context);
		init_();
	}

	public BloodSugarComplianceRateCardView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static BloodSugarComplianceRateCardView build(Context context) {
		BloodSugarComplianceRateCardView_ instance = new BloodSugarComplianceRateCardView_(context);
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
		// Makes this instance's notifier the static current one only while registering, then
		// restores the previous one so any outer view still being set up keeps its own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({  "unchecked" })
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static BloodSugarComplianceRateCardView build(Context context, AttributeSet attrs) {
		BloodSugarComplianceRateCardView_ instance = new BloodSugarComplianceRateCardView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mAnalysisTitleView = (AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView);
		mTextStandardStatistics = (TextView) hasViews.internalFindViewById(R.id.mTextStandardStatistics);
		mTextSuggest = (TextView) hasViews.internalFindViewById(R.id.mTextSuggest);
		mBloodSugarHorizontalBarView = (BloodSugarHorizontalBarView) hasViews.internalFindViewById(R.id.mBloodSugarHorizontalBarView);
		mEffectBtnGrid = (EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnGrid);
		// findViewById returns null when no child has that id, so the listener is attached only
		// when the button exists.
		if (mEffectBtnGrid != null) {
			mEffectBtnGrid.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Forwards the click to the card's own mEffectBtnGrid(View) method.
					mEffectBtnGrid(view);
				}
			});
		}
		// Runs after every field above is assigned, so afterView can use all of them.
		afterView();
	}

}
