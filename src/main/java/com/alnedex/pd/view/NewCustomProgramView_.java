/*
 * Runs the injection lifecycle for NewCustomProgramView. Each constructor calls afterInject to
 * inflate the layout while this instance's notifier is installed. onFinishInflate then binds every
 * view field and calls initAfterView, once per instance. build creates an instance and calls
 * onFinishInflate itself, which the layout inflater would otherwise trigger, so views made in code
 * get bound too.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewCustomProgramView_ extends com.alnedex.pd.view.NewCustomProgramView implements HasViews, OnViewChangedListener {

    /**
     * Guards binding so that initAfterView, which appends to mImageList and sets listeners, runs
     * only once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewCustomProgramView_(Context context) {
        super(context);
        init_();
    }

    public NewCustomProgramView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static NewCustomProgramView build(Context context) {
        NewCustomProgramView_ instance = new NewCustomProgramView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static NewCustomProgramView build(Context context, AttributeSet attrs) {
        NewCustomProgramView_ instance = new NewCustomProgramView_(context, attrs);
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
        // The static notifier is swapped so that the registration below lands on this instance's
        // notifier. The previous notifier is then restored for any enclosing view still being
        // built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        // Every field must be set before initAfterView runs, because it builds mImageList from
        // these references in slot order.
        mTextRowName = (TextView) hasViews.internalFindViewById(R.id.mTextRowName);
        mImageBeforeDawn = (ImageView) hasViews.internalFindViewById(R.id.mImageBeforeDawn);
        mImageBeforeBreakfast = (ImageView) hasViews.internalFindViewById(R.id.mImageBeforeBreakfast);
        mImageAfterBreakfast = (ImageView) hasViews.internalFindViewById(R.id.mImageAfterBreakfast);
        mImageBeforeLunch = (ImageView) hasViews.internalFindViewById(R.id.mImageBeforeLunch);
        mImageAfterLunch = (ImageView) hasViews.internalFindViewById(R.id.mImageAfterLunch);
        mImageBeforeDinner = (ImageView) hasViews.internalFindViewById(R.id.mImageBeforeDinner);
        mImageAfterDinner = (ImageView) hasViews.internalFindViewById(R.id.mImageAfterDinner);
        mImageBeforeSleep = (ImageView) hasViews.internalFindViewById(R.id.mImageBeforeSleep);
        initAfterView();
    }
}
