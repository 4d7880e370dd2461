/*
 * Binds the personal header view to its layout children and then runs its setup hook. Each
 * constructor calls init_, which briefly makes this instance's notifier the current one, registers
 * the instance as a listener and runs inject() while that notifier is active. Later, the first
 * onFinishInflate call fires the notifier. That makes onViewChanged copy the child views found by
 * id into the inherited fields and then call afterViews. The build factories create the view in
 * code and call onFinishInflate themselves.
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

public final class SNSPersonalHeaderView_
    extends SNSPersonalHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the view lookup and afterViews run once, even if the
     * method is called again, such as by build and then by an inflater.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Holds only this instance's listener, so firing it touches no other view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SNSPersonalHeaderView_(Context context) {
        super(context);
        init_();
    }

    public SNSPersonalHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SNSPersonalHeaderView build(Context context) {
        SNSPersonalHeaderView_ instance = new SNSPersonalHeaderView_(context);
        // A view made with new gets no inflater callback, so this call is what binds the child
        // fields before the instance is returned.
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
        // The previous notifier is saved and restored on the last line of this method, so a view
        // already in the middle of its own setup keeps its registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // T is taken from the assignment target, so a wrong target type throws ClassCastException
        // there rather than here.
        return ((T) findViewById(id));
    }

    public static SNSPersonalHeaderView build(Context context, AttributeSet attrs) {
        SNSPersonalHeaderView_ instance = new SNSPersonalHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextDiabetesInfo = ((TextView) hasViews.internalFindViewById(R.id.mTextDiabetesInfo));
        mTextUsername = ((TextView) hasViews.internalFindViewById(R.id.mTextUsername));
        mImageLoaderAvatar = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImageLoaderAvatar));
        mTextPassiveCount = ((TextView) hasViews.internalFindViewById(R.id.mTextPassiveCount));
        mTextFollowCount = ((TextView) hasViews.internalFindViewById(R.id.mTextFollowCount));
        mTextFrom = ((TextView) hasViews.internalFindViewById(R.id.mTextFrom));
        // Runs only after all six fields are assigned, so it can use any of them; a field whose id
        // is not in the inflated layout is null.
        afterViews();
    }

}
