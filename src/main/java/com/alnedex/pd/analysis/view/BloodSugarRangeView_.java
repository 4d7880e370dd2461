/*
 * Subclass that performs the annotation setup for BloodSugarRangeView. The constructors call
 * init_, which runs afterInject to inflate the layout while this instance's notifier is active and
 * then restores the previous one. The first onFinishInflate binds the title, high and low views
 * and then calls afterView to set the title and placeholders. The build factories call
 * onFinishInflate directly for views made in code.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarRangeView_ extends com.alnedex.pd.analysis.view.BloodSugarRangeView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second onFinishInflate call from rebinding the views and resetting the values to
     * placeholders.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarRangeView_(Context context) {
        super(context);
        init_();
    }

    public BloodSugarRangeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BloodSugarRangeView build(Context context) {
        BloodSugarRangeView_ instance_ = new BloodSugarRangeView_(context);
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
        // Registration goes to this instance's notifier only while it is installed, and the
        // previous notifier is put back at once.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public static BloodSugarRangeView build(Context context, AttributeSet attrs) {
        BloodSugarRangeView_ instance_ = new BloodSugarRangeView_(context, attrs);
        // Triggers binding for a view made in code; without it the fields stay null and setData
        // silently does nothing.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mAnalysisTitleView = ((AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView));
        mTextHigh = ((TextView) hasViews.internalFindViewById(R.id.mTextHigh));
        mTextLow = ((TextView) hasViews.internalFindViewById(R.id.mTextLow));
        // Runs after all three lookups so the placeholders land on bound views.
        afterView();
    }

}
