/*
 * Binds the topic header view to its layout children. Each constructor calls init_, which briefly
 * installs this instance's notifier, registers the instance and runs inject(), which inflates the
 * layout. The first onFinishInflate then fires the notifier. That makes onViewChanged look up four
 * children by id and store them in the inherited fields. No setup hook follows the lookup, so the
 * fields are ready as soon as construction through build finishes.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.ActionBar;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SNSTopicHeaderView_
    extends SNSTopicHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the lookup runs at most once, however many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SNSTopicHeaderView_(Context context) {
        super(context);
        init_();
    }

    public SNSTopicHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SNSTopicHeaderView build(Context context) {
        SNSTopicHeaderView_ instance = new SNSTopicHeaderView_(context);
        // Called here because an inflater never calls it on a view made with new; without it the
        // text fields would stay null and setSNSTag would fail.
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
        // Restores the earlier notifier afterwards, so an outer view's setup in progress is left
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast moves any type mismatch to the caller's assignment.
        return ((T) findViewById(id));
    }

    public static SNSTopicHeaderView build(Context context, AttributeSet attrs) {
        SNSTopicHeaderView_ instance = new SNSTopicHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the id is absent from the inflated layout.
        mTextTopicTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTopicTitle));
        mTextTopicDescription = ((TextView) hasViews.internalFindViewById(R.id.mTextTopicDescription));
        mTextViewNumber = ((TextView) hasViews.internalFindViewById(R.id.mTextViewNumber));
        action_bar = ((ActionBar) hasViews.internalFindViewById(R.id.action_bar));
    }

}
