/*
 * Subclass of PatientDayMealView that PatientDayItemRecordView uses to build the meal detail view
 * in code. Its build factories call onFinishInflate so the one-time view-changed notification,
 * guarded by alreadyInflated_, still fires without XML inflation. init_ swaps its notifier in and
 * straight back out, leaving the shared one unchanged.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientDayMealView_ extends PatientDayMealView implements HasViews {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public PatientDayMealView_(Context context) {
		super(context);
		init_();
	}

	public PatientDayMealView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static PatientDayMealView build(Context context) {
		PatientDayMealView_ instance = new PatientDayMealView_(context);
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
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Same as the single-argument factory, but it passes the attributes through to the base
	 * constructors.
	 */
	public static PatientDayMealView build(Context context, AttributeSet attrs) {
		PatientDayMealView_ instance = new PatientDayMealView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

}
