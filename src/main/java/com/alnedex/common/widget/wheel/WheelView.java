/*
 * Draws a vertical picker that keeps one current item at the centre, plus a pixel offset
 * mScrollOffset for partial scrolling. Finger moves and fling steps both go through scrollBy,
 * which moves the current item each time the offset passes half an item and stops at both ends.
 * When the fling ends, computeScroll settles any leftover offset through setCurrentItem. The
 * change listener fires whenever the current item changes, including on each step of a drag. Text
 * comes from a WheelAdapter, whose colour and size apply to the rows away from the centre.
 */
package com.alnedex.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮选择器：竖直滚动，停下时对齐到一项，中间一项为当前选中项
 */
public class WheelView extends View {

    /**
     * 滚轮的数据
     */
    public static abstract class WheelAdapter {
        /**
         * Colour for rows away from the centre; the centred row always uses a fixed dark colour.
         */
        int textColor = 0xff999999;
        /**
         * 0 means onDraw falls back to 18 dp.
         */
        int textSize;

        public abstract int getItemsCount();

        public abstract CharSequence getItemText(int index);

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        /**
         * 文字大小（px）
         */
        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    /**
     * 40 dp per item, set in the constructor.
     */
    private int mItemHeight;
    /**
     * Pixel shift of every row from its rest position; a positive value moves rows down, towards
     * earlier items.
     */
    private float mScrollOffset;
    /**
     * Last finger y during a drag and last scroller y during a fling; both supply the deltas
     * passed to scrollBy.
     */
    private float mLastY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private OnWheelChangedListener mChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // A new adapter always starts at item 0 without notifying the listener.
        mCurrentItem = 0;
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Holds a single listener; a second call replaces the first.
        mChangedListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public String getCurrentItemStr() {
        // Returns null when there is nothing to select.
        return mAdapter == null || mAdapter.getItemsCount() == 0 ? null : mAdapter.getItemText(mCurrentItem).toString();
    }

    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0)
            return;
        // Out-of-range indexes are clamped: -2 becomes 0, and 12 on a 10-item wheel becomes 9.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        // The offset is cleared even when the index does not change, so this call also settles the
        // wheel.
        mScrollOffset = 0;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // The listener fires only when the index actually changes.
            if (mChangedListener != null)
                mChangedListener.onChanged(this, old, index);
        }
        invalidate();
    }

    /**
     * 选中文字与 text 相同的一项（没有时不变）
     */
    public void setCurrentItemStr(String text) {
        if (mAdapter == null || text == null)
            return;
        for (int i = 0; i < mAdapter.getItemsCount(); i++) {
            // Compares item text exactly, and the first match wins.
            if (text.equals(mAdapter.getItemText(i).toString())) {
                setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 items of 40 dp at density 2 give 400 px, plus the vertical padding.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        // The default width is 80 dp unless the parent fixes it.
        int width = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null)
            return;
        float centerY = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        float textSize = mAdapter.textSize > 0 ? mAdapter.textSize : 18 * density;
        mPaint.setColor(0xffe5e5e5);
        // Two lines mark the centre item's band, half an item above and below the middle.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
        // One extra row past each visible edge is drawn so that items sliding in appear: 5 visible
        // items give i from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            // Rows past either end of the list are left blank.
            if (index < 0 || index >= mAdapter.getItemsCount())
                continue;
            float y = centerY + i * mItemHeight + mScrollOffset;
            // The centre row keeps its emphasis only until it has moved half an item away.
            boolean center = i == 0 && Math.abs(mScrollOffset) < mItemHeight / 2f;
            mPaint.setColor(center ? 0xff333333 : mAdapter.textColor);
            mPaint.setTextSize(center ? textSize : textSize * 0.85f);
            // Shifting by half of descent plus ascent centres the glyphs on y, because ascent is
            // negative.
            canvas.drawText(mAdapter.getItemText(index).toString(), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel does not consume touches.
        if (mAdapter == null || !isEnabled())
            return false;
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Asks the parent not to intercept, so a scrolling container does not take over
                // the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A positive dy moves rows down, towards earlier items.
                scrollBy(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                // The tracker is released here, and its null value also tells computeScroll that
                // no finger is down.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // The fling starts at y 0, so mLastY is reset to match and computeScroll can take
                // deltas from it.
                mLastY = 0;
                // The fling range is the full list height in each direction; scrollBy stops it
                // sooner when an end is reached.
                mScroller.fling(0, 0, 0, velocity, 0, 0, -mItemHeight * mAdapter.getItemsCount(), mItemHeight * mAdapter.getItemsCount());
                // Schedules the first computeScroll pass.
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame applies its step; once it has stopped and no finger
        // is down, any leftover offset is settled. Because scrollBy keeps the offset within half
        // an item, the rounding normally yields the current item: offset 15 with 40 px items gives
        // round(-0.375)=0, and only the offset is cleared.
        if (mScroller.computeScrollOffset()) {
            // Passes the scroller's step since the last frame, not its absolute position.
            scrollBy(mScroller.getCurrY() - mLastY);
            mLastY = mScroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (mScrollOffset != 0 && mVelocityTracker == null) {
            // 停下后对齐到最近的一项
            setCurrentItem(mCurrentItem + Math.round(-mScrollOffset / mItemHeight));
        }
    }

    /**
     * 滚动 dy 像素：整项滚过时改变当前项
     */
    private void scrollBy(float dy) {
        mScrollOffset += dy;
        int count = mAdapter.getItemsCount();
        // Each pass moves one item back and takes one item height off the offset: offset 50 with
        // 40 px items becomes 10 at the previous item.
        while (mScrollOffset > mItemHeight / 2f && mCurrentItem > 0) {
            mScrollOffset -= mItemHeight;
            // The KeepOffset variant preserves the adjusted offset, which setCurrentItem would
            // otherwise clear; the listener fires at each step.
            setCurrentItemKeepOffset(mCurrentItem - 1);
        }
        while (mScrollOffset < -mItemHeight / 2f && mCurrentItem < count - 1) {
            mScrollOffset += mItemHeight;
            setCurrentItemKeepOffset(mCurrentItem + 1);
        }
        // 到两端时不再滚出去
        if ((mCurrentItem == 0 && mScrollOffset > 0) || (mCurrentItem == count - 1 && mScrollOffset < 0)) {
            // Rows cannot move down past the first item or up past the last, and the fling is
            // stopped so it does not keep pushing against the end.
            mScrollOffset = 0;
            mScroller.forceFinished(true);
        }
        invalidate();
    }

    private void setCurrentItemKeepOffset(int index) {
        float offset = mScrollOffset;
        setCurrentItem(index);
        mScrollOffset = offset;
    }
}
