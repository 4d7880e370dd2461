/*
 * Builds FancyBannerView instances and wires their annotation hooks. init_ runs inject with this
 * view's own notifier installed, then registers it as a listener, then restores the previous
 * notifier. The first onFinishInflate fires that notifier, and onViewChanged binds the image and
 * title views and calls afterViews.
 */
package com.alnedex.pd.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FancyBannerView_
        extends FancyBannerView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards the notification so that view binding and afterViews run once, even if
     * onFinishInflate is called again, for example by build and later by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FancyBannerView_(Context context) {
        super(context);
        init_();
    }

    public FancyBannerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Code that creates the view directly must go through build. The bare constructor never calls
     * onFinishInflate, so the fields would stay unbound and the layout parameters unset.
     */
    public static FancyBannerView build(Context context) {
        FancyBannerView_ instance = new FancyBannerView_(context);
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
        // The notifier swap is scoped to this construction. Registrations made while inject runs
        // go to this instance's notifier, and the swap is undone afterward so that an outer
        // notifier is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static FancyBannerView build(Context context, AttributeSet attrs) {
        FancyBannerView_ instance = new FancyBannerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against the children that inject inflated, so the IDs must exist in
        // view_fancy_banner.
        mImageLoaderFancyTag = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImageLoaderFancyTag);
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        afterViews();
    }

}
