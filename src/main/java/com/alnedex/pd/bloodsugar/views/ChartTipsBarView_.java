/*
 * Binds the tip bar's fields and click handling. Each constructor registers the instance with its
 * own notifier. onFinishInflate fires that notifier once, which leads to onViewChanged: it looks
 * up the title and delete area, attaches a delete click if that view is found, and then calls
 * afterInject. init_ runs no inflation, so these lookups happen before afterInject inflates the
 * layout.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChartTipsBarView_
    extends ChartTipsBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes binding happen only once, even if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChartTipsBarView_(Context context) {
        super(context);
        init_();
    }

    /**
     * build calls onFinishInflate itself, so the returned bar is already inflated and wired.
     */
    public static ChartTipsBarView build(Context context) {
        ChartTipsBarView_ instance = new ChartTipsBarView_(context);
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
        // This instance's notifier is made current only while registering, then the previous one
        // is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)(findViewById(id));
    }

    public static ChartTipsBarView build(Context context, AttributeSet attrs) {
        ChartTipsBarView_ instance = new ChartTipsBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public ChartTipsBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        View view_mLayoutDelete = hasViews.internalFindViewById(R.id.mLayoutDelete);
        // When the delete view isn't present yet, no listener is attached here; afterInject
        // attaches onClick to it after inflating.
        if (view_mLayoutDelete!= null) {
            view_mLayoutDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChartTipsBarView_.this.mLayoutDelete(view);
                }
            });
        }
        // afterInject runs last, after the lookups.
        afterInject();
    }

}
