/*
 * Replaces the dots with a bar one page wide that follows the scrolling. onPageScrolled records
 * the page and the fraction, and onDraw places the bar at their sum times the page width. Binding
 * to the pager, the page count and listener forwarding come from the base class; only measuring,
 * drawing and the page events are overridden.
 */
package com.alnedex.common.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * ViewPager 的下划线指示器：一条等于一页宽度的线随页面滑动
 */
public class UnderlinePageIndicator extends CirclePageIndicator {

    private final Paint mPaint = new Paint();
    /**
     * Together with mScrollPosition this gives the bar's position in pages; for example, page 1 at
     * offset 0.5 means 1.5 page widths.
     */
    private float mPositionOffset;
    private int mScrollPosition;
    private boolean mFades = true;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xff08b5bb);
    }

    /**
     * 停止滑动后下划线是否淡出
     */
    public void setFades(boolean fades) {
        mFades = fades;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 2 dp instead of the base class's 16 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // Unlike the dots, a single page still gets a full-width bar; only zero pages draws
        // nothing.
        if (count == 0)
            return;
        // While a scroll is partway through, the bar is opaque; at rest with fading on, it is
        // drawn at alpha 0x80 out of 0xff.
        mPaint.setAlpha(mFades && mPositionOffset == 0 ? 0x80 : 0xff);
        // Width of one page inside the padding: 300 px across 3 pages gives 100 px each.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // With 100 px pages, page 1 at offset 0.5 puts the left edge at the left padding plus 150.
        float left = getPaddingLeft() + pageWidth * (mScrollPosition + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
        // The base call passes the event on to the scroll listener.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mScrollPosition = position;
        // The offset is reset so the bar snaps to the selected page; the base call redraws.
        mPositionOffset = 0;
        super.onPageSelected(position);
    }

    @Override
    public void setCurrentItem(int item) {
        mScrollPosition = item;
        mPositionOffset = 0;
        // setViewPager must have been called first, because the base method calls the pager
        // directly.
        super.setCurrentItem(item);
    }
}
