/*
 * Draws one dot per ViewPager page in a centred row and fills the dot of the current page.
 * setViewPager registers the view as a page change listener; selections then update mCurrentPage
 * and redraw, and scroll and selection events are also passed to an optional
 * ViewPagerScrollListener. The page count is read from the pager's adapter on every draw, so the
 * dots follow adapter changes once the view is invalidated.
 */
package com.alnedex.common.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆圈，当前页实心
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * 页面滚动的回调
     */
    public interface ViewPagerScrollListener {
        /**
         * Receives the pixel offset and page index from each onPageScrolled event.
         */
        void scrolling(int positionOffsetPixels, int position);

        /**
         * Receives the newly selected page from onPageSelected.
         */
        void scrollFinish(int position);
    }

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Transparent by default, so pages other than the current one show only their outline.
     */
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ViewPager mViewPager;
    protected int mCurrentPage;
    private ViewPagerScrollListener mScrollListener;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        // The outline is 1 dp wide.
        mPaintStroke.setStrokeWidth(getResources().getDisplayMetrics().density);
        mPaintStroke.setColor(0xffcccccc);
        mPaintFill.setColor(0xff08b5bb);
        mPaintPage.setColor(0x00000000);
    }

    public void setStrokeColor(int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    /**
     * 非当前页圆点的填充色
     */
    public void setPageColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Reads the pager's current page immediately, so the first draw marks the right dot
        // without waiting for a page event.
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setViewPagerScrollListener(ViewPagerScrollListener listener) {
        mScrollListener = listener;
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    protected int getPageCount() {
        // No pager, or no adapter, counts as zero pages, which onDraw treats as nothing to draw.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 16 dp unless the parent requires something else; the width takes
        // what the parent offers.
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // A single page gets no dots.
        if (count <= 1)
            return;
        float radius = 3 * getResources().getDisplayMetrics().density;
        // Dot centres are four radii apart, which leaves a gap of two radii between neighbouring
        // dots.
        float gap = radius * 4;
        // Centres the row: with 3 dots, a 6 px radius and a 300 px width, gap is 24 and start is
        // 150-24=126, giving centres at 126, 150 and 174.
        float start = getWidth() / 2f - gap * (count - 1) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = start + i * gap;
            // The fill is drawn first and the outline on top, so every dot has a ring whatever its
            // fill.
            canvas.drawCircle(cx, cy, radius, i == mCurrentPage ? mPaintFill : mPaintPage);
            canvas.drawCircle(cx, cy, radius, mPaintStroke);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mScrollListener != null)
            mScrollListener.scrolling(positionOffsetPixels, position);
    }

    @Override
    public void onPageSelected(int position) {
        // The dot is updated before the listener is told, so the listener sees the new page
        // already drawn.
        mCurrentPage = position;
        invalidate();
        if (mScrollListener != null)
            mScrollListener.scrollFinish(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
