/*
 * A ViewGroup that holds a header view and a content view, both shifted down by the indicator's
 * current offset. The header sits just above the content. A downward drag past the touch slop
 * moves that offset; releasing past the indicator's threshold starts a refresh, and the caller
 * ends it with refreshComplete or doComplete. Status runs INIT, PREPARE, LOADING, COMPLETE, then
 * back to INIT, and every registered PtrUIHandler hears each step and each offset change. When the
 * content is a RecyclerView, scrolling to the last item starts a load-more, shown in a
 * LoadMoreView footer when the adapter is a RecyclerAdapterWithHF.
 */
package com.alnedex.common.widget.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.widget.pullrecyclerview.indicator.PtrIndicator;
import com.alnedex.common.widget.pullrecyclerview.loadmore.OnLoadMoreListener;
import com.alnedex.common.widget.pullrecyclerview.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：头部在内容上方，下拉超过头部高度松手开始刷新（PtrHandler.onRefreshBegin），
 * doComplete 结束；内容是 RecyclerView 时，滚动到底部加载更多（OnLoadMoreListener），底部显示加载状态
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * COMPLETE lasts only inside refreshComplete, between a finished refresh and the reset to
     * INIT.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private View mHeaderView;
    /**
     * The first non-header child found after inflation; while null, dispatchTouchEvent does no
     * pull handling.
     */
    private View mContent;
    private PtrHandler mPtrHandler;
    /**
     * Holds the pull offset that onLayout applies and the header height set in onMeasure.
     */
    private PtrIndicator mPtrIndicator = new PtrIndicator();
    /**
     * addPtrUIHandler ignores duplicates; handlers are called in registration order.
     */
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
    private byte mStatus = PTR_STATUS_INIT;
    /**
     * mLastY gives the per-event change, mDownY the slop test from the touch-down point, and
     * mIsDragging marks that this layout has taken over the gesture.
     */
    private float mLastY;
    private float mDownY;
    private boolean mIsDragging;
    private final int mTouchSlop;

    private boolean mLoadMoreEnable;
    /**
     * True from startLoadMore until loadMoreComplete, setNoMoreData or hideNoMore.
     */
    private boolean mIsLoadingMore;
    /**
     * Blocks every further load-more until setLoadMoreEnable(true) clears it.
     */
    private boolean mHasNoMore;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final LoadMoreView mLoadMoreView;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadMoreView = new LoadMoreView(context);
        mLoadMoreView.setOnClickListener(new OnClickListener() {
            // Uses the same checks as startLoadMore, so taps do nothing while loading, after
            // no-more, or when load-more is off.
            @Override
            public void onClick(View v) {
                // 加载失败后点击重试
                if (mLoadMoreEnable && !mIsLoadingMore && !mHasNoMore)
                    startLoadMore();
            }
        });
    }

    /**
     * Replaces an earlier header. Added without params, the header gets default full-width and
     * wrap-content params.
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null)
            removeView(mHeaderView);
        mHeaderView = header;
        addView(header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getContentView() {
        return mContent;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * The new indicator receives the header height on the next measure pass.
     */
    public void setPtrIndicator(PtrIndicator ptrIndicator) {
        mPtrIndicator = ptrIndicator;
    }

    public PtrIndicator getPtrIndicator() {
        return mPtrIndicator;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler))
            mUIHandlers.add(handler);
    }

    public byte getStatus() {
        return mStatus;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
                break;
            }
        }
        // Load-more is checked only when scrolling settles, not on every scroll frame.
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible(recyclerView))
                        startLoadMore();
                }
            });
        }
    }

    /**
     * An empty or missing adapter returns false, so an empty list never starts a load-more.
     */
    private static boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0)
            return false;
        // For a LinearLayoutManager or a subclass, 20 items count as reached once position 19 is
        // visible.
        if (lm instanceof LinearLayoutManager)
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        // Other layout managers count as reached when the list cannot scroll further down.
        return !recyclerView.canScrollVertically(1);
    }

    // ---------------- 下拉刷新 ----------------

    /**
     * 显示刷新头并开始刷新
     */
    public void autoRefresh() {
        // Ignored unless idle with a header. It jumps to the refresh offset without a pull and
        // passes through PREPARE to LOADING in one call.
        if (mStatus != PTR_STATUS_INIT || mHeaderView == null)
            return;
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : mUIHandlers)
            handler.onUIRefreshPrepare(this);
        setOffset(mPtrIndicator.getOffsetToRefresh(), false);
        startRefresh();
    }

    /**
     * Handlers update their UI before the PtrHandler starts work. While LOADING, touches pass
     * straight to the children and startLoadMore refuses to run.
     */
    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : mUIHandlers)
            handler.onUIRefreshBegin(this);
        if (mPtrHandler != null)
            mPtrHandler.onRefreshBegin(this);
    }

    /**
     * 刷新、加载更多结束
     */
    public void doComplete() {
        // Ends both operations. The load-more half does nothing when no load is running, while
        // refreshComplete always resets the offset to 0.
        refreshComplete();
        loadMoreComplete();
    }

    /**
     * After a refresh, handlers get onUIRefreshComplete, then the offset change while still
     * COMPLETE, then onUIReset. A short pull left in PREPARE skips the complete step, and from
     * INIT only the offset reset happens.
     */
    public void refreshComplete() {
        if (mStatus == PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_COMPLETE;
            for (PtrUIHandler handler : mUIHandlers)
                handler.onUIRefreshComplete(this);
        }
        setOffset(0, false);
        if (mStatus != PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mUIHandlers)
                handler.onUIReset(this);
        }
    }

    /**
     * Handlers see the status as set before this call, so callers change the status first.
     */
    private void setOffset(int offset, boolean isUnderTouch) {
        mPtrIndicator.setCurrentPos(offset);
        for (PtrUIHandler handler : mUIHandlers)
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        // The new offset takes effect only in the next onLayout.
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handling at the dispatch level sees every event, even ones a child would consume. While
        // refreshing, disabled, or without content or header, events pass through unchanged.
        if (!isEnabled() || mContent == null || mHeaderView == null || mStatus == PTR_STATUS_LOADING)
            return super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // mLastY is updated even before a drag starts, so the first drag step uses only
                // the latest movement.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Only a downward move beyond the slop from the down point counts. With a 16px
                // slop, moving from y=100 to y=117 starts a drag. A null PtrHandler allows it at
                // any scroll position.
                if (!mIsDragging && ev.getY() - mDownY > mTouchSlop
                        && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    mIsDragging = true;
                    if (mStatus == PTR_STATUS_INIT) {
                        mStatus = PTR_STATUS_PREPARE;
                        for (PtrUIHandler handler : mUIHandlers)
                            handler.onUIRefreshPrepare(this);
                    }
                    // A copied cancel event makes the children drop their own handling of this
                    // gesture, such as scrolling or press state; the copy is recycled after
                    // dispatch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mIsDragging) {
                    // The indicator turns the raw change into an offset step; the result is cut to
                    // whole pixels. Returning true keeps further moves from the children.
                    setOffset((int) (mPtrIndicator.getCurrentPosY() + mPtrIndicator.offsetForMove(dy)), true);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end a drag alike. Past the threshold it snaps to the refresh
                // offset and refreshes, otherwise refreshComplete returns a PREPARE pull to INIT.
                if (mIsDragging) {
                    mIsDragging = false;
                    if (mPtrIndicator.isOverOffsetToRefresh()) {
                        setOffset(mPtrIndicator.getOffsetToRefresh(), false);
                        startRefresh();
                    } else {
                        refreshComplete();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---------------- 加载更多 ----------------

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * 打开时在列表底部加上加载更多的 View
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        // Enabling clears the no-more flag. The footer is added or removed only if a
        // RecyclerAdapterWithHF is already set on the RecyclerView content, so set the adapter
        // first.
        mLoadMoreEnable = loadMoreEnable;
        if (loadMoreEnable)
            mHasNoMore = false;
        RecyclerView.Adapter adapter = mContent instanceof RecyclerView ? ((RecyclerView) mContent).getAdapter() : null;
        if (adapter instanceof RecyclerAdapterWithHF) {
            if (loadMoreEnable)
                ((RecyclerAdapterWithHF) adapter).addFooter(mLoadMoreView);
            else
                ((RecyclerAdapterWithHF) adapter).removeFooter(mLoadMoreView);
        }
        // The footer text and visibility are reset even when no adapter took the footer.
        mLoadMoreView.showNormal();
        mLoadMoreView.setVisibility(loadMoreEnable ? VISIBLE : GONE);
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    private void startLoadMore() {
        // No load-more while disabled, already loading, after no-more, or during a refresh. A null
        // listener still leaves the footer showing loading until loadMoreComplete.
        if (!mLoadMoreEnable || mIsLoadingMore || mHasNoMore || mStatus == PTR_STATUS_LOADING)
            return;
        mIsLoadingMore = true;
        mLoadMoreView.showLoading();
        if (mOnLoadMoreListener != null)
            mOnLoadMoreListener.loadMore();
    }

    public void loadMoreComplete() {
        // Does nothing unless a load is running; keeps the no-more text if that flag is set, and
        // does not change visibility.
        if (mIsLoadingMore) {
            mIsLoadingMore = false;
            if (!mHasNoMore)
                mLoadMoreView.showNormal();
        }
    }

    /**
     * 没有更多数据：底部显示提示，不再加载更多
     */
    public void setNoMoreData() {
        setNoMoreData(null);
    }

    /**
     * A null tip shows the default text; the footer becomes visible even after hideNoMore.
     */
    public void setNoMoreData(String tip) {
        mHasNoMore = true;
        mIsLoadingMore = false;
        mLoadMoreView.showNomore(tip);
    }

    /**
     * 没有更多数据，也不显示提示
     */
    public void hideNoMore() {
        // Sets the same flags as setNoMoreData but hides the footer; it stays wherever it was
        // added.
        mHasNoMore = true;
        mIsLoadingMore = false;
        mLoadMoreView.setVisibility(GONE);
    }

    /**
     * Returns the same footer view as getFooterView.
     */
    public LoadMoreView getLoadingMoreVIew() {
        return mLoadMoreView;
    }

    public View getFooterView() {
        return mLoadMoreView;
    }

    // ---------------- 布局 ----------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this layout's own size from the specs; the children are measured afterwards
        // against that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                // The header is measured with an unspecified height to get its natural height,
                // which becomes the indicator's header height.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mPtrIndicator.setHeaderHeight(child.getMeasuredHeight());
            } else {
                // Every other child is forced to exactly the padded size: a 1080x1600 layout with
                // no padding measures its content at 1080x1600.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At offset 0 the header sits fully above the top padding and the content fills the
        // layout. With a 180px header and offset 120, the header top is -60 and the content top is
        // 120.
        int offset = mPtrIndicator.getCurrentPosY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = getPaddingTop() + offset - (child == mHeaderView ? child.getMeasuredHeight() : 0);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Full width and wrapped height; this is what the header gets from setHeaderView.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * 列表底部：加载更多 / 加载中 / 加载失败 / 没有更多
     */
    public static class LoadMoreView extends TextView {

        /**
         * A footer cell with RecyclerView params so an adapter can show it as an item, with 12dp
         * vertical padding.
         */
        public LoadMoreView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setTextColor(0xff999999);
            int dp = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, dp, 0, dp);
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            showNormal();
        }

        /**
         * Changes only the text; showLoading and showNomore also make the view visible.
         */
        public void showNormal() {
            setText("上拉加载更多");
        }

        public void showLoading() {
            setVisibility(VISIBLE);
            setText("加载中...");
        }

        /**
         * A null tip shows the default retry text; tapping the footer then retries through the
         * click listener set in PtrFrameLayout's constructor.
         */
        public void showFail(String tip) {
            setText(tip == null ? "加载失败，点击重试" : tip);
        }

        public void showNomore(String tip) {
            setVisibility(VISIBLE);
            setText(tip == null ? "没有更多数据了" : tip);
        }
    }
}
