/*
 * Builds a DrugSearchItemView and binds its three child views. Construction runs init_, which
 * makes this instance's notifier current, registers the view, calls afterInject to inflate the
 * item layout and restores the prior notifier. The first onFinishInflate, triggered by build,
 * notifies the view. onViewChanged then looks up mDrugName, mShortStrength and mInsulinEfficacy
 * and calls initAfterViews to attach the click listener. Call setData only after build returns,
 * because it writes into these views.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrugSearchItemView_
    extends DrugSearchItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the lookup and listener setup happen once; a second onFinishInflate only forwards to
     * the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DrugSearchItemView_(Context context) {
        super(context);
        init_();
    }

    public DrugSearchItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static DrugSearchItemView build(Context context) {
        DrugSearchItemView_ instance = new DrugSearchItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DrugSearchItemView build(Context context, AttributeSet attrs) {
        DrugSearchItemView_ instance = new DrugSearchItemView_(context, attrs);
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
        // Only this instance's notifier is current while afterInject runs; the previous one is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type surfaces as ClassCastException in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDrugName = ((TextView) hasViews.internalFindViewById(R.id.mDrugName));
        mShortStrength = ((LinearLayout) hasViews.internalFindViewById(R.id.mShortStrength));
        mInsulinEfficacy = ((EffectColorButton) hasViews.internalFindViewById(R.id.mInsulinEfficacy));
        // Runs after all lookups, so the click listener is attached only to a fully bound item.
        initAfterViews();
    }

}
