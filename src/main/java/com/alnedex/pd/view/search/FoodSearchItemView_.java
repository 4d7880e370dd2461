/*
 * Builds a FoodSearchItemView and binds its four child views. Construction runs init_, which makes
 * this instance's notifier current, registers the view, inflates the item layout through
 * afterInject and restores the prior notifier. The first onFinishInflate, triggered by build,
 * notifies the view. onViewChanged then assigns mImgFoodIcon, mEffectBtnRecommendPoint,
 * mTextFoodName and mTextFoodSubContent before calling initAfterViews. setData writes into all
 * four views, so it must wait until build returns.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodSearchItemView_
    extends FoodSearchItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * One-time flag: only the first onFinishInflate binds views and attaches the listener.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodSearchItemView_(Context context) {
        super(context);
        init_();
    }

    public FoodSearchItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FoodSearchItemView build(Context context) {
        FoodSearchItemView_ instance = new FoodSearchItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FoodSearchItemView build(Context context, AttributeSet attrs) {
        FoodSearchItemView_ instance = new FoodSearchItemView_(context, attrs);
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
        // The swap is undone right after afterInject, so other views built later register with
        // their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a layout view of another class throws ClassCastException in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImgFoodIcon = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgFoodIcon));
        mEffectBtnRecommendPoint = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnRecommendPoint));
        mTextFoodName = ((TextView) hasViews.internalFindViewById(R.id.mTextFoodName));
        mTextFoodSubContent = ((TextView) hasViews.internalFindViewById(R.id.mTextFoodSubContent));
        // Runs last, so the click listener is set only once every field is bound.
        initAfterViews();
    }

}
