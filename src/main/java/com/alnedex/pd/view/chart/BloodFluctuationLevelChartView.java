/*
 * Draws gradient-filled columns laid out in eight equal slots, one per FluctuatesBean, each with
 * its risk coefficient above and its item name below, standing on a grey baseline. onMeasure
 * derives the baseline positions and slot width from the view size. The vertical scale comes from
 * the largest value: setValue computes it when the baseline is already known, and otherwise
 * onMeasure computes it, so either call order ends with a scale. onDraw reads all of these.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.BloodSugarFluctuateResponseBean;

import java.util.ArrayList;
import java.util.List;

public class BloodFluctuationLevelChartView extends View {

    private float mHeight, mWidth;
    private Paint mChartPaint, mTextPaint, mLinePaint, mTextLabelPaint;
    /**
     * Corner radius in pixels; the baseline is drawn this far above the columns' bottom edge.
     */
    private int mRadius = 10;
    private float mGap, mColumnarWidth, mVerticalLineGap, mBottomLineHeight, mBottomLine2Height;
    private double mMaxValue;
    private List<BloodSugarFluctuateResponseBean.DomainBean.FluctuatesBean> mDataList = new ArrayList<>();
    float mTextLabelSize, mTextSize;
    private int mPadding, mPaddingTotal;
    /**
     * Pixels per unit of risk coefficient; 0 means it is not yet computed and makes every column
     * flat.
     */
    private double mVerticalCellHeight = 0;

    public BloodFluctuationLevelChartView(Context context) {
        super(context);
        initData();
    }

    public BloodFluctuationLevelChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits mRadius above mBottomLineHeight, which is where each column's clip
        // ends.
        canvas.drawLine(0, mBottomLineHeight - mRadius, mWidth, mBottomLineHeight - mRadius, mLinePaint);
        for (int i = 0; i < mDataList.size(); i++) {
            BloodSugarFluctuateResponseBean.DomainBean.FluctuatesBean entity = mDataList.get(i);
            // Column height is the value times pixels per unit, measured up from
            // mBottomLineHeight.
            float top = (float) (mBottomLineHeight - mVerticalCellHeight * entity.getRiskCoefficientValue());
            // Slot i starts after the left padding, i column widths and i gaps.
            float left = mPadding + (i * mColumnarWidth) + (i * mGap);

            String text = "" + CommonUtility.Utility.formatDouble(entity.getRiskCoefficientValue(), 1);
            float width = CommonUtility.UIUtility.getTextWidth(text, mTextSize);
            // The value label is centred on the column, with its baseline half a text size above
            // the column top.
            canvas.drawText(text, left + (mColumnarWidth - width) / 2,
                    (int) (top - mTextSize / (float) 2), mTextPaint);

            width = CommonUtility.UIUtility.getTextWidth(entity.getItemName(), mTextLabelSize);
            width = (mColumnarWidth - width) / 2;
            canvas.drawText(entity.getItemName(), left + width, mBottomLine2Height
                    + mTextLabelSize, mTextLabelPaint);

            canvas.save();
            Shader mShader = new LinearGradient(left, top, left + mColumnarWidth,
                    mBottomLineHeight, entity.getColors(), null, Shader.TileMode.MIRROR);
            mChartPaint.setShader(mShader);
            RectF rect = new RectF(left, top, left + mColumnarWidth, mBottomLineHeight);
            // The clip cuts the rectangle off mRadius above its bottom, so only the top corners
            // show rounded and the flat base meets the baseline. save and restore limit the clip
            // to this column.
            canvas.clipRect(left, top, left + mColumnarWidth, mBottomLineHeight - mRadius);
            canvas.drawRoundRect(rect, mRadius, mRadius, mChartPaint);
            canvas.restore();
        }
    }

    private void initData() {
        mVerticalLineGap = getResources().getDimension(R.dimen.size_dp_20);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.size_sp_13);
        mTextLabelSize = getResources().getDimensionPixelSize(R.dimen.size_sp_10);
        mGap = getResources().getDimensionPixelSize(R.dimen.size_dp_5_5);
        mPadding = getResources().getDimensionPixelSize(R.dimen.size_dp_9);
        mPaddingTotal = mPadding * 2;
        mTextPaint = new Paint();
        mChartPaint = new Paint();
        mTextLabelPaint = new Paint();
        mChartPaint.setAntiAlias(true);
        mChartPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(mTextSize);
        mTextLabelPaint.setAntiAlias(true);
        mTextLabelPaint.setColor(Color.BLACK);
        mTextLabelPaint.setTextSize(mTextLabelSize);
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
        mBottomLineHeight = mHeight - mVerticalLineGap;
        mBottomLine2Height = mHeight - mVerticalLineGap / 1.5f;
        // Eight equal slots with seven gaps between them fill the width inside the padding; e.g.
        // 1000 px wide, 27 px padding and 16 px gaps give (1000 - 54 - 112) / 8 = 104.25 px.
        mColumnarWidth = (mWidth - mPaddingTotal - (7 * mGap)) / 8;
        // This fills in the scale only when setValue ran before the first measure and left it at
        // 0.
        if (mDataList != null && mDataList.size() > 0 && mVerticalCellHeight == 0) {
            mMaxValue = BloodSugarFluctuateResponseBean.DomainBean.FluctuatesBean.getMaxValue(mDataList);
            if (mMaxValue > 0)
                mVerticalCellHeight = (mBottomLineHeight - mTextSize) / (mMaxValue + 3);
        }
    }

    public void setValue(List<BloodSugarFluctuateResponseBean.DomainBean.FluctuatesBean> list) {
        // Copies the given items into this view's own list, replacing any earlier ones.
        mDataList.clear();
        mDataList.addAll(list);
        mMaxValue = BloodSugarFluctuateResponseBean.DomainBean.FluctuatesBean.getMaxValue(list);
        // The + 3 and mTextSize leave room above the tallest column for its value label; e.g. a
        // 400 px baseline, 39 px text and a max of 5 give 361 / 8 = 45.125 px per unit.
        if (mMaxValue > 0 && mBottomLineHeight > 0)
            mVerticalCellHeight = (mBottomLineHeight - mTextSize) / (mMaxValue + 3);
        else mVerticalCellHeight = 0;
        invalidate();
    }
}
