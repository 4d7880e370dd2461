/*
 * Uses an ExpandableListView as the refreshable child and adds the shared footer LoadingLayout to
 * it as a footer row that cannot be selected. It registers itself as the scroll listener, so that
 * with scroll-load enabled, scrolling that stops at the bottom starts a load. The top and bottom
 * checks reuse the static helpers of PullToRefreshListView. The remaining methods pass straight
 * through to the list.
 */
package com.alnedex.common.widget.pullrefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、滚动到底部加载更多的 ExpandableListView
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> implements AbsListView.OnScrollListener {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context);
        // The base constructor creates the footer layout before calling this method, so it is
        // already available here, and it is added before any adapter is set.
        listView.addFooterView(getFooterLoadingLayout(), null, false);
        // This is the only hook for scroll-load; a listener set later directly on the returned
        // list takes its place.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshListView.isFirstItemVisible(mRefreshableView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshListView.isLastItemVisible(mRefreshableView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling settles and the last row, which is the footer, is visible.
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp())
            startLoading();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        mRefreshableView.addHeaderView(view);
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
        mRefreshableView.setOnGroupClickListener(listener);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
        mRefreshableView.setOnChildClickListener(listener);
    }

    public void setGroupIndicator(Drawable groupIndicator) {
        mRefreshableView.setGroupIndicator(groupIndicator);
    }

    public boolean expandGroup(int groupPos) {
        return mRefreshableView.expandGroup(groupPos);
    }
}
