/*
 * Connects FoodCategoryProportionView to the AndroidAnnotations runtime. Construction runs init_,
 * which routes listener registration and the afterInject inflation to this instance's own
 * notifier, then restores the prior one. The first onFinishInflate, from a build method or from
 * XML inflation, notifies the listener. onViewChanged then fills the three fields by id before
 * calling initAfterView, so that hook always sees bound views.
 */
package com.alnedex.pd.view.foodplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodCategoryProportionView_
    extends FoodCategoryProportionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the binding step, so repeated onFinishInflate calls neither rebind nor rerun
     * initAfterView.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodCategoryProportionView_(Context context) {
        super(context);
        init_();
    }

    public FoodCategoryProportionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view created in code gets no such call from the
     * framework; without it the fields would stay null.
     */
    public static FoodCategoryProportionView build(Context context) {
        FoodCategoryProportionView_ instance = new FoodCategoryProportionView_(context);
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

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FoodCategoryProportionView build(Context context, AttributeSet attrs) {
        FoodCategoryProportionView_ instance = new FoodCategoryProportionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mColor = ((EffectColorButton) hasViews.internalFindViewById(R.id.mColor));
        mTextPercent = ((TextView) hasViews.internalFindViewById(R.id.mTextPercent));
        mTextName = ((TextView) hasViews.internalFindViewById(R.id.mTextName));
        initAfterView();
    }
}
