/*
 * Subclass that binds SNSArticleView's annotated views. The constructors inflate the layout
 * through inject(), and the first onFinishInflate finds the image and title views by id and stores
 * them in the fields. The static build methods create an instance and run onFinishInflate straight
 * away, so views made in code are usable on return.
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

public final class SNSArticleView_ extends SNSArticleView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the view lookup to the first onFinishInflate; later calls go straight to the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SNSArticleView_(Context context) {
        super(context);
        init_();
    }

    public SNSArticleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SNSArticleView build(Context context) {
        SNSArticleView_ instance = new SNSArticleView_(context);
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
        // Swapping in this view's notifier around inject() ties the listener registration to it;
        // restoring the previous one afterwards leaves the global notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SNSArticleView build(Context context, AttributeSet attrs) {
        SNSArticleView_ instance = new SNSArticleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImagePic = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImagePic));
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
    }
}
