/*
 * Adds the annotation library's inflate bookkeeping to ChartComparativeRecordView. It has no
 * fields to bind, so init_ only swaps its notifier in and straight back out, registering nothing.
 * onFinishInflate fires that notifier at most once, guarded by alreadyInflated_. The build
 * factories call onFinishInflate so views made in code follow the same path as inflated ones.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChartComparativeRecordView_
    extends ChartComparativeRecordView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChartComparativeRecordView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Returns the base type. The base constructors have already run init, so the view's paints and
     * icons are ready.
     */
    public static ChartComparativeRecordView build(Context context, AttributeSet attrs) {
        ChartComparativeRecordView_ instance = new ChartComparativeRecordView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public ChartComparativeRecordView_(Context context) {
        super(context);
        init_();
    }

    public static ChartComparativeRecordView build(Context context) {
        ChartComparativeRecordView_ instance = new ChartComparativeRecordView_(context);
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
        // Nothing is registered between the two swaps, so the notifier fired later in
        // onFinishInflate has no listeners to call.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
