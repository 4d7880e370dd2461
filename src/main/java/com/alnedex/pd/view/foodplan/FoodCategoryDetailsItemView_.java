/*
 * Connects FoodCategoryDetailsItemView to the AndroidAnnotations runtime. Each constructor runs
 * init_, which makes this instance's notifier the current one, registers the instance with it,
 * lets afterInject inflate the layout, then puts the earlier notifier back. The first
 * onFinishInflate fires the notifier, and onViewChanged looks up each child by id and stores it in
 * the parent's fields. The build methods call onFinishInflate themselves, so instances made in
 * code are bound before being returned; instances inflated from XML get that call from the
 * framework.
 */
package com.alnedex.pd.view.foodplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.widget.overscroll.ext.OverHorizontalScrollView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodCategoryDetailsItemView_
    extends FoodCategoryDetailsItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes binding run once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodCategoryDetailsItemView_(Context context) {
        super(context);
        init_();
    }

    public FoodCategoryDetailsItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FoodCategoryDetailsItemView build(Context context) {
        FoodCategoryDetailsItemView_ instance = new FoodCategoryDetailsItemView_(context);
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
        // The current notifier is shared static state. Restoring the previous one keeps listeners
        // registered later from landing on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FoodCategoryDetailsItemView build(Context context, AttributeSet attrs) {
        FoodCategoryDetailsItemView_ instance = new FoodCategoryDetailsItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * An id absent from the inflated layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        mOverHorizontalScrollView = ((OverHorizontalScrollView) hasViews.internalFindViewById(R.id.mOverHorizontalScrollView));
        mTextFoodCategoryName = ((TextView) hasViews.internalFindViewById(R.id.mTextFoodCategoryName));
        mTextDosage = ((TextView) hasViews.internalFindViewById(R.id.mTextDosage));
        mTextAdvice = ((TextView) hasViews.internalFindViewById(R.id.mTextAdvice));
        mLinearHorizontal = ((LinearLayout) hasViews.internalFindViewById(R.id.mLinearHorizontal));
    }
}
