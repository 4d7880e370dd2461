/*
 * Subclass that carries out the annotation setup for BloodSugarMealBeforeAfterStatisticsView. The
 * constructors run init_, which inflates the layout through initView while this instance's
 * notifier is installed. The later onFinishInflate can then bind the four child views and call
 * afterView to set the title. The build factories call onFinishInflate themselves because a view
 * created in code gets no inflation callback.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.view.chart.GradientHistogramChartView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarMealBeforeAfterStatisticsView_ extends
        com.alnedex.pd.analysis.view.BloodSugarMealBeforeAfterStatisticsView implements HasViews, OnViewChangedListener {

    /**
     * Keeps view binding and afterView to the first onFinishInflate call only.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarMealBeforeAfterStatisticsView_(Context context) {
        super(context);
        init_();
    }

    public BloodSugarMealBeforeAfterStatisticsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BloodSugarMealBeforeAfterStatisticsView build(Context context) {
        // Built in code, so the factory triggers binding itself before returning the instance.
        BloodSugarMealBeforeAfterStatisticsView_ instance_ = new BloodSugarMealBeforeAfterStatisticsView_(context);
        instance_.onFinishInflate();
        return instance_;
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
        // The notifier is swapped only while inflating, so this instance's registration does not
        // leak into an outer view's notifier; the old one is restored right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initView();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast returns whatever view holds the id, so the type must match the layout
        // or the caller's cast fails.
        return (T) findViewById(id);
    }

    public static BloodSugarMealBeforeAfterStatisticsView build(Context context, AttributeSet attrs) {
        BloodSugarMealBeforeAfterStatisticsView_ instance_ = new BloodSugarMealBeforeAfterStatisticsView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups precede afterView so the title view is assigned when afterView uses it. The
        // data views are only used later by setBarChartDataAnalyse.
        mAnalysisTitleView = (AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView);
        mTextTarget = (TextView) hasViews.internalFindViewById(R.id.mTextTarget);
        mGradientHistogramChartView = (GradientHistogramChartView) hasViews.internalFindViewById(R.id.mGradientHistogramChartView);
        mBloodSugarMealStatusBarView = (BloodSugarMealStatusBarView) hasViews.internalFindViewById(R.id.mBloodSugarMealStatusBarView);
        afterView();
    }

}
