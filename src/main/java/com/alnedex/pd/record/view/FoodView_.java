/*
 * Completes FoodView's setup. Construction runs inject with this instance registered on its own
 * notifier, and the first onFinishInflate fires onViewChanged. That call binds the three child
 * views by id and then runs afterViews. build does construction and inflation in one step, so its
 * result is ready for setData.
 */
package com.alnedex.pd.record.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodView_
    extends FoodView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps view binding and afterViews to one pass, however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodView_(Context context) {
        super(context);
        init_();
    }

    public static FoodView build(Context context) {
        FoodView_ instance = new FoodView_(context);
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
        // Registered before inject so the listener attaches to this instance's notifier; the
        // previous notifier is put back right after.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids come from item_food, which inject inflated; if an id is absent, its field stays
        // null.
        mImgFoodIcon = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgFoodIcon));
        mTextFoodName = ((TextView) hasViews.internalFindViewById(R.id.mTextFoodName));
        mTextFoodSubContent = ((TextView) hasViews.internalFindViewById(R.id.mTextFoodSubContent));
        afterViews();
    }

}
