/*
 * Draws a donut chart. setData stores a list of entries, each giving an angle and a colour, and
 * onDraw lays them out as consecutive wedges clockwise from 12 o'clock, then covers the middle
 * with a white disc. onMeasure sizes the pie square from the view width and the hole from the
 * central half of the width and height. A null or empty list leaves only the white disc.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.remind.content.drug.FoodAlarmContent;

import java.util.List;

public class FoodPlanPieChartView extends View {
    private RectF mPieRectF = new RectF();
    private RectF mPieInnerShadowF = new RectF();
    private Paint mPaintOutShadow = new Paint();
    Paint mPaint;
    private List<FoodAlarmContent.ReferenceScaleBean> mData;
    /**
     * True only for a null or empty list; zero-angle entries are handled one by one in onDraw.
     */
    private boolean isAllZero = false;

    public FoodPlanPieChartView(Context context) {
        super(context);
        init();
    }

    public FoodPlanPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaintOutShadow.setAntiAlias(true);
        mPaintOutShadow.setColor(Color.WHITE); // 底层色
        mPaintOutShadow.setStyle(Paint.Style.FILL);
    }

    public void setData(List<FoodAlarmContent.ReferenceScaleBean> data) {
        isAllZero = data == null || data.isEmpty();
        CommonUtility.DebugLog.e("9527", "setData");
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isAllZero && mData != null && mData.size() > 0) {
            CommonUtility.DebugLog.e("9527", "foodPlanOnDraw");
            // -90 degrees is 12 o'clock; each wedge starts where the previous one ended.
            float start = -90f;
            for (FoodAlarmContent.ReferenceScaleBean entity : mData) {
                // Zero-angle entries are skipped without moving the start.
                if (entity.getAngle() == 0) {
                    continue;
                }
                mPaint.setColor(entity.getColor());
                float currentStart = start;
                start += entity.getAngle();
                // useCenter true closes each arc to the center, making a wedge.
                canvas.drawArc(mPieRectF, currentStart, entity.getAngle(), true, mPaint);
            }
        }
        // Drawn after the wedges to cut the hole; on a 200 by 200 view the pie spans 0..200 and
        // the hole 50..150.
        canvas.drawArc(mPieInnerShadowF, 0f, 360f, false, mPaintOutShadow);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int viewH = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        final int viewW = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        mPieRectF.set(0, 0, viewW, viewW);
        // The hole's vertical bounds use the height, so it is centered in the pie only when width
        // equals height.
        mPieInnerShadowF.set(viewW / 4, viewH / 4, viewW * 3 / 4,
                viewH * 3 / 4);
    }
}
