/*
 * Concrete subclass that wires SNSFindHeaderView. Each of the three constructors runs
 * afterInject() to inflate the layout with this instance's notifier current. The first
 * onFinishInflate binds mGridView, attaches an item-click listener that forwards the adapter item
 * to mGridView(SNSTopic), then calls initView(), which creates the adapter and starts the topic
 * request. Every build() variant calls onFinishInflate at once.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSTopic;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SNSFindHeaderView_ extends SNSFindHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Once-only guard, so a repeated onFinishInflate creates no second adapter and no second
     * request.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SNSFindHeaderView_(Context context) {
        super(context);
        init_();
    }

    public SNSFindHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SNSFindHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SNSFindHeaderView build(Context context) {
        SNSFindHeaderView_ instance_ = new SNSFindHeaderView_(context);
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

    /**
     * Swaps in this instance's notifier for the duration of afterInject() so the listener
     * registration lands on this view, then restores the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public static SNSFindHeaderView build(Context context, AttributeSet attrs) {
        SNSFindHeaderView_ instance_ = new SNSFindHeaderView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SNSFindHeaderView build(Context context, AttributeSet attrs, int defStyle) {
        SNSFindHeaderView_ instance_ = new SNSFindHeaderView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onViewChanged(HasViews hasViews) {
        mGridView = ((GridView) hasViews.internalFindViewById(R.id.mGridView));
        // The click listener is attached only when the grid was found in the layout.
        if (mGridView!= null) {
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's getItem must return SNSTopic for this cast to hold.
                    SNSFindHeaderView_.this.mGridView(((SNSTopic) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Runs after the listener is set, so the request starts only once the views are bound.
        initView();
    }
}
