/*
 * Subclass that binds SNSCommentReplyView's text view. The constructors run inject(), which
 * inflates the layout and sets up the link movement method and the theme color. The first
 * onFinishInflate then finds the reply text view by id. The build methods create an instance and
 * call onFinishInflate themselves, so setComment can be used on the result.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SNSCommentReplyView_ extends SNSCommentReplyView
		implements HasViews, OnViewChangedListener {

	/**
	 * Guards the lookup so it runs only once per instance.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public SNSCommentReplyView_(Context context) {
		super(context);
		init_();
	}

	public SNSCommentReplyView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static SNSCommentReplyView build(Context context) {
		SNSCommentReplyView_ instance = new SNSCommentReplyView_(context);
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
		// The previous notifier is saved and restored around inject(), so only this view's
		// notifier sees the registration.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		inject();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static SNSCommentReplyView build(Context context, AttributeSet attrs) {
		SNSCommentReplyView_ instance = new SNSCommentReplyView_(context,
				attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		effectBtnReply = ((TextView) hasViews
				.internalFindViewById(R.id.effectBtnReply));
	}
}
