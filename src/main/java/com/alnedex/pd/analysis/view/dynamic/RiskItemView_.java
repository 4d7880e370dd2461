/*
 * Subclass of RiskItemView that adds the HasViews lookup hook and a build factory. The parent
 * constructor inflates and fills the row. init_ swaps the static notifier in and immediately
 * restores it without registering any listener, so the first onFinishInflate sends an empty
 * notification before calling the base implementation. RPCAItemView and RPCABigItemView create
 * their rows through build.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.view.View;

import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RiskItemView_ extends RiskItemView implements HasViews {

    /**
     * Limits the notification to the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RiskItemView_(Context context, DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem,
            DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem.RiskCoefficientItemBean mRiskCoefficientItemBean) {
        super(context, mRiskItem, mRiskCoefficientItemBean);
        init_();
    }

    public static RiskItemView build(Context context, DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem,
            DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem.RiskCoefficientItemBean mRiskCoefficientItemBean) {
        RiskItemView_ instance = new RiskItemView_(context, mRiskItem, mRiskCoefficientItemBean);
        // Runs onFinishInflate by hand, because a view created in code is never inflated from XML.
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
