/*
 * Subclass of ZanView that adds view-change notification. The static build methods construct an
 * instance and call onFinishInflate themselves. The alreadyInflated_ flag makes the notifier fire
 * only once, whether onFinishInflate comes from build or from the framework after XML inflation.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZanView_
extends ZanView
implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ZanView_(Context context) {
        super(context);
        init_();
    }

    public ZanView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ZanView build(Context context) {
        ZanView_ instance = new ZanView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Runs before super.onFinishInflate so anything listening on the notifier sees the
            // views before the base class finishes.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Nothing is registered between these two calls, so the previous global notifier is put
        // straight back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's T must match the view found, or a ClassCastException
        // appears where the result is used.
        return ((T) findViewById(id));
    }

    public static ZanView build(Context context, AttributeSet attrs) {
        ZanView_ instance = new ZanView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
