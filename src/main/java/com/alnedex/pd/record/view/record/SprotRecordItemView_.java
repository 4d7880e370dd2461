/*
 * Binds the child views of SprotRecordItemView, including the unit label. The constructor calls
 * init_, which inflates the sport layout while this view's own notifier is installed. build then
 * calls onFinishInflate once, which passes this view to onViewChanged to fill every view field by
 * id before afterViews runs. alreadyInflated_ keeps that binding from running twice. An instance
 * must go through build, or the constructor plus onFinishInflate, before setData can use its
 * fields.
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

public final class SprotRecordItemView_ extends SprotRecordItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that the field binding happens only once per instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SprotRecordItemView_(Context context) {
        super(context);
        init_();
    }

    public static SprotRecordItemView build(Context context) {
        SprotRecordItemView_ instance_ = new SprotRecordItemView_(context);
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
        // replaceNotifier returns the notifier it displaced. Restoring it after inject keeps the
        // static notifier pointing at whichever view was being built before this one.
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
        // Lookups go through internalFindViewById, which is plain findViewById on this view group.
        // An id that is absent from the inflated layout leaves its field null.
        mImgIcon = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon);
        mArrowRight = (ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight);
        mTextTime = (TextView) hasViews.internalFindViewById(R.id.mTextTime);
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextRemark = (TextView) hasViews.internalFindViewById(R.id.mTextRemark);
        mTextValue = (TextView) hasViews.internalFindViewById(R.id.mTextValue);
        // mTextUnit exists only on the sport and height/weight rows, so it is bound here in
        // addition to the shared fields.
        mTextUnit = (TextView) hasViews.internalFindViewById(R.id.mTextUnit);
        afterViews();
    }
}
