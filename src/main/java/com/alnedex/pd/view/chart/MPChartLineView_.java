/*
 * Extends MPChartLineView with AndroidAnnotations wiring. Each constructor registers the instance
 * as a view-change listener. The first onFinishInflate then finds the line chart and date text by
 * id and calls afterView. initDate and setUI are moved onto the UI thread, and formatData onto a
 * background thread. Both static build methods construct the view and call onFinishInflate
 * themselves, so a view made in code is bound the same way as one inflated from layout.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mpandroidchart.charts.charts.LineChart;
import com.alnedex.pd.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MPChartLineView_
    extends MPChartLineView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure notifyViewChanged, and so the view binding and afterView, runs only once per
     * instance, even when build has already called onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MPChartLineView_(Context context) {
        super(context);
        init_();
    }

    public MPChartLineView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MPChartLineView build(Context context) {
        MPChartLineView_ instance = new MPChartLineView_(context);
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
        // This instance's notifier is made current only while it registers itself and inject runs.
        // The previous notifier is then put back, so another instance under construction keeps its
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type decides T, so asking for the wrong view type
        // fails with ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    public static MPChartLineView build(Context context, AttributeSet attrs) {
        MPChartLineView_ instance = new MPChartLineView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only after the view hierarchy exists, so both lookups can find children; afterView
        // comes last so it sees both fields set.
        mLineChart = ((LineChart) hasViews.internalFindViewById(R.id.mLineChart));
        mTextDate = ((TextView) hasViews.internalFindViewById(R.id.mTextDate));
        afterView();
    }

    @Override
    public void initDate() {
        // Wraps the superclass call in a Runnable for UiThreadExecutor with an empty id and zero
        // delay, so the work runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MPChartLineView_.super.initDate();
            }

        }, 0L);
    }

    @Override
    public void setUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MPChartLineView_.super.setUI();
            }

        }, 0L);
    }

    @Override
    public void formatData() {
        // The superclass work runs on a BackgroundExecutor task with empty id and serial and no
        // delay, so the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MPChartLineView_.super.formatData();
                } catch (Throwable e) {
                    // Throwables are not rethrown but handed to the default uncaught-exception
                    // handler together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
