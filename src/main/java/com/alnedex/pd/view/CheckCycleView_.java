/*
 * Runs CheckCycleView's annotated setup in a fixed order. Each constructor calls init_, which
 * temporarily installs this instance's notifier, registers the instance as its listener and calls
 * afterInject to inflate the layout. The first onFinishInflate, called by build or by the
 * framework after XML inflation, fires the notifier. onViewChanged then binds mTabLayout and
 * mEffectBtnSelfSelect, and only after that calls initView.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.tablayout.SegmentTabLayout;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckCycleView_
        extends CheckCycleView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards onFinishInflate so that view binding and initView run only once, even if it is called
     * again.
     */
    private boolean alreadyInflated_ = false;

    public CheckCycleView_(Context context) {
        super(context);
        init_();
    }

    public CheckCycleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CheckCycleView build(Context context) {
        CheckCycleView_ instance = new CheckCycleView_(context);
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
        // Restores the previous notifier, so an enclosing view that is being built at the same
        // time keeps its own listener.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CheckCycleView build(Context context, AttributeSet attrs) {
        CheckCycleView_ instance = new CheckCycleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = (SegmentTabLayout) hasViews.internalFindViewById(R.id.mTabLayout);
        mEffectBtnSelfSelect = (EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnSelfSelect);
        initView();
    }

}
