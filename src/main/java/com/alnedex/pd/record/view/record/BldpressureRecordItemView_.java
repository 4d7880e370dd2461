/*
 * Binds the blood pressure row's views: the five base views plus the value and unit text.
 * Construction runs the overridden inject under this instance's notifier with itself registered as
 * listener. The first onFinishInflate, which build also calls, fires onViewChanged to bind the
 * views and then run afterViews. The flag stops later onFinishInflate calls from binding again.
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

public final class BldpressureRecordItemView_
    extends BldpressureRecordItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BldpressureRecordItemView_(Context context) {
        super(context);
        init_();
    }

    public static BldpressureRecordItemView build(Context context) {
        BldpressureRecordItemView_ instance = new BldpressureRecordItemView_(context);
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
        // Scoped swap of the static notifier, so only this instance receives the view-changed
        // callback from this inflation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids are looked up in view_record_bldpressure_item. setData relies on all seven being
        // present.
        mImgIcon = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon));
        mArrowRight = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight));
        mTextTime = ((TextView) hasViews.internalFindViewById(R.id.mTextTime));
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        mTextRemark = ((TextView) hasViews.internalFindViewById(R.id.mTextRemark));
        mTextValue = ((TextView) hasViews.internalFindViewById(R.id.mTextValue));
        mTextUnit = ((TextView) hasViews.internalFindViewById(R.id.mTextUnit));
        afterViews();
        afterViews();
    }

}
