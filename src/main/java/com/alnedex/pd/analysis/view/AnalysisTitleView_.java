/*
 * A subclass that binds AnalysisTitleView's child view, using the same pattern as the label view.
 * Each constructor runs init_: it installs this view's notifier, registers the view, calls
 * afterInject to inflate the layout, then restores the previous notifier. The first
 * onFinishInflate fires the notifier, and onViewChanged looks up mTextTitle. The build factories
 * call onFinishInflate immediately, so the title view is usable as soon as they return.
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

public final class AnalysisTitleView_
    extends AnalysisTitleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the lookup to one run even if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AnalysisTitleView_(Context context) {
        super(context);
        init_();
    }

    public AnalysisTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AnalysisTitleView build(Context context) {
        AnalysisTitleView_ instance = new AnalysisTitleView_(context);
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
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Inflation happens while this view's notifier is current, so the layout's views exist
        // before the lookup fires.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static AnalysisTitleView build(Context context, AttributeSet attrs) {
        AnalysisTitleView_ instance = new AnalysisTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Until this runs mTextTitle is null, so setTitle or setTitleColor called earlier would
        // throw.
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
    }

}
