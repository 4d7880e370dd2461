/*
 * Subclass used where the chart is created. Its constructors run initData, build creates an
 * instance and finishes inflation, and calculateInBackground hands the calculation to
 * BackgroundExecutor.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarChartView_ extends BloodSugarChartView implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarChartView_(Context context) {
        super(context);
        init_();
    }

    public BloodSugarChartView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Code-built views are not inflated, so build calls onFinishInflate itself.
     */
    public static BloodSugarChartView build(Context context) {
        BloodSugarChartView_ instance = new BloodSugarChartView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // alreadyInflated_ limits the notifier to a single run even if onFinishInflate is called
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registrations made during initData go to this view's notifier, and the previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initData();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static BloodSugarChartView build(Context context, AttributeSet attrs) {
        BloodSugarChartView_ instance = new BloodSugarChartView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    void calculateInBackground() {
        // Runs the parent body on an executor thread, so setRcdData and onMeasure return at once.
        // Any Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        BloodSugarChartView_.super.calculateInBackground();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }
}
