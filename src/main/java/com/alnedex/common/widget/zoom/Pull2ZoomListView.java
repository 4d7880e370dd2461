/*
 * A pull-to-zoom ListView whose header container is its first, non-selectable header row. The view
 * listens to its own list's scrolling: it reports when the header crosses a third of its height
 * and when the list settles at its last row. mIsZoomViewShown starts true, so the first transition
 * reported is a hide. setLoadingState(true) suppresses bottom reports until it is cleared.
 */
package com.alnedex.common.widget.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉放大头部的 ListView：头部滚出/回到屏幕、滚动到底部时回调 OnScrollStateListener
 */
public class Pull2ZoomListView extends Pull2ZoomBase<ListView> implements AbsListView.OnScrollListener {

    public interface OnScrollStateListener {
        /**
         * 头部可见
         */
        void onScrollShowZoomView();

        /**
         * 头部滚出屏幕
         */
        void onScrollHideZoomView();

        /**
         * 滚动到底部
         */
        void onScrollBottom();
    }

    private OnScrollStateListener mOnScrollStateListener;
    /**
     * Updated only while a listener is set, so with none it stays at its last value.
     */
    private boolean mIsZoomViewShown = true;
    private boolean mIsLoading;

    public Pull2ZoomListView(Context context) {
        this(context, null);
    }

    public Pull2ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Added before any adapter can be set; the null data and false flag make the header row
        // unselectable.
        listView.addHeaderView(mHeaderContainer, null, false);
        // List rows need AbsListView.LayoutParams; mHeaderHeight was already set by the base
        // constructor.
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready when the header row is first and its top is not scrolled above the list's edge.
        return mRootView.getFirstVisiblePosition() == 0 && mRootView.getChildCount() > 0
                && mRootView.getChildAt(0).getTop() >= 0;
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        mOnScrollStateListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRootView.setOnItemClickListener(listener);
    }

    /**
     * 正在加载时不再回调 onScrollBottom
     */
    public void setLoadingState(boolean isLoading) {
        mIsLoading = isLoading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling settles. getCount includes the header row: with a header and
        // 10 items the count is 11, so it fires once the last visible position reaches 10.
        if (scrollState == SCROLL_STATE_IDLE && !mIsLoading && mOnScrollStateListener != null
                && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1)
            mOnScrollStateListener.onScrollBottom();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Shown while the header is first and more than a third of it is still on screen: with a
        // 600 px header, its bottom must be above 200.
        boolean shown = firstVisibleItem == 0 && mHeaderContainer.getBottom() > mHeaderContainer.getHeight() / 3;
        if (shown != mIsZoomViewShown && mOnScrollStateListener != null) {
            mIsZoomViewShown = shown;
            if (shown)
                mOnScrollStateListener.onScrollShowZoomView();
            else
                mOnScrollStateListener.onScrollHideZoomView();
        }
    }
}
