/*
 * Wires SearchNoDataView. Each constructor runs init_, which inflates view_search_no_data with
 * this instance's notifier active. The first onFinishInflate looks up the image, button and root
 * container. The build factories trigger that call themselves so that a view made in code comes
 * back bound, and inflation from XML gets the call from the framework. Nothing extra runs after
 * binding.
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

public final class SearchNoDataView_ extends SearchNoDataView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate from repeating the lookup.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchNoDataView_(Context context) {
        super(context);
        init_();
    }

    public SearchNoDataView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Binds the views before returning, because a constructor alone leaves the fields null and the
     * setters would throw.
     */
    public static SearchNoDataView build(Context context) {
        SearchNoDataView_ instance = new SearchNoDataView_(context);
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
        // Making this notifier current is what ties the listener registration to this instance.
        // Restoring the old one afterwards leaves any enclosing view's binding intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SearchNoDataView build(Context context, AttributeSet attrs) {
        SearchNoDataView_ instance = new SearchNoDataView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must exist in view_search_no_data, or the matching fields stay null and the
        // setters or addView fail.
        mImgEmptyTip = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgEmptyTip);
        mTextEmptyTip = (EffectColorButton) hasViews.internalFindViewById(R.id.mTextEmptyTip);
        mRootView = (ViewGroup) hasViews.internalFindViewById(R.id.mRootView);
    }

}
