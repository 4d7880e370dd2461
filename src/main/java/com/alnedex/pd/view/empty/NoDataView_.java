/*
 * Wires NoDataView. The constructors run init_, which inflates the layout with this instance's
 * notifier active. onFinishInflate then looks up the image, button and root container once. The
 * build factories call onFinishInflate so that a view created in code is bound before it is
 * returned, and inflation from XML gets the same call from the framework. Unlike the login view,
 * it has no click handler and no step after binding.
 */
package com.alnedex.pd.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoDataView_ extends NoDataView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the lookup happens only on the first onFinishInflate, even if both build and the
     * framework call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NoDataView_(Context context) {
        super(context);
        init_();
    }

    public NoDataView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Without the onFinishInflate call the fields stay null and setEmptyImage or setEmptyText
     * would throw.
     */
    public static NoDataView build(Context context) {
        NoDataView_ instance = new NoDataView_(context);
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
        // The listener is registered on the notifier made current here, so the view lookup later
        // targets this instance. The previous notifier is restored for any enclosing view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static NoDataView build(Context context, AttributeSet attrs) {
        NoDataView_ instance = new NoDataView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must exist in view_no_data, or the matching fields stay null and the setters or
        // addView fail.
        mImgEmptyTip = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgEmptyTip);
        mTextEmptyTip = (EffectColorButton) hasViews.internalFindViewById(R.id.mTextEmptyTip);
        mRootView = (ViewGroup) hasViews.internalFindViewById(R.id.mRootView);
    }

}
