/*
 * A pull-to-zoom ScrollView whose single child is a vertical LinearLayout holding the header
 * container at index 0 and the caller's content at index 1. An anonymous ScrollView subclass
 * forwards every scroll offset to onRootScrollChanged, which reports header show and hide
 * transitions and reaching the bottom through Pull2ZoomListView's listener type.
 */
package com.alnedex.common.widget.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉放大头部的 ScrollView：头部下面是 setScrollContentView 的内容
 */
public class Pull2ZoomScrollView extends Pull2ZoomBase<ScrollView> {

    private LinearLayout mContainer;
    private Pull2ZoomListView.OnScrollStateListener mOnScrollStateListener;
    private boolean mIsZoomViewShown = true;

    public Pull2ZoomScrollView(Context context) {
        this(context, null);
    }

    public Pull2ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRootView(Context context, AttributeSet attrs) {
        // Overriding onScrollChanged gives a per-scroll hook that ScrollView offers no listener
        // for.
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onRootScrollChanged(t);
            }
        };
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        scrollView.addView(mContainer);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready only when not scrolled at all.
        return mRootView.getScrollY() == 0;
    }

    public void setOnScrollStateListener(Pull2ZoomListView.OnScrollStateListener listener) {
        mOnScrollStateListener = listener;
    }

    public void setScrollContentView(View contentView) {
        // Replaces any earlier content at index 1 while the header stays at index 0.
        if (mContainer.getChildCount() > 1)
            mContainer.removeViewAt(1);
        mContainer.addView(contentView);
    }

    /**
     * With no listener, nothing is tracked, so mIsZoomViewShown keeps its last value.
     */
    private void onRootScrollChanged(int scrollY) {
        if (mOnScrollStateListener == null)
            return;
        // Shown while less than two thirds of the header is scrolled away: with a 600 px header,
        // while scrollY is below 400.
        boolean shown = scrollY < mHeaderContainer.getHeight() * 2 / 3;
        if (shown != mIsZoomViewShown) {
            mIsZoomViewShown = shown;
            if (shown)
                mOnScrollStateListener.onScrollShowZoomView();
            else
                mOnScrollStateListener.onScrollHideZoomView();
        }
        // No loading guard here: every scroll change made while it cannot scroll further down
        // reports the bottom again.
        if (!mRootView.canScrollVertically(1))
            mOnScrollStateListener.onScrollBottom();
    }
}
