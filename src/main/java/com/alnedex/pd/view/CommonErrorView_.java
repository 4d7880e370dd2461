/*
 * Runs CommonErrorView's annotated setup. Each of the three constructors calls init_, which
 * installs this instance's notifier, registers the instance and calls afterInject to inflate the
 * layout and find its views, then restores the previous notifier. The first onFinishInflate, from
 * a build method or from the framework after XML inflation, fires onViewChanged. That method only
 * calls afterView, because the views are already found.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.entity.CommonError;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonErrorView_
        extends CommonErrorView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public CommonErrorView_(Context context) {
        super(context);
        init_();
    }

    public CommonErrorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The parent constructor stores the error before init_ runs, so the later afterView fills the
     * views from it.
     */
    public CommonErrorView_(Context context, CommonError commonError) {
        super(context, commonError);
        init_();
    }

    public static CommonErrorView build(Context context) {
        CommonErrorView_ instance = new CommonErrorView_(context);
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
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Used by addErrorView. Calling onFinishInflate here makes the view show the given error at
     * once.
     */
    public static CommonErrorView build(Context context, CommonError commonError) {
        CommonErrorView_ instance = new CommonErrorView_(context, commonError);
        instance.onFinishInflate();
        return instance;
    }

    public static CommonErrorView build(Context context, AttributeSet attrs) {
        CommonErrorView_ instance = new CommonErrorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterView();
    }

}
