/*
 * Binds the six count and rate TextView fields of BloodSugarStatusBarView to views looked up by id
 * once inflation finishes. Both constructors run init_, which installs this instance's notifier as
 * the current one. While it is installed, init_ registers the view as a listener and calls
 * afterInject, then restores the previous notifier. The first onFinishInflate fires the notifier,
 * and that reaches onViewChanged, which fills the fields. The build factories call onFinishInflate
 * themselves, so views created in code get the same binding as views inflated from a layout.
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

public final class BloodSugarStatusBarView_
    extends BloodSugarStatusBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the views from being bound twice when onFinishInflate runs again, for example once
     * from build and once from a layout.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarStatusBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BloodSugarStatusBarView build(Context context, AttributeSet attrs) {
        BloodSugarStatusBarView_ instance = new BloodSugarStatusBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public BloodSugarStatusBarView_(Context context) {
        super(context);
        init_();
    }

    public static BloodSugarStatusBarView build(Context context) {
        BloodSugarStatusBarView_ instance = new BloodSugarStatusBarView_(context);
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
        // The swap must surround the registration so this listener lands on this instance's
        // notifier. Restoring the previous notifier afterward leaves any enclosing component's
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast, so a wrong T fails with a ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in this view's hierarchy, so a missing
        // id leaves the matching field null.
        mTextHighNum = ((TextView) hasViews.internalFindViewById(R.id.mTextHighNum));
        mTextNormalNum = ((TextView) hasViews.internalFindViewById(R.id.mTextNormalNum));
        mTextLowNum = ((TextView) hasViews.internalFindViewById(R.id.mTextLowNum));
        mTextRateHigh = ((TextView) hasViews.internalFindViewById(R.id.mTextRateHigh));
        mTextRateNormal = ((TextView) hasViews.internalFindViewById(R.id.mTextRateNormal));
        mTextRateLow = ((TextView) hasViews.internalFindViewById(R.id.mTextRateLow));
    }

}
