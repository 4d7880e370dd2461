/*
 * Binds the child views of MoodRecordItemView. The constructor runs init_, which inflates the
 * layout while this instance's notifier is installed. build then calls onFinishInflate, and on its
 * first call the view is passed to onViewChanged, which assigns each field by id and then runs
 * afterViews. Use build, or the constructor followed by onFinishInflate, so the fields are set
 * before setData.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoodRecordItemView_ extends MoodRecordItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards the binding so a later onFinishInflate call does not look the views up again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MoodRecordItemView_(Context context) {
        super(context);
        init_();
    }

    public static MoodRecordItemView build(Context context) {
        MoodRecordItemView_ instance_ = new MoodRecordItemView_(context);
        instance_.onFinishInflate();
        return instance_;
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
        // The static notifier is swapped in only for the duration of inject, so this view
        // registers with its own notifier. The previous notifier is then restored for any other
        // view being set up.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field comes from findViewById on this view, so a layout without one of these ids
        // leaves that field null.
        mImgIcon = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon);
        mArrowRight = (ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight);
        mTextTime = (TextView) hasViews.internalFindViewById(R.id.mTextTime);
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextRemark = (TextView) hasViews.internalFindViewById(R.id.mTextRemark);
        mTextValue = (TextView) hasViews.internalFindViewById(R.id.mTextValue);
        // afterViews runs only after every field has been assigned.
        afterViews();
        afterViews();
    }
}
