/*
 * A final subclass of ComplicationsView that adds static build factories and a one-time
 * view-changed notification. Each build constructs the view, whose superclass constructor has
 * already inflated and bound its children, and then calls onFinishInflate once by hand. The
 * alreadyInflated_ flag keeps a later call from the layout system from notifying a second time.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComplicationsView_
    extends ComplicationsView
    implements HasViews
{

    /**
     * Set on the first onFinishInflate and kept per instance, so each view notifies at most once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ComplicationsView_(Context context) {
        super(context);
        init_();
    }

    public ComplicationsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ComplicationsView build(Context context) {
        // By the time the constructor returns, ComplicationsView's init has already filled the
        // child fields, so onFinishInflate only has to fire the notifier.
        ComplicationsView_ instance = new ComplicationsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Notifies the view listeners only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps this view's notifier in and straight back out. Nothing is registered in between, so
     * this class adds no listener to it.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ComplicationsView build(Context context, AttributeSet attrs) {
        ComplicationsView_ instance = new ComplicationsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
