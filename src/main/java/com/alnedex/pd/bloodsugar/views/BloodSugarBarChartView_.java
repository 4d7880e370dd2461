/*
 * Subclass that carries out what the AndroidAnnotations markers on BloodSugarBarChartView request.
 * Each constructor runs init_, which inflates the layout through inject() while this view's
 * notifier is active. The first onFinishInflate then fires onViewChanged, which looks up the child
 * views, assigns the annotated fields and calls afterViews. The build factories call
 * onFinishInflate themselves, because a view created in code gets no such call from an XML
 * inflater.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.view.chart.BarChartView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarBarChartView_ extends BloodSugarBarChartView implements HasViews, OnViewChangedListener {
    /**
     * Guards the view binding so it runs once, even if both the framework and a build factory call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarBarChartView_(Context context) {
        super(context);
        init_();
    }

    public BloodSugarBarChartView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Code-created instances need onFinishInflate called by hand so the fields are bound before
     * dataAnalyse is used.
     */
    public static BloodSugarBarChartView build(Context context) {
        BloodSugarBarChartView_ instance = new BloodSugarBarChartView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is swapped out and later restored, so registration and any
        // inflation during inject() attach only to this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets the notifier look up children through HasViews; the result is cast to whatever type the
     * caller expects.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static BloodSugarBarChartView build(Context context, AttributeSet attrs) {
        BloodSugarBarChartView_ instance = new BloodSugarBarChartView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * All five ids are looked up in the inflated content before afterViews runs, so afterViews
     * sees bound fields.
     */
    public void onViewChanged(HasViews hasViews) {
        this.mBarChartView = (BarChartView) hasViews.internalFindViewById(R.id.mBarChartView);
        this.mTextBeforeMealNum = (TextView) hasViews.internalFindViewById(R.id.mTextBeforeMealNum);
        this.mTextAfterMealNum = (TextView) hasViews.internalFindViewById(R.id.mTextAfterMealNum);
        this.mTextTotalNum = (TextView) hasViews.internalFindViewById(R.id.mTextTotalNum);
        this.mLayoutBottom = (View) hasViews.internalFindViewById(R.id.mLayoutBottom);
        afterViews();
    }
}
