/*
 * Concrete subclass that wires SNSDetailHeaderView: both constructors run inject() to inflate the
 * layout while this instance's notifier is current, and the first onFinishInflate looks up the
 * three child views and then runs afterViews(). build() calls onFinishInflate straight away, and
 * XML inflation calls it as well; an instance made with the constructor alone keeps its view
 * fields null until that happens.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.view.empty.NoDataView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SNSDetailHeaderView_ extends SNSDetailHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guard so the view lookup and afterViews() run once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SNSDetailHeaderView_(Context context) {
        super(context);
        init_();
    }

    public SNSDetailHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SNSDetailHeaderView build(Context context) {
        SNSDetailHeaderView_ instance_ = new SNSDetailHeaderView_(context);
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

    /**
     * Swaps in this instance's notifier for the duration of inject() so the listener registration
     * lands on this view, then restores the previous one so an enclosing build keeps its own.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public static SNSDetailHeaderView build(Context context, AttributeSet attrs) {
        SNSDetailHeaderView_ instance_ = new SNSDetailHeaderView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * The lookups must precede afterViews(), which dereferences mNoDataView.
     */
    public void onViewChanged(HasViews hasViews) {
        mSNSContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.mSNSContainer));
        mTextCommentCount = ((TextView) hasViews.internalFindViewById(R.id.mTextCommentCount));
        mNoDataView = ((NoDataView) hasViews.internalFindViewById(R.id.mNoDataView));
        afterViews();
    }
}
