/*
 * Subclass of BloodSugarChartView40 that runs the parent's initData during construction and moves
 * calculateInBackground onto a BackgroundExecutor worker. Construction calls init_, which installs
 * this instance's notifier while initData runs, so any registrations made there attach to it. The
 * first onFinishInflate fires that notifier. The two build factories construct the view and finish
 * inflation right away, so a view from build is ready without a layout inflater.
 */
package com.alnedex.pd.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarChartView40_
    extends BloodSugarChartView40
    implements HasViews
{

    /**
     * Makes sure the notifier fires only once, even when build calls onFinishInflate and the
     * framework calls it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarChartView40_(Context context) {
        super(context);
        init_();
    }

    public BloodSugarChartView40_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BloodSugarChartView40 build(Context context) {
        BloodSugarChartView40_ instance = new BloodSugarChartView40_(context);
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
        // The notifier is static shared state, so it is swapped in and the previous one restored
        // afterwards. This confines registrations made in initData to this instance and leaves
        // other views' notifiers as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initData();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static BloodSugarChartView40 build(Context context, AttributeSet attrs) {
        BloodSugarChartView40_ instance = new BloodSugarChartView40_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    void calculateInBackground() {
        // Empty id, no delay and empty serial, so the superclass calculation is queued without
        // ordering and the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BloodSugarChartView40_.super.calculateInBackground();
                } catch (Throwable e) {
                    // Any throwable from the background run goes to the default uncaught handler
                    // instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
