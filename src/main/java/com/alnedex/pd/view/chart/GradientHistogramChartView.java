/*
 * Draws seven vertical gradient bars, one per meal-time average (before and after breakfast, lunch
 * and dinner, then before sleep), each labelled above with its value to one decimal place.
 * setValue stores the values in insertion order and derives a shared vertical scale from their
 * maximum. onMeasure fixes bar width and column positions from the view size and recomputes that
 * scale. onDraw then walks the stored values to place, colour and label each bar.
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
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GradientHistogramChartView extends View  {
    /**
     * Two-stop gradient used for every bar unless a goal entity has been set.
     */
    private int[] defaultColor;

    // 图表宽高属性
    private float        mHeight;
    private float        mWidth;

    // 图表画笔
    private Paint        mChartPaint;
    private Paint        mTextPaint;
    int[] mTopColor = new int[]{0xFF21D18D, 0xFFFCB815, 0xFFFC4C7A};
    int[] mDownColor = new int[]{0xFFFF5ED7, 0xFF36E9F7, 0xFFFFD239};
    // 保存测量的最大值,用于计算图表竖轴高度
    private float              mMaxValue;


    /**每格的高度*/
    private float mVerticalCellHeight = 0f;

    /**柱形图的宽度*/
    private float mColumnarWidth;

    /**柱形图之间的间隔*/
    private float mGap;

    /**柱形图之间的半个间隔*/
    private float mHalfGap;

    /**开始画图的位置，为图表宽度的五分之一*/
    private float mStartX;

    /**数据*/
    Map<String, Float> mValueMap = new LinkedHashMap<>();


    /**
     * When non-null, supplies each bar's gradient colours from its key and value.
     */
    private ManageGoalEntity mManageGoalEntity;


    public GradientHistogramChartView(Context context) {
        super(context);
        initData();
    }

    public GradientHistogramChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // i numbers the bars from 1 in map iteration order, which is the "1".."7" order setValue
        // inserts; placement below depends on that position, not on the key text.
        int i = 1;
        // Bars 1 and 2 straddle mStartX with a full gap between them: with width 1000 and a gap of
        // 8 px, bar 1 spans 146–196 and bar 2 spans 204–254.
        float startX = mStartX - mHalfGap - mColumnarWidth;
        float startY;
        Shader shader;
        for (Map.Entry<String, Float> entry : mValueMap.entrySet()) {
            // Bar top measured down from the bottom edge, so larger values give taller bars.
            startY = mHeight - entry.getValue() * mVerticalCellHeight;
            // Bars 3–4 and 5–6 are paired like bars 1–2, but around 2 and 3 times mStartX; each
            // odd bar resets x and each even bar steps one width plus the gap right.
            if (i < 7) {
                if (i % 2 == 0) {
                    startX += mColumnarWidth + mHalfGap * 2;
                } else {
                    if (i == 3) {
                        startX = 2 * mStartX - mHalfGap - mColumnarWidth;
                    } else if (i == 5) {
                        startX = 3 * mStartX - mHalfGap - mColumnarWidth;
                    }
                }
            } else {
                // The seventh bar stands alone, centred at four fifths of the width.
                startX = 4 * mStartX - mColumnarWidth / 2;
            }

            int[] colors = defaultColor;
            if (mManageGoalEntity != null) {
                colors = mManageGoalEntity.getBloodSugarReelColor(entry.getKey(), entry.getValue());
            }
            // The gradient runs diagonally from the bar's top-left to its bottom-right; MIRROR
            // only matters outside that span.
            shader = new LinearGradient(startX, startY, startX + mColumnarWidth, mHeight, colors, null, Shader.TileMode.MIRROR);
            mChartPaint.setShader(shader);
            canvas.drawRect(startX, startY, startX +
                    mColumnarWidth, mHeight, mChartPaint);
            String value = CommonUtility.Utility.formatDouble2String(entry.getValue(), 1);
            float valueLength = CommonUtility.UIUtility.getTextWidth(value, getResources().getDimensionPixelSize(R.dimen.size_sp_13));
            // Label is centred horizontally over the bar and raised half a text size above its
            // top.
            canvas.drawText(value, (mColumnarWidth - valueLength) / 2 + startX, startY - (getResources().getDimensionPixelSize(R.dimen.size_sp_13)) / 2, mTextPaint);
            i++;
        }

        super.onDraw(canvas);
    }


    private void initData() {
        mTextPaint = new Paint();
        mChartPaint = new Paint();

        mChartPaint.setAntiAlias(true); //消除锯齿
        mChartPaint.setStyle(Paint.Style.FILL);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_sp_13));

        defaultColor = new int[]{0xCC11CF77, 0xCC36E9F7};

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 设置图表宽高
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();

        // Bar width is one twentieth of the view width and columns sit at fifths of it.
        mColumnarWidth = mWidth / 20.0f;

        mStartX = mWidth / 5f;

        mGap = getResources().getDimensionPixelSize(R.dimen.size_dp_4);

        mHalfGap = mGap / 2.0f;

        if (mMaxValue != 0) {
            // The +3 leaves headroom for labels: with height 300 and max 7, each unit is 30 px and
            // the tallest bar's top sits at 90.
            mVerticalCellHeight = mHeight / (mMaxValue + 3);
        } else {
            // A zero maximum flattens every bar to the bottom edge.
            mVerticalCellHeight = 0;
        }

    }

    private int[] getColor(int position) {
        return new int[]{mTopColor[position], mDownColor[position]};
    }


    /**
     * 按早餐前、早餐后、午餐前、午餐后、晚餐前、晚餐后、睡前的顺序设置各时段的平均值
     */
    public synchronized void setValue(float beforeBreakfastAvag, float afterBreakfastAvag, float beforeLunchAvag,
                                      float afterLunchAvag, float beforeDinnerAvag, float afterDinnerAvag, float beforeSleepAvag) {
        if (mValueMap == null) {
            mValueMap = new LinkedHashMap<>();
        }

        List<Float> searchList = new ArrayList<>();
        searchList.add(beforeBreakfastAvag);
        searchList.add(afterBreakfastAvag);
        searchList.add(beforeLunchAvag);
        searchList.add(afterLunchAvag);
        searchList.add(beforeDinnerAvag);
        searchList.add(afterDinnerAvag);
        searchList.add(beforeSleepAvag);

        // The maximum over all seven values sets the vertical scale.
        mMaxValue = Collections.max(searchList);

        // Before the first measure mHeight is still 0, so a fixed 150dp height gives a provisional
        // scale; onMeasure later recomputes it.
        if (mHeight == 0) {
            mHeight = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_150);
        }

        if (mMaxValue != 0) {
            mVerticalCellHeight = mHeight / (mMaxValue + 3);
        } else {
            mVerticalCellHeight = 0;
        }
        // Re-putting existing keys replaces the values but keeps the original iteration order, so
        // bar positions stay fixed across updates.
        mValueMap.put("1", beforeBreakfastAvag);
        mValueMap.put("2", afterBreakfastAvag);
        mValueMap.put("3", beforeLunchAvag);
        mValueMap.put("4", afterLunchAvag);
        mValueMap.put("5", beforeDinnerAvag);
        mValueMap.put("6", afterDinnerAvag);
        mValueMap.put("7", beforeSleepAvag);
        invalidate();
    }


    /**
     * Does not trigger a redraw; the new colours apply from the next draw.
     */
    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        mManageGoalEntity = manageGoalEntity;
    }
}
