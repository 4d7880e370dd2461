/*
 * Subclass of RiskPeriodCauseAnalysisView that binds its annotated fields. init_ registers this
 * view on its own notifier and calls afterInject, which inflates the layout. The first
 * onFinishInflate then runs onViewChanged, which fills the four view fields by id and calls
 * afterView. build calls onFinishInflate itself, so for instances made in code setData can be
 * called as soon as build returns.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RiskPeriodCauseAnalysisView_ extends RiskPeriodCauseAnalysisView implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the view lookups in onViewChanged happen only on the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RiskPeriodCauseAnalysisView_(Context context) {
        super(context);
        init_();
    }

    public RiskPeriodCauseAnalysisView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static RiskPeriodCauseAnalysisView build(Context context) {
        RiskPeriodCauseAnalysisView_ instance = new RiskPeriodCauseAnalysisView_(context);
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
        // The notifier is swapped in so that both the registration and anything afterInject
        // triggers reach this instance. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // afterInject must run before the first onFinishInflate, since it inflates the layout
        // whose ids onViewChanged looks up.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static RiskPeriodCauseAnalysisView build(Context context, AttributeSet attrs) {
        RiskPeriodCauseAnalysisView_ instance = new RiskPeriodCauseAnalysisView_(context, attrs);
        // Runs the view binding straight away, because an instance created in code receives no
        // inflation callback.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if its id is missing from the inflated layout, and setData,
        // showEmptyView and showDataView all dereference these fields.
        mEmptyView = hasViews.internalFindViewById(R.id.mEmptyView);
        mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.mViewPager);
        mCirclePageIndicator = (CirclePageIndicator) hasViews.internalFindViewById(R.id.mCirclePageIndicator);
        mTextEmptyTip = (TextView) hasViews.internalFindViewById(R.id.mTextEmptyTip);
        afterView();
    }

}
