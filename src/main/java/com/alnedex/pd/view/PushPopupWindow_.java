/*
 * Subclass for PushPopupWindow without bound views or lifecycle callbacks. init_ installs and then
 * restores the static notifier and registers nothing, so onFinishInflate has no listener to
 * notify. build creates an instance and calls onFinishInflate itself. In the (context, action,
 * text) form the parent constructor has already inflated the layout.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PushPopupWindow_ extends com.alnedex.pd.view.PushPopupWindow implements HasViews {

    /**
     * Limits the notify step to the first onFinishInflate call on each instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PushPopupWindow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PushPopupWindow_(Context context, String action, String text) {
        super(context, action, text);
        init_();
    }

    public static PushPopupWindow build(Context context, String action, String text) {
        PushPopupWindow_ instance = new PushPopupWindow_(context, action, text);
        instance.onFinishInflate();
        return instance;
    }

    public static PushPopupWindow build(Context context, AttributeSet attrs) {
        PushPopupWindow_ instance = new PushPopupWindow_(context, attrs);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
