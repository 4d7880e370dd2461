/*
 * Sets up a BloodSugarHorizontalBarView through its static build methods or constructors.
 * Construction runs afterInject, so dimensions and paints are ready before the first measure or
 * draw. The view has no children to look up. onFinishInflate still fires this instance's notifier
 * once, but nothing in this class registers on it.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarHorizontalBarView_ extends BloodSugarHorizontalBarView implements HasViews {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public BloodSugarHorizontalBarView_(Context context) {
		super(context);
		init_();
	}

	public BloodSugarHorizontalBarView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static BloodSugarHorizontalBarView build(Context context) {
		BloodSugarHorizontalBarView_ instance = new BloodSugarHorizontalBarView_(context);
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
		// afterInject runs inside the constructor, before any onMeasure or onDraw call can use the
		// sizes and paints it sets.
		afterInject();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({  "unchecked" })
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static BloodSugarHorizontalBarView build(Context context, AttributeSet attrs) {
		BloodSugarHorizontalBarView_ instance = new BloodSugarHorizontalBarView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

}
