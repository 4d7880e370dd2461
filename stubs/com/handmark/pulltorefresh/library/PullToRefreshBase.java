// Stand-in for the app's fork of Android-PullToRefresh (com.handmark.pulltorefresh.library), which no
// registry serves: a vertical layout with a header label, the refreshable view and a footer label.
// Pulling the view down at its top (or up at its end) past a threshold starts a refresh and calls
// the listener; setRefreshing() only shows the refreshing state; onRefreshComplete() ends either.
// Views are built in code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mThreshold;

    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    /** The side now pulled or refreshing: PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH or null. */
    private Mode mCurrentSide;
    private boolean mRefreshing;
    private boolean mDisableScrollingWhileRefreshing = true;
    private boolean mBeingDragged;
    private float mInitialY;
    private float mLastY;

    private CharSequence mPullDownLabel = "Pull to refresh";
    private CharSequence mPullUpLabel = "Pull to refresh";
    private CharSequence mReleaseLabel = "Release to refresh";
    private CharSequence mRefreshingLabel = "Loading...";
    private CharSequence mLastUpdatedLabel;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only LinearLayout and createRefreshableView; no pull-to-refresh
     * attributes such as the mode or header background are read here, unlike the library, which
     * reads its own styled attributes in its constructor.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is a fixed 60 dp, where the library compares the pull with its header's
        // height. At density 2 this is 120 px, and because pulledDistance halves the finger
        // travel, the drag must reach 240 px.
        mThreshold = (int) (60 * density);
        mHeader = createLabel(context, density);
        mFooter = createLabel(context, density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context, float density) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top edge. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its last item at the bottom edge. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        mDisableScrollingWhileRefreshing = disable;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setPullLabel(CharSequence label, Mode mode) {
        if (mode.canPullDown()) {
            mPullDownLabel = label;
        }
        if (mode.canPullUp()) {
            mPullUpLabel = label;
        }
    }

    public void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
        if (mRefreshing) {
            showLabel(mRefreshingLabel);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedLabel = label;
    }

    public void setHeaderBackgroundColor(int color) {
        mHeader.setBackgroundColor(color);
    }

    public void setFooterBackgroundColor(int color) {
        mFooter.setBackgroundColor(color);
    }

    /**
     * Shows the refreshing state at the top until onRefreshComplete; the listener is not called
     * (the callers load their data themselves right after).
     */
    public final void setRefreshing() {
        mRefreshing = true;
        mCurrentSide = Mode.PULL_DOWN_TO_REFRESH;
        showLabel(mRefreshingLabel);
    }

    /**
     * The labels vanish at once here, whereas the library scrolls its header or footer back out of
     * view.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mCurrentSide = null;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void startRefreshing(Mode side) {
        mRefreshing = true;
        mCurrentSide = side;
        showLabel(mRefreshingLabel);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (side == Mode.PULL_UP_TO_REFRESH) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * The header and footer here are plain text labels that are only shown or hidden, and the
     * layout never scrolls. The library instead slides the content by the pull distance and
     * animates an indicator in its header or footer.
     */
    private void showLabel(CharSequence text) {
        TextView label = mCurrentSide == Mode.PULL_UP_TO_REFRESH ? mFooter : mHeader;
        TextView other = label == mHeader ? mFooter : mHeader;
        other.setVisibility(GONE);
        if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
            label.setText(text + "\n" + mLastUpdatedLabel);
        } else {
            label.setText(text);
        }
        label.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return mDisableScrollingWhileRefreshing;
        }
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.canPullDown() && isReadyForPullDown()) {
                    mCurrentSide = Mode.PULL_DOWN_TO_REFRESH;
                    mBeingDragged = true;
                } else if (dy < -mTouchSlop && mMode.canPullUp() && isReadyForPullUp()) {
                    mCurrentSide = Mode.PULL_UP_TO_REFRESH;
                    mBeingDragged = true;
                }
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return mDisableScrollingWhileRefreshing;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                return mMode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    mLastY = event.getY();
                    showLabel(pulledDistance() >= mThreshold ? mReleaseLabel
                            : mCurrentSide == Mode.PULL_UP_TO_REFRESH ? mPullUpLabel : mPullDownLabel);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledDistance() >= mThreshold) {
                        startRefreshing(mCurrentSide);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private float pulledDistance() {
        float dy = (mLastY - mInitialY) / FRICTION;
        return mCurrentSide == Mode.PULL_UP_TO_REFRESH ? -dy : dy;
    }
}
