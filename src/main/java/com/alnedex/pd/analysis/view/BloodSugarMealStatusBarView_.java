/*
 * Subclass that performs the annotation setup for BloodSugarMealStatusBarView. Each constructor
 * runs init_, which inflates the layout through afterInject while this instance's notifier is
 * active, then restores the prior notifier. On the first onFinishInflate the notifier calls
 * onViewChanged, which binds the three number views. No afterView step follows, and the build
 * factories call onFinishInflate themselves for views created in code.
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

public final class BloodSugarMealStatusBarView_ extends com.alnedex.pd.analysis.view.BloodSugarMealStatusBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the three lookups happen only on the first onFinishInflate call, even if it is called
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarMealStatusBarView_(Context context) {
        super(context);
        init_();
    }

    public BloodSugarMealStatusBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BloodSugarMealStatusBarView build(Context context) {
        BloodSugarMealStatusBarView_ instance_ = new BloodSugarMealStatusBarView_(context);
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
        // Keeps this registration local to the instance; restoring the previous notifier lets a
        // parent that is being built continue with its own.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public static BloodSugarMealStatusBarView build(Context context, AttributeSet attrs) {
        BloodSugarMealStatusBarView_ instance_ = new BloodSugarMealStatusBarView_(context, attrs);
        // Needed because construction in code does not fire onFinishInflate, which would leave the
        // text fields null.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups are the whole binding step, so setData works only after they have run.
        mTextBeforeMealNum = ((TextView) hasViews.internalFindViewById(R.id.mTextBeforeMealNum));
        mTextAfterMealNum = ((TextView) hasViews.internalFindViewById(R.id.mTextAfterMealNum));
        mTextTotalNum = ((TextView) hasViews.internalFindViewById(R.id.mTextTotalNum));
    }

}
