/*
 * Adds the annotation library's inflate bookkeeping to ChartComparativeTimeLineView without
 * binding any views. init_ swaps its notifier in and back out again with nothing registered in
 * between. onFinishInflate fires that empty notifier at most once, guarded by alreadyInflated_.
 * Both build factories call onFinishInflate, so a view built in code matches one inflated from a
 * layout.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChartComparativeTimeLineView_
    extends ChartComparativeTimeLineView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChartComparativeTimeLineView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Returns the base type. The base constructors already ran init, so the icons and paints are
     * loaded before the first draw.
     */
    public static ChartComparativeTimeLineView build(Context context, AttributeSet attrs) {
        ChartComparativeTimeLineView_ instance = new ChartComparativeTimeLineView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public ChartComparativeTimeLineView_(Context context) {
        super(context);
        init_();
    }

    public static ChartComparativeTimeLineView build(Context context) {
        ChartComparativeTimeLineView_ instance = new ChartComparativeTimeLineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes a second onFinishInflate call skip the notifier but still reach the base
        // implementation.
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
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
