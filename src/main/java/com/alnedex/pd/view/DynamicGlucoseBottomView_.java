/*
 * Sets up DynamicGlucoseBottomView. The constructors inflate its layout through afterInject while
 * this instance's notifier is installed. The first onFinishInflate then binds mTabLayout and runs
 * initView. The build methods construct and call onFinishInflate at once, so the returned bar
 * already has its tabs and listener.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.widget.tablayout.SegmentTabLayout;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicGlucoseBottomView_
    extends DynamicGlucoseBottomView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the binding and initView run once, even if onFinishInflate repeats.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DynamicGlucoseBottomView_(Context context) {
        super(context);
        init_();
    }

    public DynamicGlucoseBottomView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static DynamicGlucoseBottomView build(Context context) {
        DynamicGlucoseBottomView_ instance = new DynamicGlucoseBottomView_(context);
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
        // This notifier must be current during registration so that this view, not some outer one,
        // receives onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * The mixin builder for {@link DynamicGlucoseBottomView}.
     * 
     */
    public static DynamicGlucoseBottomView build(Context context, AttributeSet attrs) {
        DynamicGlucoseBottomView_ instance = new DynamicGlucoseBottomView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding must come before initView, which calls methods on mTabLayout.
        mTabLayout = ((SegmentTabLayout) hasViews.internalFindViewById(R.id.mTabLayout));
        initView();
    }

}
