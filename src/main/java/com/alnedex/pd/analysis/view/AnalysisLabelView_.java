/*
 * A subclass that binds AnalysisLabelView's child views. Each constructor runs init_, which
 * installs this view's notifier and registers the view as its listener. It then calls initView to
 * inflate the layout and restores the previous notifier. The first onFinishInflate fires the
 * notifier, which calls onViewChanged to look up the four child views by id. The build factories
 * call onFinishInflate at once, so a view created in code has its children bound on return.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.view.GradientCircleView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnalysisLabelView_
    extends AnalysisLabelView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the binding run only once, even when onFinishInflate is called by build and again
     * later.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AnalysisLabelView_(Context context) {
        super(context);
        init_();
    }

    public AnalysisLabelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AnalysisLabelView build(Context context) {
        AnalysisLabelView_ instance = new AnalysisLabelView_(context);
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
        // Registration goes to the notifier current at this moment, so this view's own notifier is
        // swapped in first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initView();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's expected type must match the view found at that id.
        return ((T) findViewById(id));
    }

    public static AnalysisLabelView build(Context context, AttributeSet attrs) {
        AnalysisLabelView_ instance = new AnalysisLabelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Until this runs all four fields are null, which is why the parent's setters check for
        // null.
        mGradientCircleView = ((GradientCircleView) hasViews.internalFindViewById(R.id.mGradientCircleView));
        mTextName = ((TextView) hasViews.internalFindViewById(R.id.mTextName));
        mTextValue = ((TextView) hasViews.internalFindViewById(R.id.mTextValue));
        mTextUnit = ((TextView) hasViews.internalFindViewById(R.id.mTextUnit));
    }

}
