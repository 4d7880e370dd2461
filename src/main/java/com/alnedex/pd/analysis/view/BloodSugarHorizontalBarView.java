/*
 * Draws three horizontal gradient bars, for high, normal and low counts, each with its label on
 * the left and its percentage and count on the right. afterInject reads dimensions and sets up the
 * paints. onMeasure splits the height into three rows, and setData stores the counts, derives the
 * pixels per count and the percentages, then redraws. onDraw draws nothing until setData has
 * filled mValues.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EView;

@EView
public class BloodSugarHorizontalBarView extends View {
    private float mWidth = 0, mHeight = 0;
    private float mMaxBarLength = 400;// 图表能占的最大宽度,最小宽度是0
    private Paint mTextLevelPaint, mChartPaint, mTextValuePaint;//偏高、正常、偏低paint,柱形图paint，次数统计paint
    private float mBarMarginTop = 0, mBarMarginLeft = 0;//距离上一个柱形图的距离;左边距离
    private float mTextLevelSize = 0, mTextLevelMarginLeft = 0;//偏高、正常、偏低 字体大小，距离左边距离
    private float mTextValueSize = 0, mTextValueMarginLeft = 0;//次数占比，次数 字体大小，距离左边距离
    /**
     * mCellWidth is pixels per count, set by setData. mColumnarHeight is the height of one bar,
     * set by onMeasure.
     */
    private float mCellWidth, mColumnarHeight;

    float mTextLevelWidth = 0;//偏高、正常、偏低字符宽度
    private String[] mTextLevelArray = {"偏高", "正常", "偏低"};
    /**
     * One pair of start and end colours per row, in the same order as mTextLevelArray.
     */
    int[][] mColors = {{0xfff7c330, 0xfffb8610}, {0xff36eaf7, 0xff12d077}, {0xffff5a00, 0xffef0040}};//每个柱线的渐变色
    String[] mValueRateColors = {"#fc9329", "#2ad585", "#f11952"};//占比次数颜色
    int mValueDefaultColor = 0xff999999;
    /**
     * After setData both lists hold exactly three entries, matching the three-entry label and
     * colour arrays that onDraw indexes with the same i.
     */
    List<Integer> mValues = new LinkedList<>();
    List<String> mValueRates = new LinkedList<>();
    int mDp5;


    public BloodSugarHorizontalBarView(Context context) {
        super(context);
    }

    public BloodSugarHorizontalBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        mBarMarginTop = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_15);
        mBarMarginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        mTextLevelSize = getContext().getResources().getDimensionPixelSize(R.dimen.size_sp_14);
        // Only the first label is measured, and every row's bar starts at the x this width gives.
        mTextLevelWidth = CommonUtility.UIUtility.getTextWidth(mTextLevelArray[0],
                mTextLevelSize);
        mTextLevelMarginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_15);
        mTextValueMarginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        mTextValueSize = getContext().getResources().getDimensionPixelSize(R.dimen.size_sp_14);
        mDp5 = getResources().getDimensionPixelSize(R.dimen.size_dp_5);

        mTextLevelPaint = new Paint();
        mTextLevelPaint.setColor(Color.parseColor("#999999"));
        mTextLevelPaint.setTextSize(mTextLevelSize);
        mTextLevelPaint.setAntiAlias(true);

        mChartPaint = new Paint();
        mChartPaint.setAntiAlias(true);
        mChartPaint.setStyle(Paint.Style.FILL);


        mTextValuePaint = new Paint();
        mTextValuePaint.setTextSize(mTextValueSize);
        mTextValuePaint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Two gaps of mBarMarginTop separate three equal bars. For a height of 300 and a margin of
        // 45, each bar is (300 - 90) / 3 = 70.
        mColumnarHeight = CommonUtility.Utility.formatFloat(
                (mHeight - 2 * mBarMarginTop) / 3, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text;
        int value;
        for (int i = 0; i < mValues.size(); i++) {
            text = mTextLevelArray[i];
            value = mValues.get(i);
            float baseY = CommonUtility.UIUtility.getTextHeight(mTextLevelSize);
            // Centres the text in row i and lifts the baseline by 6 px. Bars span i * (bar +
            // margin) to (i + 1) * bar + i * margin, so with 70 and 45 the rows are 0-70, 115-185
            // and 230-300.
            float textStartY = (i * (mColumnarHeight + mBarMarginTop) + (mColumnarHeight - baseY) / 2 + baseY - 6);
            canvas.drawText(text, mTextLevelMarginLeft,
                    textStartY, mTextLevelPaint);
            float rectStartX = mTextLevelMarginLeft + mTextLevelWidth + mBarMarginLeft;
            float rectStartY = i * (mColumnarHeight + mBarMarginTop);
            // The bar length grows with the count. The largest count reaches mMaxBarLength, and a
            // count of 0 gives an empty bar.
            float rectEndX = rectStartX + mCellWidth * value;
            float rectEndY = (i + 1) * mColumnarHeight + i * mBarMarginTop;
            // The gradient runs from the bar's top-left to its bottom-right corner, so its angle
            // follows the bar's size.
            LinearGradient linearGradientL = new LinearGradient(rectStartX, rectStartY, rectEndX, rectEndY, mColors[i][0], mColors[i][1], Shader.TileMode.MIRROR);
            mChartPaint.setShader(linearGradientL);
            canvas.drawRect(rectStartX, rectStartY, rectEndX, rectEndY, mChartPaint);

            float textValueRateX = rectEndX + mTextValueMarginLeft;
            mTextValuePaint.setColor(Color.parseColor(mValueRateColors[i]));
            String valueRate = mValueRates.get(i);
            canvas.drawText(valueRate,
                    textValueRateX, textStartY, mTextValuePaint);
            float realRateTextWidth = CommonUtility.UIUtility.getTextWidth(valueRate, mTextValueSize);
            mTextValuePaint.setColor(mValueDefaultColor);
            // The grey count text starts after the measured width of the percentage text plus a
            // 5dp gap.
            float textValueStartTimeX = textValueRateX + realRateTextWidth + mDp5;
            canvas.drawText(value+"次",
                    textValueStartTimeX, textStartY, mTextValuePaint);
        }
    }


    /**
     * Replaces the values each time rather than appending. For example, 2, 5 and 3 give a total of
     * 10 and a largest count of 5, so mCellWidth is 400 / 5 = 80. The percentages are "20%", "50%"
     * and "30%".
     */
    public void setData(int higher, int middle, int lower) {
        mValues.clear();
        mValues.add(higher);
        mValues.add(middle);
        mValues.add(lower);
        mValueRates.clear();
        int count = higher + middle + lower;
        // A total of 0 skips the division by zero. All rates show "0%", and mCellWidth keeps its
        // old value, which does not matter because every count is 0.
        if (count > 0) {
            int max = Collections.max(mValues);
            mCellWidth = CommonUtility.Utility.formatFloat(mMaxBarLength / max, 2);
            // Each percentage is rounded on its own, so the three may not add up to 100. For
            // example, 1, 1 and 1 give "33%" three times.
            mValueRates.add(String.format("%.0f", (1.0f * higher / count) * 100) + "%");
            mValueRates.add(String.format("%.0f", (1.0f * middle / count) * 100) + "%");
            mValueRates.add(String.format("%.0f", (1.0f * lower / count) * 100) + "%");
        } else {
            mValueRates.add("0%");
            mValueRates.add("0%");
            mValueRates.add("0%");
        }
        invalidate();
    }
}
