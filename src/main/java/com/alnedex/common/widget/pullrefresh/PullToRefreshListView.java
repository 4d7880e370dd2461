/*
 * Uses a ListView subclass that listens to its own scrolling: when scroll-load is enabled and
 * scrolling stops at the bottom, it calls startLoading. A listener the caller sets still receives
 * every callback. The static helpers that decide whether a list is at its top or bottom are shared
 * with the expandable variant.
 */
package com.alnedex.common.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、滚动到底部加载更多的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ScrollLoadListView(context);
        // The footer becomes the last row, so being at the bottom means the footer is visible.
        listView.addFooterView(getFooterLoadingLayout(), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(mRefreshableView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(mRefreshableView);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void addHeaderView(View view) {
        mRefreshableView.addHeaderView(view);
    }

    static boolean isFirstItemVisible(AbsListView listView) {
        // An empty list, or one not yet laid out, counts as being at the top, so pulling down is
        // allowed.
        if (listView.getCount() == 0 || listView.getChildCount() == 0)
            return true;
        // The first row must be position 0 with its top not above the top padding; scrolled even 1
        // px down, this returns false.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    static boolean isLastItemVisible(AbsListView listView) {
        int count = listView.getCount();
        // getCount includes header and footer rows, and an empty list is never at the bottom.
        return count > 0 && listView.getLastVisiblePosition() >= count - 1;
    }

    /**
     * 滚动停在底部时加载更多；调用者自己的滚动监听照常收到回调
     */
    class ScrollLoadListView extends ListView implements AbsListView.OnScrollListener {
        /**
         * Keeps the caller's listener, which receives every callback after this view has handled
         * it.
         */
        private AbsListView.OnScrollListener mCustomListener;

        ScrollLoadListView(Context context) {
            super(context);
            // Calls the superclass method directly, because the overridden one below would only
            // store this view as the caller's listener.
            super.setOnScrollListener(this);
        }

        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener l) {
            // Stores the caller's listener, while this view stays registered as the real one.
            mCustomListener = l;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs the load check before the caller's listener is notified.
            if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp())
                startLoading();
            if (mCustomListener != null)
                mCustomListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mCustomListener != null)
                mCustomListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
