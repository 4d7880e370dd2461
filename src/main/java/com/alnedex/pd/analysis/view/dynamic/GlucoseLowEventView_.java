/*
 * Binds the low-event card's views and hooks its retry click through the AndroidAnnotations
 * notifier. Each constructor runs init_: it swaps in this instance's notifier, registers the
 * instance, inflates the layout via afterInject, then restores the previous notifier. build calls
 * onFinishInflate, which fires the notifier once. onViewChanged then resolves every child,
 * attaches the click listener and calls afterView, so the chart page loads only after the fields
 * are set.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.analysis.view.AnalysisTitleView;
import com.alnedex.pd.view.X5WebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlucoseLowEventView_
    extends GlucoseLowEventView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the lookup and the page load from running twice when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GlucoseLowEventView_(Context context) {
        super(context);
        init_();
    }

    public GlucoseLowEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view created in code is not inflated from XML, so this manual onFinishInflate is what
     * triggers the binding.
     */
    public static GlucoseLowEventView build(Context context) {
        GlucoseLowEventView_ instance = new GlucoseLowEventView_(context);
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
        // Installing this instance's notifier first makes the registration below attach to it
        // rather than to an outer one. Restoring the previous notifier afterwards keeps the shared
        // static state unchanged for callers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The layout is inflated here, so the children exist when the ids are looked up.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static GlucoseLowEventView build(Context context, AttributeSet attrs) {
        GlucoseLowEventView_ instance = new GlucoseLowEventView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields a null field.
        mAnalysisTitleView = ((AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView));
        mX5WebView = ((X5WebView) hasViews.internalFindViewById(R.id.mX5WebView));
        mLayoutH5Error = hasViews.internalFindViewById(R.id.mLayoutH5Error);
        mTextTimes = ((TextView) hasViews.internalFindViewById(R.id.mTextTimes));
        mTextAverageTime = ((TextView) hasViews.internalFindViewById(R.id.mTextAverageTime));
        mTextRiskCoefficinet = ((TextView) hasViews.internalFindViewById(R.id.mTextRiskCoefficinet));
        mRiskPeriodCauseAnalysisView = ((RiskPeriodCauseAnalysisView) hasViews.internalFindViewById(R.id.mRiskPeriodCauseAnalysisView));
        // The retry listener is attached only when an error layout is present.
        if (mLayoutH5Error!= null) {
            mLayoutH5Error.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View view) {
                    GlucoseLowEventView_.this.mLayoutH5Error();
                }
            });
        }
        // Called last because it reads mAnalysisTitleView, mX5WebView and mLayoutH5Error.
        afterView();
    }

}
