/*
 * Draws a ring chart with up to three coloured segments (high, low, normal), each a thick arc
 * separated by small gaps. Every arc is laid over one full outer shadow ring, and each segment
 * gets a thin inner shadow arc. setColor and setValue store colours and turn the three counts into
 * sweep angles. onMeasure sizes the stroke widths and the three centred bounding rectangles from
 * the smaller view side, and onDraw reads all of this state, so it needs a measure pass first.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.R;

public class PieChartView extends View {

    private Paint mPaint = new Paint();
    private Paint mPaintShadow = new Paint();
    private Paint mPaintOutShadow = new Paint();
    private float mRadius;
    private int mColorHigh;
    private int mColorNormal;
    private int mColorLow;
    private float mHigh;
    private float mLow;
    private float mNormal;
    private RectF mPieRectF = new RectF();
    private RectF mPieInnerShadowF = new RectF();
    private RectF mPieOutShadowF = new RectF();
    /**
     * True when no count is positive. onDraw then ignores the segment angles and draws one full
     * ring in the normal colour.
     */
    private boolean isAllZero;

	public PieChartView(Context context) {
        super(context);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaintShadow.setAntiAlias(true);
        mPaintShadow.setColor(0x20000000);
        mPaintShadow.setStyle(Paint.Style.STROKE);
        mPaintOutShadow.setAntiAlias(true);
        mPaintOutShadow.setColor(0x20000000);
        mPaintOutShadow.setStyle(Paint.Style.STROKE);
    }
    public void setColor(int normalColor, int highColor, int lowColor) {
        mColorNormal = normalColor;
        mColorHigh = highColor;
        mColorLow = lowColor;
    }

    public void setValue(int high, int normal, int low) {
        // Counts only positive values, so a zero segment takes no gap and no arc.
        int num = 0;
        if (high > 0) {
            num++;
        }
        if (normal > 0) {
            num++;
        }
        if (low > 0) {
            num++;
        }
        // each non-empty segment leaves a 3.6 degree gap
        int all = high + normal + low;
        // Example: high 2, normal 1, low 1 gives num 3 and aAll 349.2, so mHigh 174.6, mNormal
        // 87.3 and mLow 87.3. Segments plus three gaps total 360.
        float aAll = 360 - 3.6f * num;
        mHigh = (1f * high / all) * aAll;
        mNormal = (1f * normal / all) * aAll;
        mLow = (1f * low / all) * aAll;
        isAllZero = num == 0 ? true : false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer shadow is drawn first so the coloured arcs cover it.
        canvas.drawArc(mPieOutShadowF, 0, 360, false, mPaintOutShadow);
        if (!isAllZero) {
            // Angle -90 is twelve o'clock. Segments go clockwise as high, low, normal, each after
            // a 3.6 degree gap. With the setValue example, high spans -86.4 to 88.2, low 91.8 to
            // 179.1, normal 182.7 to 270, closing the circle.
            float start = -90;
            if (mHigh > 0) {
                start += 3.6f;
                float tempStart = start;
                start += mHigh;
                mPaint.setColor(mColorHigh);
                canvas.drawArc(mPieRectF, tempStart, mHigh, false, mPaint);
                canvas.drawArc(mPieInnerShadowF, tempStart, mHigh, false, mPaintShadow);
            }
            if (mLow > 0) {
                start += 3.6f;
                float tempStart = start;
                start += mLow;
                mPaint.setColor(mColorLow);
                canvas.drawArc(mPieRectF, tempStart, mLow, false, mPaint);
                canvas.drawArc(mPieInnerShadowF, tempStart, mLow, false, mPaintShadow);
            }
            if (mNormal > 0) {
                start += 3.6f;
                float tempStart = start;
                mPaint.setColor(mColorNormal);
                canvas.drawArc(mPieRectF, tempStart, mNormal, false, mPaint);
                canvas.drawArc(mPieInnerShadowF, tempStart, mNormal, false, mPaintShadow);
            }
        } else {
            mPaint.setColor(mColorNormal);
            canvas.drawArc(mPieRectF, 0, 360, false, mPaint);
            canvas.drawArc(mPieInnerShadowF, 0, 360, false, mPaintShadow);
        }
        super.onDraw(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int smallSize = Math.min(width, height);
        // Integer halving. A 220 px square gives radius 110 and a ring stroke of 50.
        mRadius = smallSize / 2;
        float paintStroke = mRadius / 2.2f;
        mPaint.setStrokeWidth(paintStroke);
        float pieInnerStroke = getResources().getDimensionPixelSize(R.dimen.size_dp_4);
        // The outer shadow stroke is as wide as the ring plus the inner shadow width, so it covers
        // from the view edge to the ring's inner edge.
        float pieOutStroke = paintStroke + pieInnerStroke;
        mPaintShadow.setStrokeWidth(pieInnerStroke);
        mPaintOutShadow.setStrokeWidth(pieOutStroke);

        // Strokes are centred on their rectangle, so insets use half widths. With stroke 50 and an
        // 8 px inner width, the ring rect is inset 33 and the ring spans 8 to 58 px in from the
        // edge.
        paintStroke /= 2;
        pieOutStroke /= 2;
        if (width == smallSize) {//height > width
            int yDiff = (height - smallSize) / 2;//y轴方向的差值
            mPieRectF.set(0 + paintStroke + pieInnerStroke, yDiff + paintStroke + pieInnerStroke, smallSize - paintStroke - pieInnerStroke, smallSize + yDiff - paintStroke - pieInnerStroke);
            // Sets the inner shadow's inset to 54 in that example. Its 8 px stroke then spans 50
            // to 58, the innermost band of the ring.
            paintStroke = paintStroke * 2 - pieInnerStroke / 2;
            mPieInnerShadowF.set(0 + paintStroke + pieInnerStroke, yDiff + paintStroke + pieInnerStroke, smallSize - paintStroke - pieInnerStroke, smallSize + yDiff - paintStroke - pieInnerStroke);
            // Inset 29 with stroke 58 spans 0 to 58 px, matching the ring's outer reach.
            mPieOutShadowF.set(0 + pieOutStroke, yDiff + pieOutStroke, smallSize - pieOutStroke, smallSize + yDiff - pieOutStroke);

        } else if (height == smallSize) {//width > height
            // The square is centred horizontally by half the spare width. A square view takes the
            // first branch with a zero offset.
            int xDiff = (width - smallSize) / 2;
            mPieRectF.set(xDiff + paintStroke + pieInnerStroke, 0 + paintStroke + pieInnerStroke, smallSize + xDiff - paintStroke - pieInnerStroke, smallSize - paintStroke - pieInnerStroke);
            paintStroke = paintStroke * 2 - pieInnerStroke / 2;
            mPieInnerShadowF.set(xDiff + paintStroke + pieInnerStroke, 0 + paintStroke + pieInnerStroke, smallSize + xDiff - paintStroke - pieInnerStroke, smallSize - paintStroke - pieInnerStroke);
            mPieOutShadowF.set(xDiff + pieOutStroke, 0 + pieOutStroke, smallSize + xDiff - pieOutStroke, smallSize - pieOutStroke);
        }

    }
}
