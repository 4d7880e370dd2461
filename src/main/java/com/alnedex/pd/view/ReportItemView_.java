/*
 * Runs ReportItemView's lifecycle. The constructors call afterInject to inflate the layout while
 * this instance's notifier is installed as the static one. onFinishInflate then binds mTextTitle,
 * mTextValue and mTextUnit and calls initAfterViews. build gives views made in code that second
 * step, which the layout inflater otherwise triggers.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportItemView_ extends com.alnedex.pd.view.ReportItemView implements HasViews, OnViewChangedListener {

    /**
     * Keeps initAfterViews from running twice, which after a setData call would record the changed
     * colour as the default.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReportItemView_(Context context) {
        super(context);
        init_();
    }

    public ReportItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ReportItemView build(Context context) {
        ReportItemView_ instance = new ReportItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ReportItemView build(Context context, AttributeSet attrs) {
        ReportItemView_ instance = new ReportItemView_(context, attrs);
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
        // Registration goes to the notifier installed just above, so onViewChanged binds only this
        // view.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are set before initAfterViews reads mTextValue's colours.
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextValue = (TextView) hasViews.internalFindViewById(R.id.mTextValue);
        mTextUnit = (TextView) hasViews.internalFindViewById(R.id.mTextUnit);
        initAfterViews();
    }
}
