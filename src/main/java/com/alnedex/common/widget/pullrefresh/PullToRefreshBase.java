/*
 * A vertical LinearLayout with a header LoadingLayout above a scrolling view that the subclass
 * creates; the header's height follows the pull. onInterceptTouchEvent claims a downward drag once
 * the child reports it is at the top. onTouchEvent then sets the header height to half the finger
 * travel and switches between pull and release states. Releasing past the header height calls
 * startRefreshing, which holds the header open and notifies the listener. Load-more goes through
 * startLoading, which subclasses trigger, using a footer LoadingLayout that they place in their
 * list. Callers end both operations with doComplete or the two onPull...Complete methods.
 */
package com.alnedex.common.widget.pullrefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（滚动到底）加载更多的容器
 * 顶部是下拉头，中间是可刷新的 View，加载更多的底部由子类放到列表里
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉刷新
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * 上拉加载更多
         */
        void onPullUpToLoadMore(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger travel is divided by this to get the header height, so a 240 px drag opens the header
     * 120 px.
     */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;
    /**
     * Pull-down and load-more keep separate states, so each can be completed independently.
     */
    private State mPullDownState = State.RESET;
    private State mPullUpState = State.RESET;
    private int mHeaderHeight;
    private int mTouchSlop;
    /**
     * Holds the y where the drag started, and the header height is measured from it.
     */
    private float mLastMotionY = -1;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp is both the height held open while refreshing and the pull distance needed for
        // RELEASE_TO_REFRESH.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多");
        mFooterLayout.setVisibility(GONE);
        // The header starts collapsed at height 0, and setHeaderHeight grows it.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 makes the refreshable view fill all space left under the header.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * 创建可以刷新的 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 是否已滚动到顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 是否已滚动到底部，可以加载更多
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * 滚动到底部时自动加载更多
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
        mFooterLayout.setVisibility(scrollLoadEnabled ? VISIBLE : GONE);
    }

    public void showFooterView() {
        mFooterLayout.setVisibility(VISIBLE);
    }

    public void hideFooterView() {
        mFooterLayout.setVisibility(GONE);
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        // Scroll-to-bottom loading also counts as load-more being enabled.
        return mPullLoadEnabled || mScrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownState == State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == State.REFRESHING;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /**
     * false 时底部显示没有更多数据，不再加载更多
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // false forces NO_MORE_DATA even while a load is in progress. true only resets a
        // NO_MORE_DATA state, so a load that is running stays REFRESHING.
        if (!hasMoreData) {
            mPullUpState = State.NO_MORE_DATA;
            mFooterLayout.setState(State.NO_MORE_DATA);
        } else if (mPullUpState == State.NO_MORE_DATA) {
            mPullUpState = State.RESET;
            mFooterLayout.setState(State.RESET);
        }
    }

    /**
     * 开始刷新：显示刷新头，并回调 onPullDownToRefresh
     *
     * @param smoothScroll 是否平滑显示刷新头
     */
    public void doPullRefreshing(boolean smoothScroll) {
        doPullRefreshing(smoothScroll, 0);
    }

    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // The main looper's handler, so a list not yet attached (onCreate) refreshes too.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /**
     * 刷新或加载更多结束
     */
    public void doComplete() {
        // Finishes pull-down first, then load-more; each call is harmless when its operation is
        // not running.
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    public void onPullDownRefreshComplete() {
        // The header is reset and collapsed even when no refresh was running, so this also clears
        // any pull or release state.
        if (mPullDownState == State.REFRESHING) {
            mPullDownState = State.RESET;
        }
        mHeaderLayout.setState(State.RESET);
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
        // Only acts while a load is in progress. The footer then shows NO_MORE_DATA if there is no
        // more data, otherwise its normal hint.
        if (mPullUpState == State.REFRESHING) {
            mPullUpState = State.RESET;
            mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
        }
    }

    protected void startRefreshing() {
        // Guards against a second call: while refreshing, the listener is not called again.
        if (isPullRefreshing())
            return;
        mPullDownState = State.REFRESHING;
        mHeaderLayout.setState(State.REFRESHING);
        setHeaderHeight(mHeaderHeight);
        if (mRefreshListener != null)
            mRefreshListener.onPullDownToRefresh(this);
    }

    /**
     * 开始加载更多，回调 onPullUpToLoadMore
     */
    protected void startLoading() {
        // Load-more does not start while a pull refresh or another load is running, or once there
        // is no more data.
        if (isPullLoading() || isPullRefreshing() || !mHasMoreData)
            return;
        mPullUpState = State.REFRESHING;
        mFooterLayout.setState(State.REFRESHING);
        if (mRefreshListener != null)
            mRefreshListener.onPullUpToLoadMore(this);
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) mHeaderLayout.getLayoutParams();
        // Negative heights, such as a finger dragged back above its start, collapse the header to
        // 0.
        lp.height = Math.max(0, height);
        mHeaderLayout.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or when pull refresh is off, no touch is intercepted, so the list
        // scrolls normally.
        if (!mPullRefreshEnabled || isPullRefreshing())
            return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                // Only a downward move larger than the touch slop while the child is at its top
                // starts a drag. Resetting mLastMotionY makes the header grow from 0 instead of
                // jumping by the slop.
                if (deltaY > mTouchSlop && isReadyForPullDown()) {
                    mIsBeingDragged = true;
                    mLastMotionY = ev.getY();
                }
                break;
            // Up and cancel end any drag that was not yet claimed.
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only handles gestures this view intercepted; otherwise touches are left to the child.
        if (!mIsBeingDragged)
            return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // For example, 150 px of travel gives a 75 px header, which reaches
                // RELEASE_TO_REFRESH when 60 dp is 60 px (density 1).
                int height = (int) ((ev.getY() - mLastMotionY) / FRICTION);
                setHeaderHeight(height);
                mPullDownState = height >= mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                mHeaderLayout.setState(mPullDownState);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // Releasing past the threshold keeps the header open at its full height; otherwise
                // it collapses back to 0.
                if (mPullDownState == State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    mPullDownState = State.RESET;
                    mHeaderLayout.setState(State.RESET);
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 下拉头/加载更多底部：进度圈 + 提示文字
     */
    public static class LoadingLayout extends LinearLayout {
        private final ProgressBar mProgressBar;
        private final TextView mHintView;
        private final CharSequence mNormalHint;
        /**
         * Replaces the default text only in the NO_MORE_DATA state.
         */
        private CharSequence mCustomHint;

        public LoadingLayout(Context context, CharSequence normalHint) {
            super(context);
            mNormalHint = normalHint;
            setGravity(Gravity.CENTER);
            float dp = getResources().getDisplayMetrics().density;
            setMinimumHeight((int) (50 * dp));
            mProgressBar = new ProgressBar(context);
            addView(mProgressBar, new LayoutParams((int) (20 * dp), (int) (20 * dp)));
            mHintView = new TextView(context);
            mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mHintView.setTextColor(0xff999999);
            mHintView.setPadding((int) (8 * dp), 0, 0, 0);
            addView(mHintView);
            setState(State.RESET);
        }

        /**
         * 提示文字（没有更多数据时显示）
         */
        public void setHintText(CharSequence hintText) {
            mCustomHint = hintText;
            // While the progress bar shows (REFRESHING), the new text is only kept for a later
            // NO_MORE_DATA state. Otherwise it replaces the current text right away, until the
            // next setState.
            if (mProgressBar.getVisibility() != VISIBLE)
                mHintView.setText(hintText);
        }

        public CharSequence getHintText() {
            // Returns the text currently shown, which is not necessarily the custom hint.
            return mHintView.getText();
        }

        public void setState(State state) {
            switch (state) {
                case REFRESHING:
                    mProgressBar.setVisibility(VISIBLE);
                    mHintView.setText("加载中...");
                    break;
                case RELEASE_TO_REFRESH:
                    mProgressBar.setVisibility(GONE);
                    mHintView.setText("松开刷新");
                    break;
                case NO_MORE_DATA:
                    mProgressBar.setVisibility(GONE);
                    mHintView.setText(mCustomHint != null ? mCustomHint : "没有更多数据了");
                    break;
                // RESET and PULL_TO_REFRESH both show the hint passed to the constructor.
                default:
                    mProgressBar.setVisibility(GONE);
                    mHintView.setText(mNormalHint);
                    break;
            }
        }
    }
}
