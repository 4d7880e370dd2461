/*
 * Subclass of FoodCommentView that adds the AndroidAnnotations view hooks. build creates an
 * instance and calls onFinishInflate on it at once, so a view made in code gets the same one-time
 * notification as one inflated from XML. init_ makes this instance's notifier current and restores
 * the previous one straight away, registering nothing in between.
 */
package com.alnedex.pd.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodCommentView_ extends FoodCommentView
                                    implements HasViews {

    /**
     * Set on the first onFinishInflate, so later calls skip the notification but still reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodCommentView_(Context context) {
        super(context);
        init_();
    }

    public FoodCommentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this instead of the bare constructor when creating the view in code. Android calls
     * onFinishInflate only for views inflated from XML, so it is called here by hand.
     */
    public static FoodCommentView build(Context context) {
        FoodCommentView_ instance = new FoodCommentView_(context);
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
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets the notifier look children up through HasViews. The cast is unchecked, so a wrong T
     * fails where the caller uses the result.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static FoodCommentView build(Context context, AttributeSet attrs) {
        FoodCommentView_ instance = new FoodCommentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
