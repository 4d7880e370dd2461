/*
 * Binds BaseRecordItemView's five child views. Construction runs inject while this instance is
 * registered as the listener on its own notifier. The first onFinishInflate, which build also
 * calls, fires onViewChanged to look up the views by id and then run afterViews. The flag stops a
 * second onFinishInflate from binding again.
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

public final class BaseRecordItemView_
    extends BaseRecordItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BaseRecordItemView_(Context context) {
        super(context);
        init_();
    }

    public static BaseRecordItemView build(Context context) {
        BaseRecordItemView_ instance = new BaseRecordItemView_(context);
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
        // The shared static notifier is replaced for the duration of inject and then restored.
        // This keeps this view's listener from leaking into views built later.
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
        // Looked up in whatever layout inject inflated. Subclass layouts must therefore also
        // contain these ids, or the fields stay null and setData fails.
        mImgIcon = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon));
        mArrowRight = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight));
        mTextTime = ((TextView) hasViews.internalFindViewById(R.id.mTextTime));
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        mTextRemark = ((TextView) hasViews.internalFindViewById(R.id.mTextRemark));
        afterViews();
    }

}
