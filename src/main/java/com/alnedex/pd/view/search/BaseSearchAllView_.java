/*
 * Subclass of BaseSearchAllView that binds the four section views and the More click. Constructors
 * run init_, which inflates view_search_all through afterInject while this instance's notifier is
 * current. build then calls onFinishInflate, whose first call fires onViewChanged. Unlike the
 * article subclass, no after-views step follows, so mType stays 0 until a caller sets it, and
 * setType has to wait until then.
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

public final class BaseSearchAllView_ extends BaseSearchAllView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BaseSearchAllView_(Context context) {

        super(context);
        init_();
    }

    public BaseSearchAllView_(Context context, AttributeSet attrs) {

        super(context, attrs);
        init_();
    }

    public static BaseSearchAllView build(Context context) {

        BaseSearchAllView_ instance = new BaseSearchAllView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {

        // Runs the binding only once per instance, however often onFinishInflate is called.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {

        // Swapping the notifier in and back out ties the listener registration to this instance
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {

        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        mMoreView = hasViews.internalFindViewById(R.id.mMoreView);
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextMore = (TextView) hasViews.internalFindViewById(R.id.mTextMore);
        mLayoutContainer = (LinearLayout) hasViews.internalFindViewById(R.id.mLayoutContainer);
        // The click hook is skipped when the layout has no mMoreView; any id missing from the
        // layout leaves its field null.
        if (mMoreView != null) {
            mMoreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    mMoreView();
                }
            });
        }
    }

    public static BaseSearchAllView build(Context context, AttributeSet attrs) {

        BaseSearchAllView_ instance = new BaseSearchAllView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
}
