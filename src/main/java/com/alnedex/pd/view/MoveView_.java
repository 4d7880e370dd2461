/*
 * Concrete subclass of MoveView with static build helpers that construct the view and call
 * onFinishInflate once. No view-change listener is registered and no afterInject runs, so init_
 * only swaps the notifier in and out. onFinishInflate notifies this instance's own notifier on its
 * first call only.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoveView_ extends MoveView
        implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MoveView_(Context context) {
        super(context);
        init_();
    }

    public MoveView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Code-created views do not get onFinishInflate from an inflater, so build calls it.
     */
    public static MoveView build(Context context) {
        MoveView_ instance = new MoveView_(context);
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
        // Restored right away, because nothing is injected or registered in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MoveView build(Context context, AttributeSet attrs) {
        MoveView_ instance = new MoveView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
}
