/*
 * Carries out the annotation lifecycle for PumpBaseQuantityItemView. Each constructor runs
 * afterInject with this instance's notifier installed and then restores the previous one, so the
 * row is inflated and its views found during construction. This class registers no listener of its
 * own, so the first onFinishInflate only notifies whatever was registered during afterInject.
 * build() creates the view and calls onFinishInflate.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PumpBaseQuantityItemView_ extends PumpBaseQuantityItemView implements HasViews {

    /**
     * Ensures that the notify step runs at most once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PumpBaseQuantityItemView_(Context context) {
        super(context);
        init_();
    }

    public PumpBaseQuantityItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Preferred over the constructor because it also completes the onFinishInflate step.
     */
    public static PumpBaseQuantityItemView build(Context context) {
        PumpBaseQuantityItemView_ instance = new PumpBaseQuantityItemView_(context);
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
        // The swap is undone after afterInject, so the outer notifier is left as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever type the caller expects, so a mismatch throws a ClassCastException at
        // the call site.
        return (T) findViewById(id);
    }

    public static PumpBaseQuantityItemView build(Context context, AttributeSet attrs) {
        PumpBaseQuantityItemView_ instance = new PumpBaseQuantityItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
