/*
 * A vertical LinearLayout that wraps a scrolling root view built by a subclass and grows its
 * header when the user drags down while the content is at the top. The header container is a
 * FrameLayout with the zoom view at index 0, behind the header view; subclasses place the
 * container inside their root view in createRootView. A downward drag of more than 10 px while
 * isReadyForPullStart holds is intercepted, after which onTouchEvent sets the header height to the
 * resting height plus half the drag. On release or cancel it animates back to the resting height
 * and notifies the listener. createRootView runs inside this constructor, before the subclass's
 * own field initialisers and constructor body.
 */
package com.alnedex.common.widget.zoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉放大头部：内容在顶部时继续下拉，头部（背景 zoomView + 前景 headerView）变高，松手弹回
 */
public abstract class Pull2ZoomBase<T extends View> extends LinearLayout implements IPull2Zoom<T> {

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    /**
     * Halves the drag: 100 px of finger travel grows the header by 50 px.
     */
    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected FrameLayout mHeaderContainer;
    protected View mZoomView;
    protected View mHeaderView;
    /**
     * Resting height in px, the base for growth and the target of the spring-back.
     */
    protected int mHeaderHeight;
    private OnPullZoomListener mOnPullZoomListener;
    private boolean mIsZooming;
    /**
     * The finger position when zooming began; growth is measured from it.
     */
    private float mLastMotionY = -1;
    private float mInitialMotionY;

    public Pull2ZoomBase(Context context) {
        this(context, null);
    }

    public Pull2ZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        // 200 dp converted to px and truncated; set before createRootView because subclasses size
        // the container with it there.
        mHeaderHeight = (int) (200 * getResources().getDisplayMetrics().density);
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    /**
     * 内容是否在顶部（可以开始放大）
     */
    protected abstract boolean isReadyForPullStart();

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mOnPullZoomListener = listener;
    }

    public void setZoomView(View zoomView) {
        // Replacing the zoom view removes only the old one; index 0 keeps the new one behind the
        // header view.
        if (mZoomView != null)
            mHeaderContainer.removeView(mZoomView);
        mZoomView = zoomView;
        if (zoomView != null)
            mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null)
            mHeaderContainer.removeView(mHeaderView);
        mHeaderView = headerView;
        if (headerView != null)
            mHeaderContainer.addView(headerView);
    }

    /**
     * 头部的大小（px）
     */
    public void setHeaderViewSize(int width, int height) {
        // Also moves the resting height, so later spring-backs return to this size. Requires the
        // container's layout params, which subclasses set in createRootView.
        mHeaderHeight = height;
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public T getPullRootView() {
        return mRootView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isParallax() {
        return false;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        // Zooming is possible only while a zoom view is set; with none, touches pass through
        // untouched.
        return mZoomView != null;
    }

    @Override
    public boolean isZooming() {
        return mIsZooming;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears zooming and records its start.
                mInitialMotionY = mLastMotionY = event.getY();
                mIsZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is measured from the down point: a finger going from y=300 to y=315
                // moves 15 px, past the 10 px threshold, and starts zooming if the content is at
                // the top. mLastMotionY keeps the latest such y.
                if (event.getY() - mInitialMotionY > 10 && isReadyForPullStart()) {
                    mLastMotionY = event.getY();
                    mIsZooming = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture away from the root view.
        return mIsZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach here as the target only after interception; when not zooming they are
        // declined.
        if (!mIsZooming)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Not accumulated per event: with the zoom starting at y=320 and the finger at
                // 420, scroll is 50 and the height becomes mHeaderHeight + 50. Moving above the
                // start clamps to 0, giving the resting height. The listener gets the growth, not
                // the height.
                int scroll = (int) Math.max(0, (event.getY() - mLastMotionY) / FRICTION);
                setHeaderHeight(mHeaderHeight + scroll);
                if (mOnPullZoomListener != null)
                    mOnPullZoomListener.onPullZooming(scroll);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before animating, so the next gesture starts fresh.
                mIsZooming = false;
                smoothScrollToTop();
                if (mOnPullZoomListener != null)
                    mOnPullZoomListener.onPullZoomEnd();
                return true;
        }
        // Other actions of a zooming gesture are consumed.
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void smoothScrollToTop() {
        // Runs from the current laid-out height back to the resting height over 200 ms, resizing
        // on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
