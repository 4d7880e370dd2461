/*
 * Binds the high-event card's views and hooks its error-layout click through the
 * AndroidAnnotations notifier. Each constructor runs init_, which swaps in this instance's
 * notifier, registers the instance, and calls afterInject to inflate the layout before restoring
 * the previous notifier. build then calls onFinishInflate, which fires the notifier once.
 * onViewChanged looks up the children, sets the retry listener and calls afterView, which loads
 * the chart page.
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

public final class GlucoseHighEventView_
    extends GlucoseHighEventView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the view lookup and afterView, and therefore the page load, to a single run per
     * instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GlucoseHighEventView_(Context context) {
        super(context);
        init_();
    }

    public GlucoseHighEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view created in code never goes through XML
     * inflation. Without it afterView would not load the chart.
     */
    public static GlucoseHighEventView build(Context context) {
        GlucoseHighEventView_ instance = new GlucoseHighEventView_(context);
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
        // Registration must happen while this instance's notifier is current. Otherwise the
        // listener would land on whichever notifier was installed before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Inflates the children here, so the ids already resolve when onFinishInflate triggers
        // onViewChanged.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static GlucoseHighEventView build(Context context, AttributeSet attrs) {
        GlucoseHighEventView_ instance = new GlucoseHighEventView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null.
        mAnalysisTitleView = ((AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView));
        mX5WebView = ((X5WebView) hasViews.internalFindViewById(R.id.mX5WebView));
        mLayoutH5Error = hasViews.internalFindViewById(R.id.mLayoutH5Error);
        mTextTimes = ((TextView) hasViews.internalFindViewById(R.id.mTextTimes));
        mTextAverageTime = ((TextView) hasViews.internalFindViewById(R.id.mTextAverageTime));
        mTextRiskCoefficinet = ((TextView) hasViews.internalFindViewById(R.id.mTextRiskCoefficinet));
        mRiskPeriodCauseAnalysisView = ((RiskPeriodCauseAnalysisView) hasViews.internalFindViewById(R.id.mRiskPeriodCauseAnalysisView));
        // The retry listener is attached only when the error layout exists.
        if (mLayoutH5Error!= null) {
            mLayoutH5Error.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GlucoseHighEventView_.this.mLayoutH5Error();
                }
            });
        }
        // Runs after all fields are set, because afterView uses mAnalysisTitleView, mX5WebView and
        // mLayoutH5Error.
        afterView();
    }

}
