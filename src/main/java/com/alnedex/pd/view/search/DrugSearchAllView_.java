/*
 * Builds a DrugSearchAllView and binds its annotated members in a fixed order. The constructor
 * calls init_, which makes this instance's notifier current, registers the view as its listener
 * and runs afterInject to inflate the layout. The first onFinishInflate then notifies the
 * listener, so onViewChanged looks up the child views, wires the "more" click and finally calls
 * initAfterView. Code that creates the view directly should use build, which triggers that first
 * onFinishInflate; when the view is inflated from XML, Android calls it.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrugSearchAllView_
    extends DrugSearchAllView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the notification, so view lookup and initAfterView run once even if onFinishInflate
     * is called again; later calls only forward to the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DrugSearchAllView_(Context context) {
        super(context);
        init_();
    }

    public DrugSearchAllView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static DrugSearchAllView build(Context context) {
        DrugSearchAllView_ instance = new DrugSearchAllView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DrugSearchAllView build(Context context, AttributeSet attrs) {
        DrugSearchAllView_ instance = new DrugSearchAllView_(context, attrs);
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
        // The static current notifier is swapped in and the previous one restored afterwards, so
        // listeners registered while afterInject runs attach to this instance's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong class fails with ClassCastException where the result
        // is assigned, and an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMoreView = hasViews.internalFindViewById(R.id.mMoreView);
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        mTextMore = ((TextView) hasViews.internalFindViewById(R.id.mTextMore));
        mLayoutContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.mLayoutContainer));
        // If the layout has no mMoreView, no click handler is attached, but initAfterView still
        // runs.
        if (mMoreView != null) {
            mMoreView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mMoreView();
                }

            }
            );
            mMoreView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mMoreView();
                }

            }
            );
        }
        // Called last, so setType and initAfterView see all four view fields already assigned.
        initAfterView();
    }

}
