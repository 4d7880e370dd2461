/*
 * Binds the child views of WHRecordItemView. The constructor calls init_, which inflates the
 * height/weight layout while this instance's notifier is current. build then calls
 * onFinishInflate, and on its first run it hands this view to onViewChanged, which assigns each
 * view field by id and then calls afterViews. Because the fields are filled only on that path,
 * create instances through build before calling setData.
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

public final class WHRecordItemView_ extends WHRecordItemView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a repeated onFinishInflate from rebinding the view fields.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WHRecordItemView_(Context context) {
        super(context);
        init_();
    }

    public static WHRecordItemView build(Context context) {
        WHRecordItemView_ instance_ = new WHRecordItemView_(context);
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
        // The notifier swap is scoped to inject alone: this view registers as the listener,
        // inflation runs, and the earlier notifier is put back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the result to a field of a specific view type
        // without casting it themselves.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields a null field, so the layout must contain every id looked up here.
        mImgIcon = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon);
        mArrowRight = (ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight);
        mTextTime = (TextView) hasViews.internalFindViewById(R.id.mTextTime);
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextRemark = (TextView) hasViews.internalFindViewById(R.id.mTextRemark);
        mTextValue = (TextView) hasViews.internalFindViewById(R.id.mTextValue);
        mTextUnit = (TextView) hasViews.internalFindViewById(R.id.mTextUnit);
        // afterViews is called only once all fields, including mTextUnit, have been assigned.
        afterViews();
        afterViews();
    }
}
