/*
 * Connects FoodDetailsItemView to the AndroidAnnotations runtime. Construction runs init_, which
 * inflates the layout through afterInject while this instance's notifier is current, and the first
 * onFinishInflate calls onViewChanged. That callback fills the image, text and left-view fields by
 * id. It also attaches a click listener that forwards taps on the mRootView child to the parent's
 * mRootView method. FoodCategoryDetailsItemView creates these tiles with build(Context), which
 * triggers the binding before returning.
 */
package com.alnedex.pd.view.foodplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodDetailsItemView_
    extends FoodDetailsItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Limits binding, and with it the click listener setup, to a single run per instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodDetailsItemView_(Context context) {
        super(context);
        init_();
    }

    public FoodDetailsItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FoodDetailsItemView build(Context context) {
        FoodDetailsItemView_ instance = new FoodDetailsItemView_(context);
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

    /**
     * The notifier swap must wrap afterInject so that the listener registered just before it
     * belongs to this instance; the previous notifier is restored afterwards.
     */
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

    public static FoodDetailsItemView build(Context context, AttributeSet attrs) {
        FoodDetailsItemView_ instance = new FoodDetailsItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mImg = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImg));
        mTextName = ((TextView) hasViews.internalFindViewById(R.id.mTextName));
        mTextCal = ((TextView) hasViews.internalFindViewById(R.id.mTextCal));
        mLeftView = hasViews.internalFindViewById(R.id.mLeftView);
        View view_mRootView = hasViews.internalFindViewById(R.id.mRootView);
        // A layout without this id gets no click handling instead of a NullPointerException.
        if (view_mRootView != null) {
            view_mRootView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    mRootView();
                }
            });
        }
    }
}
