/*
 * Draws a ring chart of MyPatientChartEntity amounts, each non-zero entry as an arc in its own
 * Paint with a 3.6 degree gap before it. onMeasure fixes the geometry: stroke widths from the
 * smaller side and three concentric rectangles for the ring, an inner shadow and an outer shadow.
 * setData precomputes the total and the angle left after gaps, then onDraw walks the entries
 * clockwise from the top. Null or empty data draws one full ring in a fixed colour instead.
 */
package com.mirevio.byb.physician.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.entity.MyPatientChartEntity;

import java.util.List;

public class MyPatientChartView extends View {
    private float mStroke; // 绘制宽度
    private float mRadius; // 半径
    private List<MyPatientChartEntity> mData;

    private RectF mPieRectF = new RectF();
    private RectF mPieInnerShadowF = new RectF();
    private RectF mPieOutShadowF = new RectF();
    private Paint mPaint = new Paint();
    private Paint mPaintShadow = new Paint();
    private Paint mPaintOutShadow = new Paint();

    private int mTotal; // 总量
    private float mTotalAngle; // 除去间隔后总的角度
    private boolean isAllZero;

    public MyPatientChartView(Context context) {
        super(context);
        init();
    }

    public MyPatientChartView(Context context, AttributeSet attrs) {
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

    /**
     * 设置信息
     * 
     * @param data
     *            传输数据
     */

    public void setData(List<MyPatientChartEntity> data) {
        // Null or empty input keeps the previous mData but sets the flag onDraw checks first, so
        // the full fallback ring is drawn.
        if (data == null || data.isEmpty()) {
            isAllZero = true;
            invalidate();
            return;
        }
        mData = data;
        isAllZero = false;
        mTotal = 0;

        int count = 0;
        for (MyPatientChartEntity piedatatemp : mData) {
            mTotal += piedatatemp.getAmount();
            if (piedatatemp.getAmount() != 0) {
                count++;
            }
        }
        // Each non-zero entry costs one 3.6 degree gap. For amounts 2, 0 and 6: mTotal is 8, count
        // is 2, and mTotalAngle is 352.8.
        mTotalAngle = 360 - count * 3.6f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(mPieOutShadowF, 0, 360, false, mPaintOutShadow);
        if (isAllZero || mData == null || mData.size() <= 0) {
            mPaint.setColor(0xFF21D18D);
            canvas.drawArc(mPieRectF, 0, 360, false, mPaint);
            canvas.drawArc(mPieInnerShadowF, 0, 360, false, mPaintShadow);
        } else {
            // Starting at -90 puts the first gap at twelve o'clock. Continuing with 2, 0 and 6,
            // the first arc starts at -86.4 and sweeps 88.2 to 1.8, the zero entry is skipped, and
            // the second starts at 5.4 and sweeps 264.6 to 270, closing the circle.
            float mPrevious = -90;
            for (MyPatientChartEntity data : mData) {
                // Skipping zero amounts keeps the gaps matched to count. If the list is non-empty
                // but every amount is 0, only the outer shadow is drawn and mTotal is never
                // divided by.
                if (data.getAmount() != 0) {
                    Paint paint = data.getPaint();
                    // Entity paints are not configured in init or onMeasure, so the measured
                    // stroke width is applied here before each arc.
                    paint.setStrokeWidth(mStroke);

                    float start = mPrevious + 3.6f;// 加上间隔
                    float sweep = (data.getAmount() * 1.0f / mTotal) * mTotalAngle;
                    mPrevious = start + sweep;
                    canvas.drawArc(mPieRectF, start, sweep, false, paint);
                    canvas.drawArc(mPieInnerShadowF, start, sweep, false, mPaintShadow);
                }
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int realH = 0;
        realH = getMeasuredHeight();

        int realW = 0;
        realW = getMeasuredWidth();

        int real = Math.min(realW, realH);
        mRadius = real / 2;
        mStroke = mRadius / 2.2f;
        mPaint.setStrokeWidth(mStroke);
        float mStrokeShadow = getResources().getDimensionPixelSize(R.dimen.size_dp_4);
        float mStrokeOutShadow = mStroke + mStrokeShadow;
        mPaintShadow.setStrokeWidth(mStrokeShadow);
        mPaintOutShadow.setStrokeWidth(mStrokeOutShadow);
        // Strokes are centred on the rectangle edge, so insetting by half a stroke keeps each band
        // inside the view. For a 220 px square with an 8 px shadow: stroke is 50, the ring spans 8
        // to 58 px in from the edge, the inner shadow 50 to 58, and the outer shadow 0 to 58,
        // leaving an 8 px outer rim.
        float mOffset = mStroke / 2;
        float mOffsetOutShadow = mStrokeOutShadow / 2;
        // The square is centred along the longer side by offset a; when width and height are
        // equal, the first branch runs with a of 0.
        if (realW == real) {
            int a = (realH - real) / 2;
            mPieRectF.set(0 + mOffset + mStrokeShadow, a + mOffset + mStrokeShadow, real - mOffset - mStrokeShadow, real + a - mOffset
                    - mStrokeShadow);
            mPieInnerShadowF.set(0 + mOffset * 2 + mStrokeShadow / 2, a + mOffset * 2 + mStrokeShadow / 2, real - mOffset * 2 - mStrokeShadow
                    / 2, real + a - mOffset * 2 - mStrokeShadow / 2);
            mPieOutShadowF.set(0 + mOffsetOutShadow, a + mOffsetOutShadow, real - mOffsetOutShadow, real + a - mOffsetOutShadow);
        } else if (realH == real) {
            int a = (realW - real) / 2;
            mPieRectF.set(a + mOffset + mStrokeShadow, 0 + mOffset + mStrokeShadow, real + a - mOffset - mStrokeShadow, real - mOffset
                    - mStrokeShadow);
            mPieInnerShadowF.set(a + mOffset * 2 + mStrokeShadow / 2, 0 + mOffset * 2 + mStrokeShadow / 2, real + a - mOffset * 2 - mStrokeShadow / 2, real
                    - mOffset * 2 - mStrokeShadow / 2);
            mPieOutShadowF.set(a + mOffsetOutShadow, 0 + mOffsetOutShadow, real + a - mOffsetOutShadow, real - mOffsetOutShadow);
        }
    }
}
