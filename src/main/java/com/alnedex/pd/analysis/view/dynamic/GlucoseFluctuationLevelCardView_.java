/*
 * Wires the GlucoseFluctuationLevelCardView base to its layout through AndroidAnnotations. During
 * construction, afterInject runs while this card's notifier is installed, so the layout is
 * inflated and the card is registered as a listener. The first onFinishInflate fires
 * onViewChanged, which fills the five view fields and then calls afterView. The build methods
 * force that call for cards created in code.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.analysis.view.AnalysisTitleView;
import com.alnedex.pd.view.chart.BloodFluctuationLevelChartView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlucoseFluctuationLevelCardView_ extends GlucoseFluctuationLevelCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents the binding step from running again if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GlucoseFluctuationLevelCardView_(Context context)
    {
        super(context);
        init_();
    }

    public GlucoseFluctuationLevelCardView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public static GlucoseFluctuationLevelCardView build(Context context)
    {
        GlucoseFluctuationLevelCardView_ instance = new GlucoseFluctuationLevelCardView_(context);
        // Without this call a card created in code would keep null view fields, and every setter
        // on it would fail.
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is captured and restored so that only this card's registration
        // happens while its own notifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public static GlucoseFluctuationLevelCardView build(Context context, AttributeSet attributeset)
    {
        GlucoseFluctuationLevelCardView_ instance = new GlucoseFluctuationLevelCardView_(context, attributeset);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews)
    {
        mAnalysisTitleView = ((AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView));
        mTextStatus = ((TextView) hasViews.internalFindViewById(R.id.mTextStatus));
        mTextVariationCoefficient = ((TextView) hasViews.internalFindViewById(R.id.mTextVariationCoefficient));
        mBloodFluctuationLevelChartView = ((BloodFluctuationLevelChartView) hasViews.internalFindViewById(R.id.mBloodFluctuationLevelChartView));
        mRiskPeriodCauseAnalysisView = ((RiskPeriodCauseAnalysisView) hasViews.internalFindViewById(R.id.mRiskPeriodCauseAnalysisView));
        // Called last, after all five fields are set, so the title view is bound before afterView
        // uses it.
        afterView();
    }
}
