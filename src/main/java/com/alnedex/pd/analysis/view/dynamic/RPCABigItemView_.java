/*
 * Subclass of RPCABigItemView that adds the HasViews lookup hook and a build factory. The parent
 * constructor already inflates and fills the view, so init_ only swaps the static notifier in and
 * straight back out, and no listener is registered. onFinishInflate therefore notifies an empty
 * notifier, and build mostly just constructs the instance and runs the base onFinishInflate.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.view.View;

import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RPCABigItemView_ extends RPCABigItemView implements HasViews {

    /**
     * Limits the notification to the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RPCABigItemView_(Context context, DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem) {
        super(context, mRiskItem);
        init_();
    }

    public static RPCABigItemView build(Context context, DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem) {
        // Construction does all the inflation; the call below only completes the inflate callback
        // chain.
        RPCABigItemView_ instance = new RPCABigItemView_(context, mRiskItem);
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
        // Unchecked cast: the caller's expected type decides the cast, so a wrong type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

}
