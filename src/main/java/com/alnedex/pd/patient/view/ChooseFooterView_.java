/*
 * Generated subclass that runs afterInject during construction and offers build factories for
 * views made in code. Its view-changed notifier is made current while afterInject runs, and it is
 * notified once, on the first onFinishInflate.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseFooterView_
    extends ChooseFooterView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseFooterView_(Context context) {
        super(context);
        init_();
    }

    public ChooseFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ChooseFooterView build(Context context) {
        ChooseFooterView_ instance = new ChooseFooterView_(context);
        // A view made in code gets no inflation callback, so onFinishInflate is called here to
        // fire the notifier.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard so the notifier fires only once, even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current while afterInject inflates and looks up the
        // children, then restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ChooseFooterView build(Context context, AttributeSet attrs) {
        ChooseFooterView_ instance = new ChooseFooterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
