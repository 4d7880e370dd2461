/*
 * Sets up HotKeywordView. The base constructor already inflates and binds everything, so init_
 * only swaps this instance's notifier in and then restores the previous one, without registering a
 * listener. onFinishInflate therefore notifies an empty notifier on its first call and then defers
 * to the framework. The build methods construct and call onFinishInflate at once.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotKeywordView_
    extends HotKeywordView
    implements HasViews
{

    /**
     * Limits the notification to the first onFinishInflate, though nothing listens to it here.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HotKeywordView_(Context context) {
        super(context);
        init_();
    }

    public HotKeywordView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HotKeywordView build(Context context) {
        HotKeywordView_ instance = new HotKeywordView_(context);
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
        // The previous notifier is restored right away, since nothing in this view needs to
        // register.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * The mixin builder for {@link HotKeywordView}.
     * 
     */
    public static HotKeywordView build(Context context, AttributeSet attrs) {
        HotKeywordView_ instance = new HotKeywordView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
