/*
 * Subclass that binds SNSCommentLabelView's button. Each constructor inflates the layout via
 * inject(), and the first onFinishInflate looks the button up by id and stores it in the field.
 * The static build methods construct an instance and call onFinishInflate immediately, so setLabel
 * can be used on the returned view.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SNSCommentLabelView_ extends SNSCommentLabelView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the lookup happens only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SNSCommentLabelView_(Context context) {
        super(context);
        init_();
    }

    public SNSCommentLabelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SNSCommentLabelView build(Context context) {
        SNSCommentLabelView_ instance = new SNSCommentLabelView_(context);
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
        // The view's own notifier is active only while inject() runs, so the registration below
        // attaches to it; the earlier notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong target type fails where the result is used.
        return (T) findViewById(id);
    }

    public static SNSCommentLabelView build(Context context, AttributeSet attrs) {
        SNSCommentLabelView_ instance = new SNSCommentLabelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEffectBtnLabel = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnLabel));
    }
}
