/*
 * Binds the pie chart view's fields and starts its setup. Each constructor calls init_, which
 * makes this instance's own notifier current, registers the instance with it, runs init so the
 * layout is inflated, and then restores the previous notifier. onFinishInflate fires that notifier
 * once. That leads to onViewChanged, which looks up each child view by id and then calls
 * initViews. The build methods call onFinishInflate themselves, so an instance created in code has
 * its fields bound before it is returned.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.view.chart.PieChartView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarPieChartView_
        extends BloodSugarPieChartView
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, which holds the listener registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes binding happen only once, even if onFinishInflate runs both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    public BloodSugarPieChartView_(Context context, String patientId) {
        super(context, patientId);
        init_();
    }

    /**
     * Use this rather than the constructor, because only build triggers the binding for a view
     * created in code.
     */
    public static BloodSugarPieChartView build(Context context, String patientId) {
        BloodSugarPieChartView_ instance = new BloodSugarPieChartView_(context, patientId);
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
        // replaceNotifier swaps the current static notifier, so the registration below goes to
        // this instance's notifier. Restoring the previous notifier afterwards leaves any outer
        // registration undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init inflates the layout while the swap is in effect, so the child views exist before
        // onViewChanged looks them up.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched type surfaces as a ClassCastException where the
        // result is used.
        return (T)(findViewById(id));
    }

    public static BloodSugarPieChartView build(Context context, AttributeSet attrs) {
        BloodSugarPieChartView_ instance = new BloodSugarPieChartView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public BloodSugarPieChartView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        mPieChartView = ((PieChartView) hasViews.internalFindViewById(R.id.mPieChartView));
        mTextTotalRecordNum = ((TextView) hasViews.internalFindViewById(R.id.mTextTotalRecordNum));
        mTextHighNum = ((TextView) hasViews.internalFindViewById(R.id.mTextHighNum));
        mTextNormalNum = ((TextView) hasViews.internalFindViewById(R.id.mTextNormalNum));
        mTextLowNum = ((TextView) hasViews.internalFindViewById(R.id.mTextLowNum));
        mTextRateHigh = ((TextView) hasViews.internalFindViewById(R.id.mTextRateHigh));
        mTextRateNormal = ((TextView) hasViews.internalFindViewById(R.id.mTextRateNormal));
        mTextRateLow = ((TextView) hasViews.internalFindViewById(R.id.mTextRateLow));
        mTextTarget = ((TextView) hasViews.internalFindViewById(R.id.mTextTarget));
        mLinearManagerGoal = ((LinearLayout) hasViews.internalFindViewById(R.id.mLinearManagerGoal));
        // initViews runs last, after every field has been assigned.
        initViews();
    }

}
