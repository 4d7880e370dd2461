/*
 * Binds the blood sugar row's views: the five base views plus the tip arrow, the value and the
 * unit. Construction runs the overridden inject under this instance's notifier with itself
 * registered as listener. The first onFinishInflate, which build also calls, fires onViewChanged
 * to bind the views and then run afterViews. The flag stops later calls from binding again.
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

public final class BloodSugarRecordItemView_
    extends BloodSugarRecordItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarRecordItemView_(Context context) {
        super(context);
        init_();
    }

    public static BloodSugarRecordItemView build(Context context) {
        BloodSugarRecordItemView_ instance = new BloodSugarRecordItemView_(context);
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
        // The static notifier is replaced only while inject runs and then restored, so this view's
        // listener is not attached to other views.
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
        // All eight ids must exist in view_record_bloodsugar_item, since setData uses each bound
        // field without a null check.
        mImgIcon = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon));
        mArrowRight = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight));
        mTextTime = ((TextView) hasViews.internalFindViewById(R.id.mTextTime));
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        mTextRemark = ((TextView) hasViews.internalFindViewById(R.id.mTextRemark));
        mImgBloodTip = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgBloodTip));
        mTextValue = ((TextView) hasViews.internalFindViewById(R.id.mTextValue));
        mTextUnit = ((TextView) hasViews.internalFindViewById(R.id.mTextUnit));
        afterViews();
    }

}
