/*
 * Draws a blood-sugar bar chart: a striped, gridded y axis from 0 up to mMaxValue in steps of 2,
 * five column lines labelled with meal names, and up to seven bars. Bar heights come from setValue
 * and bar colours from the ManageGoalEntity. onMeasure records the size and calls initNeedValue,
 * which derives the origin, line count, cell height and column width; setValue stores the totals
 * and reruns that derivation. onDraw then paints the grid and y labels, the paired before/after
 * bars, the axes and arrow, the x labels, and last the before-sleep bar. Bars are drawn only while
 * a ManageGoalEntity is set.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.R;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

public class BarChartView extends View {
    /**
     * Number of horizontal grid lines, one per step of 2 from 0 to the top value; set in
     * initNeedValue.
     */
    int mTotalCell;
    float mVerticalCellHeight;
    /**
     * 文字background<br>
     * 网格线
     */
    private Paint mPaint, mPaintText, mPaintRect, mPaintBar;
    /**
     * Top value of the y axis; with 16 the axis runs from 0 to 16.
     */
    float mMaxValue = 16.0f;
    float mOriginPointX;
    private float mContentHeight;
    private float mOriginTopY;
    private float mBarWidth;
    /**
     * One twentieth of a grid cell; a value v maps to v * 10 units, so each cell spans 2 in value.
     */
    private float mUnitHeight;
    private int mHeight;
    private int mWidth;
    private float mArrowHeight, mBelowArrowGap;
    private ManageGoalEntity mManageGoalEntity;
    /**
     * Labels centred under the five column lines; the fifth is empty, so the last line has no
     * label.
     */
    private String mHorizontalText[] = {"早餐", "午餐", "晚餐", "睡前", ""};
    float mOriginPointY;
    float mHorizontalWidth;
    float mBeforeBreakfastTotal;
    float mAfterBreakfastTotal;
    float mBeforeLunchTotal;
    float mAfterLunchTotal;
    float mBeforeDinnerTotal;
    float mAfterDinnerTotal;
    float mBeforeSleepTotal;

    public BarChartView(Context context) {
        super(context);
        init();
    }

    public BarChartView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.c_e2e2e2));
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_dp_0_5));
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(0xBB000000);
        mPaintText.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_sp_13));
        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintRect.setColor(0xfffafafa);
        mPaintBar = new Paint();
        mPaintBar.setAntiAlias(true);
        mOriginPointX = getResources().getDimensionPixelSize(R.dimen.size_dp_35);
        mBarWidth = getResources().getDimensionPixelSize(R.dimen.size_dp_20);
        mArrowHeight = getResources().getDimensionPixelSize(R.dimen.size_dp_8);
        mBelowArrowGap = getResources().getDimensionPixelSize(R.dimen.size_dp_3);
        // The top grid line sits below the arrow head plus a small gap, leaving room for the arrow
        // drawn in onDraw.
        mOriginTopY = mArrowHeight + mBelowArrowGap;
    }

    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        mManageGoalEntity = manageGoalEntity;
    }

    public void setValue(float beforeBreakfastTotal, float afterBreakfastTotal, float beforeLunchTotal,
                         float afterLunchTotal, float beforeDinnerTotal, float afterDinnerTotal, float beforeSleepTotal) {
        mBeforeBreakfastTotal = beforeBreakfastTotal;
        mAfterBreakfastTotal = afterBreakfastTotal;
        mBeforeLunchTotal = beforeLunchTotal;
        mAfterLunchTotal = afterLunchTotal;
        mBeforeDinnerTotal = beforeDinnerTotal;
        mAfterDinnerTotal = afterDinnerTotal;
        mBeforeSleepTotal = beforeSleepTotal;
        // Layout values depend on the measured size, so totals set before the first measure get a
        // layout that onMeasure works out again.
        initNeedValue();
    }

    void initNeedValue() {
        mOriginPointY = mHeight - getResources().getDimensionPixelSize(R.dimen.size_dp_30);
        // For an even mMaxValue the count is max / 2 + 1, e.g. 16 gives 9 lines for 0, 2, … 16;
        // for an odd value one further line is added.
        int cell = (int) mMaxValue / 2;
        cell += mMaxValue % 2f == 0 ? 1 : 2;
        mTotalCell = cell;
        mContentHeight = mOriginPointY - mOriginTopY;
        // Cells are the gaps between lines, hence mTotalCell - 1; e.g. a 400 px content height
        // with 9 lines gives 50 px cells.
        mVerticalCellHeight = mContentHeight / (mTotalCell - 1);
        // The width to the right of the y axis is split into five equal columns.
        mHorizontalWidth = (mWidth - mOriginPointX) / 5f;
        mUnitHeight = mVerticalCellHeight / 20f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y;
        int blood;
        for (int i = 0; i < mTotalCell; i++) {
            // i = 0 is the top line, and each step moves down one cell.
            y = mVerticalCellHeight * i + mOriginTopY;
            // Odd rows get a filled band below their line, giving alternating stripes.
            if (i % 2 != 0) {
                canvas.drawRect(mOriginPointX, y, mWidth, y + mVerticalCellHeight, mPaintRect);
            }
            canvas.drawLine(mOriginPointX, y, mWidth, y, mPaint);
            if (i > 0) {
                // The label counts down from the top value by 2: with mMaxValue 16, i = 1 reads 14
                // and i = 8, the bottom line, reads 0. The top line stays unlabelled.
                blood = (mMaxValue % 2f == 0 ? (int) mMaxValue : (int) mMaxValue + 2) - i * 2;
                String printText;
                // Two leading spaces pad single-digit labels so they line up roughly with
                // two-digit ones.
                if (blood < 10) {
                    printText = "  " + blood;
                } else {
                    printText = "" + blood;
                }
                canvas.drawText(printText,
                        mOriginPointX - getResources().getDimensionPixelSize(R.dimen.size_dp_18), y + getResources()
                                .getDimensionPixelSize(R.dimen.size_sp_6), mPaintText);
            }
        }
        int color;
        int normalGreen = getResources().getColor(R.color.normal_green);
        if (mManageGoalEntity != null) {
            // 画bar
            if (mBeforeBreakfastTotal > 0) {
                // Each bar passes a meal-slot code from "1" to "7" with its value to pick its
                // colour. Before-meal bars sit left of their column line and after-meal bars right
                // of it.
                color = mManageGoalEntity.getBloodSugarValueColor("1", mBeforeBreakfastTotal);
                mPaintBar.setColor(color);
                // The height is value * 10 units, i.e. value / 2 cells, so 7.0 with 50 px cells
                // rises 175 px. Anything taller than the axis is clamped to the top line.
                y = mOriginPointY - mBeforeBreakfastTotal * 10 * mUnitHeight;
                if (y < mOriginTopY) {
                    y = mOriginTopY;
                }
                // Spans from one bar width left of the first column line up to that line.
                canvas.drawRect(mOriginPointX + mHorizontalWidth - mBarWidth, y, mOriginPointX + mHorizontalWidth, mOriginPointY, mPaintBar);
            }

            if (mAfterBreakfastTotal > 0) {
                color = mManageGoalEntity.getBloodSugarValueColor("2", mAfterBreakfastTotal);
                mPaintBar.setColor(color);
                y = mOriginPointY - mAfterBreakfastTotal * 10 * mUnitHeight;
                if (y < mOriginTopY) {
                    y = mOriginTopY;
                }
                canvas.drawRect(mOriginPointX + mHorizontalWidth, y, mOriginPointX + mHorizontalWidth + mBarWidth, mOriginPointY, mPaintBar);
            }

            if (mBeforeLunchTotal > 0) {
                color = mManageGoalEntity.getBloodSugarValueColor("3", mBeforeLunchTotal);
                mPaintBar.setColor(color);
                y = mOriginPointY - mBeforeLunchTotal * 10 * mUnitHeight;
                if (y < mOriginTopY) {
                    y = mOriginTopY;
                }
                canvas.drawRect(mOriginPointX + mHorizontalWidth * 2 - mBarWidth, y, mOriginPointX + mHorizontalWidth * 2, mOriginPointY, mPaintBar);
            }

            if (mAfterLunchTotal > 0) {
                color = mManageGoalEntity.getBloodSugarValueColor("4", mAfterLunchTotal);
                mPaintBar.setColor(color);
                y = mOriginPointY - mAfterLunchTotal * 10 * mUnitHeight;
                if (y < mOriginTopY) {
                    y = mOriginTopY;
                }
                canvas.drawRect(mOriginPointX + mHorizontalWidth * 2, y, mOriginPointX + mHorizontalWidth * 2 + mBarWidth, mOriginPointY, mPaintBar);
            }

            if (mBeforeDinnerTotal > 0) {
                color = mManageGoalEntity.getBloodSugarValueColor("5", mBeforeDinnerTotal);
                mPaintBar.setColor(color);
                y = mOriginPointY - mBeforeDinnerTotal * 10 * mUnitHeight;
                if (y < mOriginTopY) {
                    y = mOriginTopY;
                }
                canvas.drawRect(mOriginPointX + mHorizontalWidth * 3 - mBarWidth, y, mOriginPointX + mHorizontalWidth * 3, mOriginPointY, mPaintBar);
            }

            if (mAfterDinnerTotal > 0) {
                color = mManageGoalEntity.getBloodSugarValueColor("6", mAfterDinnerTotal);
                mPaintBar.setColor(color);
                y = mOriginPointY - mAfterDinnerTotal * 10 * mUnitHeight;
                if (y < mOriginTopY) {
                    y = mOriginTopY;
                }
                canvas.drawRect(mOriginPointX + mHorizontalWidth * 3, y, mOriginPointX + mHorizontalWidth * 3 + mBarWidth, mOriginPointY, mPaintBar);
            }
        }

        // 画坐标
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_dp_1_5));
        // The thicker x axis is drawn after the bars, so it lies over their bottom edges.
        canvas.drawLine(mOriginPointX, mOriginPointY, mWidth, mOriginPointY, mPaint);
        // The y axis starts 4 dp above the arrow base so it runs into the arrow head.
        canvas.drawLine(mOriginPointX, mArrowHeight - getResources().getDimensionPixelSize(R.dimen.size_dp_4),
                mOriginPointX, mOriginPointY, mPaint);
        // Fill is needed for the arrow. Style and width are set back below because mPaint draws
        // the grid lines again on the next frame.
        mPaint.setStyle(Paint.Style.FILL);
        // 画箭头
        Path path = new Path();
        // Arrow outline: apex at the top of the view, down to the left corner, up to a notch 3 dp
        // above the base, down to the right corner and back to the apex.
        path.moveTo(mOriginPointX, 0);
        path.lineTo(mOriginPointX - (getResources().getDimensionPixelSize(R.dimen.size_dp_4)), 0 + mArrowHeight);
        path.lineTo(mOriginPointX, 0 + mArrowHeight
                - (getResources().getDimensionPixelSize(R.dimen.size_dp_3)));
        path.lineTo(mOriginPointX + (getResources().getDimensionPixelSize(R.dimen.size_dp_4)), 0 + mArrowHeight);
        path.lineTo(mOriginPointX, 0);
        canvas.drawPath(path, mPaint);

        // 画X轴上的文字
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_dp_0_5));
        for (int i = 1; i <= 5; i++) {
            float x = mOriginPointX + i * mHorizontalWidth;
            // Each of the five column lines runs from the top grid line to the x axis; its label
            // is centred under it using half the measured text width.
            canvas.drawLine(x, mArrowHeight + mBelowArrowGap, x, mOriginPointY, mPaint);
            String printText = mHorizontalText[i - 1];
            canvas.drawText(printText,
                    x - mPaintText.measureText(printText) / 2f,
                    mOriginPointY + getResources()
                            .getDimensionPixelSize(R.dimen.size_sp_16) + 10, mPaintText);
        }
        // The before-sleep bar is drawn after the labels and passes its own code "7" for its colour.
        if (mManageGoalEntity != null && mBeforeSleepTotal > 0) {
            color = mManageGoalEntity.getBloodSugarValueColor("7", mBeforeSleepTotal);
            mPaintBar.setColor(color);
            y = mOriginPointY - mBeforeSleepTotal * 10 * mUnitHeight;
            if (y < mOriginTopY) {
                y = mOriginTopY;
            }
            // Centred on the fourth column line with half a bar width on each side, unlike the
            // paired bars.
            canvas.drawRect(mOriginPointX + mHorizontalWidth * 4 - mBarWidth / 2,
                    y,
                    mOriginPointX + mHorizontalWidth * 4 + mBarWidth / 2,
                    mOriginPointY,
                    mPaintBar);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size must be stored before initNeedValue, which reads it.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        initNeedValue();
    }
}
