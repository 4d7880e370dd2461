/*
 * Subclass that wires up FancyTagView's annotated members. Each constructor inflates the layout
 * through inject(). The first onFinishInflate looks up the image and title views, assigns them to
 * the fields and then calls afterViews. The static build methods construct an instance and call
 * onFinishInflate at once, for views made in code rather than inflated from XML.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FancyTagView_ extends FancyTagView implements HasViews, OnViewChangedListener {

    /**
     * Makes the view lookup and afterViews run only on the first onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FancyTagView_(Context context) {
        super(context);
        init_();
    }

    public FancyTagView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FancyTagView build(Context context) {
        FancyTagView_ instance = new FancyTagView_(context);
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
        // This view's notifier is installed while inject() runs, so the listener is registered
        // with it; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view with that id.
        return (T) findViewById(id);
    }

    public static FancyTagView build(Context context, AttributeSet attrs) {
        FancyTagView_ instance = new FancyTagView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImageLoaderFancyTag = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImageLoaderFancyTag));
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        afterViews();
    }
}
