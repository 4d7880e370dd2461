/*
 * Extends CoverTipView to bind its child views and to move two calls onto other threads. Each
 * constructor runs init_, which registers this object with its own notifier. The first
 * onFinishInflate call fires that notifier, so onViewChanged looks up mImageTip and mTextTip and
 * then calls afterView. close is posted to the UI thread, while closeAfterMills runs the inherited
 * method on a background executor.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoverTipView_ extends CoverTipView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the notifier fire only on the first onFinishInflate call, so views are bound and
     * afterView runs once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CoverTipView_(Context context) {
        super(context);
        init_();
    }

    public CoverTipView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view built in code does not pass through the layout
     * inflater that would call it.
     */
    public static CoverTipView build(Context context) {
        CoverTipView_ coverTipView = new CoverTipView_(context);
        coverTipView.onFinishInflate();
        return coverTipView;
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
        // Swaps in this view's notifier so the registration and inject() attach to it, then
        // restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int resourceId) {
        // Unchecked cast: a wrong id or view type surfaces as a ClassCastException at the caller's
        // cast, not here.
        return ((T)(findViewById(resourceId)));
    }

    public static CoverTipView build(Context context, AttributeSet attrs) {
        CoverTipView_ coverTipView = new CoverTipView_(context, attrs);
        coverTipView.onFinishInflate();
        return coverTipView;
    }

    public void onViewChanged(HasViews hasViews) {
        mImageTip = ((ImageView) hasViews.internalFindViewById(R.id.mImageTip));
        mTextTip = ((TextView) hasViews.internalFindViewById(R.id.mTextTip));
        afterView();
    }

    void close() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CoverTipView_.super.close();
            }
        }, 0L);
    }

    public void closeAfterMills(final long mills) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CoverTipView_.super.closeAfterMills(mills);
                } catch (Throwable e) {
                    // Reports a failure in the background task through the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
