/*
 * Subclass that wires the view together. Each constructor runs afterInject to inflate the layout
 * while a per-instance notifier is installed. Later, the first onFinishInflate fires that
 * notifier, which looks up the image by id and starts its animation. Use build to get an instance
 * outside XML inflation, since build calls onFinishInflate itself.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alnedex.common.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonkeyRunningView_ extends MonkeyRunningView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MonkeyRunningView_(Context context) {
        super(context);
        init_();
    }

    public MonkeyRunningView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MonkeyRunningView build(Context context) {
        MonkeyRunningView_ instance = new MonkeyRunningView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes binding run at most once, even when onFinishInflate is called again, as
        // happens after build.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only around afterInject so that registration reaches this
        // instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MonkeyRunningView build(Context context, AttributeSet attrs) {
        MonkeyRunningView_ instance = new MonkeyRunningView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImageMonkey = (ImageView) hasViews.internalFindViewById(R.id.mImageMonkey);
        afterView();
    }
}
