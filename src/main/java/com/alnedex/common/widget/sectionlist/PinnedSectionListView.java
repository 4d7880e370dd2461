/*
 * After the list draws its rows, dispatchDraw finds the nearest pinned row at or above the first
 * visible position and binds a separate copy of it through the adapter. It lays that copy out at
 * the list's content width and draws it over the top, shifted up as the next pinned row pushes
 * into it. Touches that start on this overlay are kept from the list. A tap goes to the deepest
 * clickable child under the finger, and a drag past the touch slop is replayed to the list as a
 * new down followed by the move. The cached overlay is dropped whenever the list handles a data
 * change.
 */
package com.alnedex.common.widget.sectionlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头吸顶的 ListView：滚动时当前分组的头（isItemViewTypePinned 为 true 的行）固定在顶部，
 * 下一个分组头到来时把它顶上去；吸顶的头可以点击
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Obtained from the adapter and never added as a child, so it is measured, laid out and drawn
     * by hand.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    /**
     * Zero or negative; this is how far the overlay is pushed up by the next section head.
     */
    private int mTranslateY;
    private boolean mShadowVisible = true;
    private boolean mTouchingPinned;
    private float mDownX;
    private float mDownY;
    private final Paint mShadowPaint = new Paint();

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // 数据或 adapter 变了，吸顶的头需要重新绑定
        mPinnedView = null;
        mPinnedPosition = -1;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Adapters that do not implement PinnedSectionListAdapter never pin anything, and
        // out-of-range positions count as not pinned.
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /**
     * 找到第一个可见行所在分组的头并排好位置
     */
    private void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        int section = -1;
        // Walks back from the first visible row, so the cost grows with the distance to the
        // previous section head.
        for (int i = first; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // 分组头本身完全可见时不需要吸顶
        if (section < 0 || (section == first && getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop())) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // Binds again only when the section changes, passing the previous overlay as the view to
        // reuse.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(section, mPinnedView, this);
            mPinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Uses an exact content width and an unconstrained height, so the row takes its natural
        // height.
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
        mTranslateY = 0;
        // Looks for the next pinned row among the visible rows. If its top is inside the overlay,
        // the overlay moves up by the overlap: with a height of 40 and a top at 30, it shifts -10.
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                int top = getChildAt(i).getTop();
                if (top < mPinnedView.getMeasuredHeight())
                    mTranslateY = top - mPinnedView.getMeasuredHeight();
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so that the overlay covers the rows beneath it.
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (mPinnedView == null)
            return;
        int save = canvas.save();
        // The same offset is used for hit testing in dispatchTouchEvent.
        canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
        mPinnedView.draw(canvas);
        if (mShadowVisible) {
            mShadowPaint.setColor(0x22000000);
            // A 2 px strip drawn just below the overlay acts as its shadow.
            canvas.drawRect(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + 2, mShadowPaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Tests only the overlay's bottom edge in list coordinates: with top padding 0, a
            // shift of -10 and a height of 40, a down at y < 30 hits it.
            mTouchingPinned = mPinnedView != null && ev.getY() < getPaddingTop() + mTranslateY + mPinnedView.getHeight();
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        if (mTouchingPinned) {
            // 手指拖动超过阈值时改为滚动列表
            if (ev.getAction() == MotionEvent.ACTION_MOVE
                    && Math.abs(ev.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                mTouchingPinned = false;
                // Replays a copy of the event as a down at the original point, so the list sees a
                // full gesture before the move; the copy is recycled afterwards.
                MotionEvent down = MotionEvent.obtain(ev);
                down.setAction(MotionEvent.ACTION_DOWN);
                down.setLocation(mDownX, mDownY);
                super.dispatchTouchEvent(down);
                down.recycle();
                return super.dispatchTouchEvent(ev);
            }
            // 吸顶的头不在窗口里，点击直接交给手指下可点击的子 View
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Converts to the overlay's own coordinates using the same offsets it is drawn
                // with.
                View target = findClickable(mPinnedView, ev.getX() - getPaddingLeft(), ev.getY() - getPaddingTop() - mTranslateY);
                if (target != null)
                    target.performClick();
                invalidate();
            }
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                mTouchingPinned = false;
            // Every event of a gesture that started on the overlay is consumed here and never
            // reaches the rows beneath.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static View findClickable(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Checks the last, topmost-drawn child first and recurses with coordinates relative to
            // that child. If no child matches, the view itself is returned only if it is
            // clickable.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View found = findClickable(child, x - child.getLeft(), y - child.getTop());
                    if (found != null)
                        return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }
}
