/*
 * Draws a four-bar column chart over a time axis. setValue stores four values and derives a
 * pixels-per-unit scale, onMeasure sizes the layout from the measured width and height, and onDraw
 * paints gradient bars with their integer values above them, plus ticks and five time labels under
 * a baseline. The scale needs the baseline height, which is only known after measuring. If
 * setValue runs first, the scale comes out zero and onMeasure computes it later.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BloodSugarLowChartView extends View {
    private float mWidth, mHeight;
    private Paint mTextPaint, mChartPaint, mLinePaint;
    private List<Double> mValues = new ArrayList<>();
    /**
     * Pixels per value unit on the vertical axis; zero means not yet computed or a non-positive
     * maximum.
     */
    private double mVerticalCellHeight = 0f; //纵轴的每格高度
    private double mMaxValue; //纵轴最大的值
    private float mStartX;
    private float mColumnarWidth;
    private float mHalfGap;
    private float mGap;
    private int[] defaultColor; //渐变色组
    private float mVerticalLineGap; //纵向间隔
    private float mBottomLineHeight; //底线高度
    private float mBottomLine2Height; //底线高度
    private String[] TEXT_ARRAY = {"00:00", "06:00", "12:00", "18:00", "24:00"};
    float mTextSize;

    public BloodSugarLowChartView(Context context) {
        super(context);
        initData();
    }

    public BloodSugarLowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // i is 1-based: tick i sits at mStartX * i, and bar i sits between ticks i and i + 1.
        int i = 1;
        for (Double value : mValues) {
            // Baseline minus value times scale; with baseline 200, scale 20 and value 6, the top
            // is at 80.
            float topY = (float) (mBottomLineHeight - (value.doubleValue() * mVerticalCellHeight));  //柱状图顶端Y值
            // With width 180, mStartX is 30 and bar width and half gap are 10, so bar 1 spans 40
            // to 50, centered between the ticks at 30 and 60.
            float startX = mStartX * (i + 1) - mHalfGap - mColumnarWidth;  //柱状图头端X值
            // The gradient runs diagonally from the bar's top-left to its bottom-right corner, so
            // it is rebuilt for each bar.
            Shader mShader = new LinearGradient(startX, topY, startX + mColumnarWidth, mBottomLineHeight, defaultColor, null, Shader.TileMode.MIRROR);
            mChartPaint.setShader(mShader);
            canvas.drawRect(startX, topY, startX + mColumnarWidth, mBottomLineHeight, mChartPaint);

            //柱状图顶部文字
            String count = value.intValue() + "";
            float mTextCountWidth = CommonUtility.UIUtility.getTextWidth(count, mTextSize);
            // The truncated value is centered over the bar, with its baseline half a text size
            // above the bar top.
            canvas.drawText(count, startX + (mColumnarWidth - mTextCountWidth) / 2, (int) (topY - mTextSize / 2), mTextPaint);
            canvas.drawLine(mStartX * i, mBottomLineHeight, mStartX * i, mBottomLine2Height, mLinePaint);

            //底部文字
            float mCHTextWidth = CommonUtility.UIUtility.getTextWidth(TEXT_ARRAY[i - 1], mTextSize);
            // Label i - 1 is centered under tick i; four values use the first four of the five
            // labels.
            canvas.drawText(TEXT_ARRAY[i - 1], mStartX * i - mCHTextWidth / 2, mBottomLine2Height + mTextSize, mTextPaint);

            i++; //i自增1
        }

        // The baseline is drawn after the bars so it lies over their bottoms.
        canvas.drawLine(0, mBottomLineHeight, mWidth, mBottomLineHeight, mLinePaint);
        // With four values i ends at 5, so this measures TEXT_ARRAY[4], the label drawn next.
        float mCDTextWidth = CommonUtility.UIUtility.getTextWidth(TEXT_ARRAY[i - 1], mTextSize);
        // Five ticks frame four bars, so the last tick and label at mStartX * 5 are drawn outside
        // the loop.
        canvas.drawText(TEXT_ARRAY[4], mStartX * 5 - mCDTextWidth / 2, mBottomLine2Height + mTextSize, mTextPaint);
        canvas.drawLine(mStartX * 5, mBottomLineHeight, mStartX * 5, mBottomLine2Height, mLinePaint);
    }

    private void initData() {
        mTextPaint = new Paint();
        mChartPaint = new Paint();
        mChartPaint.setAntiAlias(true);
        mChartPaint.setStyle(Paint.Style.FILL);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_sp_13));

        defaultColor = new int[]{0xffff3000, 0xffff5ed7};

        mLinePaint = new Paint();
        mLinePaint.setColor(0xffe0e0e0);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();


        // With a gap of 60, the baseline sits 60 above the bottom, ticks end at 40 above it, and
        // labels sit one text size lower.
        mVerticalLineGap = getResources().getDimension(R.dimen.size_dp_20);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.size_sp_13);
        mBottomLineHeight = mHeight - mVerticalLineGap;
        mBottomLine2Height = mHeight - mVerticalLineGap / 1.5f;

        // Width is split into eighteenths: bars are one wide, and ticks fall every sixth of the
        // width.
        mColumnarWidth = mWidth / 18f;
        mStartX = mWidth / 6f;
        mGap = mColumnarWidth * 2;
        mHalfGap = mColumnarWidth;

        // Skips when there are no values or setValue already set a scale; a zero scale with values
        // means setValue ran before measuring.
        if (mValues == null || mValues.size() <= 0 || mVerticalCellHeight != 0f) {
            return;
        }
        mMaxValue = Collections.max(mValues).doubleValue();
        if (mMaxValue <= 0) {
            return;
        }
        // The +3 leaves room above the tallest bar for its label: baseline 200, text 20 and max 6
        // give 180 / 9 = 20 px per unit.
        mVerticalCellHeight = (double) (mBottomLineHeight - mTextSize) / (mMaxValue + 3d);
    }

    /**
     * Replaces the data with exactly four values in a new list.
     */
    public void setValue(double firstCount, double secondCount, double threeCount, double fourCount) {
        mValues = new ArrayList<>();
        mValues.add(firstCount);
        mValues.add(secondCount);
        mValues.add(threeCount);
        mValues.add(fourCount);
        mMaxValue = Collections.max(mValues).doubleValue();
        // A non-positive maximum gives zero scale, so every bar collapses onto the baseline.
        if (mMaxValue <= 0) {
            mVerticalCellHeight = 0f;
        } else {
            mVerticalCellHeight = (double) (mBottomLineHeight - mTextSize) / (mMaxValue + 3d);
        }

        invalidate();
    }

}
