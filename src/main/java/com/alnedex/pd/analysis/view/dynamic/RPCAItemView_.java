/*
 * Subclass of RPCAItemView that adds the HasViews lookup hook and a build factory. The parent
 * constructor does all inflation and data binding. init_ only swaps the static notifier in and
 * back out without registering a listener, so the first onFinishInflate notifies nothing and then
 * passes on to the base class.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.view.View;

import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RPCAItemView_ extends RPCAItemView implements HasViews {

    /**
     * Limits the notification to the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RPCAItemView_(Context context, DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem, int position) {
        super(context, mRiskItem, position);
        init_();
    }

    /**
     * Used by RiskPeriodCauseAnalysisView to make one card per risk item, with position being that
     * item's list index.
     */
    public static RPCAItemView build(Context context, DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem, int position) {
        RPCAItemView_ instance = new RPCAItemView_(context, mRiskItem, position);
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
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns the result to.
        return (T) findViewById(id);
    }

}
