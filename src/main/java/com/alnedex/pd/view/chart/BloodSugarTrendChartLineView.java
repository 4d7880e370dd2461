/*
 * Draws a smoothed percentage trend line. initData turns each value into a point and stores the
 * colour; onDraw strokes a cubic curve through the points, marks each point with a white-ringed
 * dot and writes the value with a percent sign above it. Geometry comes from fixed dimension
 * resources in init, not from the measured size, so points land in the same place whatever size
 * the view gets. Nothing is drawn until initData has filled mPoints. Each call recolours the line
 * and dots, while labels stay gray.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import java.util.List;

import org.androidannotations.annotations.EView;

@EView
public class BloodSugarTrendChartLineView extends View {
    Paint mLinePaint;
    Paint mTextPaint;
    Paint mOutCirclePaint;
    Paint mInCirclePaint;
    /**
     * Field initializers run after the View constructor and before init, so resources are
     * reachable and mTextSize and mColor are set before init builds its paints.
     */
    float mTextSize = getResources().getDimensionPixelSize(R.dimen.size_sp_12);
    int mColor = 0xff00c27e;
    int mWidth, mHeight;
    int mFirstX, mFirstY;
    int mChartHeight;
    float mOutRadius = getResources().getDimensionPixelSize(R.dimen.size_dp_7);
    float mInRadius = getResources().getDimensionPixelSize(R.dimen.size_dp_5);
    Point[] mPoints;
    List<Integer> mData;
    int mIntervalX;

    public BloodSugarTrendChartLineView(Context context) {
        super(context);
        init();
    }

    public BloodSugarTrendChartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // At one pixel per dp: width 200 and height 90 give chart height 60, first x 18 and step
        // 200 / 3 - 15 = 51, so four points fall at x 18, 69, 120 and 171.
        mWidth = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_200);
        mHeight = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_90);

        mFirstY = mHeight / 2;
        mChartHeight = mHeight * 2 / 3;
        mFirstX = getResources().getDimensionPixelSize(R.dimen.size_dp_18);
        mIntervalX = mWidth / 3 - getResources()
                .getDimensionPixelSize(R.dimen.size_dp_15);

        // The anonymous subclass's initializer block configures a round-capped stroke at creation.
        mLinePaint = new Paint() {
            {
                setStyle(Style.STROKE);
                setStrokeCap(Cap.ROUND);
                setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_dp_4));
                setColor(mColor);
                setAntiAlias(true);
            }
        };

        // A white 7 dp disc under the colored 5 dp disc leaves a 2 dp white ring around each
        // point.
        mOutCirclePaint = new Paint();
        mOutCirclePaint.setAntiAlias(true);
        mOutCirclePaint.setColor(0xffffffff);
        mOutCirclePaint.setStyle(Paint.Style.FILL);

        mInCirclePaint = new Paint();
        mInCirclePaint.setAntiAlias(true);
        mInCirclePaint.setColor(mColor);
        mInCirclePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint() {
            {
                setColor(0xff999999);
                setStrokeWidth(1f);
                setTextSize(mTextSize);
                setAntiAlias(true);
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Line first, then dots over its joints, then labels on top.
        if (mPoints != null) {
            drawCubicLine(canvas);
            drawCircle(canvas);
            drawText(canvas);
        }

        super.onDraw(canvas);
    }

    public void initData(List<Integer> data, int color) {
        CommonUtility.DebugLog.e("9527", "mFirstX==" + mFirstX + "  mChartHeight==" + mChartHeight + "  mIntervalX==" + mIntervalX);
        mData = data;
        mColor = color;
        setColor();
        // One point per value; data must not be null.
        mPoints = new Point[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // 100 maps to a third of the chart height and 0 to a full chart height below that.
            // With chart height 60, 100 gives y 20, 50 gives 50 and 0 gives 80; values outside
            // 0..100 fall outside this band.
            mPoints[i] = new Point(mFirstX + i * mIntervalX, (int) (mChartHeight / 3 + mChartHeight * (1f - (float) data.get(i) / 100f)));
            CommonUtility.DebugLog.e("9527", i + " x=" + mPoints[i].x + " y=" + mPoints[i].y);
        }

        invalidate();
    }

    /**
     * Applies mColor to the line and inner dot paints, creating either one if it is null; a
     * freshly created inner paint strokes rather than fills.
     */
    private void setColor() {
        if (mLinePaint == null) {
            mLinePaint = new Paint() {
                {
                    setStyle(Style.STROKE);
                    setStrokeCap(Cap.ROUND);
                    setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_dp_4));
                    setColor(mColor);
                    setAntiAlias(true);
                }
            };
        } else {
            mLinePaint.setColor(mColor);
        }

        if (mInCirclePaint == null) {
            mInCirclePaint = new Paint() {
                {
                    setStyle(Style.STROKE);
                    setColor(mColor);
                    setAntiAlias(true);
                }
            };
        } else {
            mInCirclePaint.setColor(mColor);
        }
    }

    /*
     * draw Circle
     */
    private void drawCircle(Canvas canvas) {
        CommonUtility.DebugLog.e("9527", "执行了drawCircle");
        for (Point point : mPoints) {
            canvas.drawCircle(point.x, point.y, mOutRadius, mOutCirclePaint);
            canvas.drawCircle(point.x, point.y, mInRadius, mInCirclePaint);
        }
    }

    /*
     * draw CubicLine
     */
    private void drawCubicLine(Canvas canvas) {
        CommonUtility.DebugLog.e("9527", "执行了drawCubicLine");
        Path mPath = new Path();
        for (int i = 0; i < mPoints.length - 1; i++) {
            Point c1 = mPoints[i];
            Point c2 = mPoints[i + 1];
            // Both control points sit at the middle x, each at its own endpoint's y, so the curve
            // leaves and enters every point horizontally and bends between them.
            int halfX = (c1.x + c2.x) / 2;
            Point a1 = new Point();
            Point a2 = new Point();
            a1.y = c1.y;
            a1.x = halfX;
            a2.y = c2.y;
            a2.x = halfX;
            // Each segment restarts with moveTo, so the path is a chain of pieces meeting at the
            // points; fewer than two points leave it empty.
            mPath.moveTo(c1.x, c1.y);
            mPath.cubicTo(a1.x, a1.y, a2.x, a2.y, c2.x, c2.y);
        }
        canvas.drawPath(mPath, mLinePaint);
    }

    /*
     * draw Text
     */
    private void drawText(Canvas canvas) {
        for (int i = 0; i < mPoints.length; i++) {
            Point point = mPoints[i];
            // Labels are read from the kept list at each draw, while positions were fixed from it
            // in initData.
            String string = formatData(mData.get(i));
            int length = (int) CommonUtility.UIUtility.getTextWidth(string, mTextSize);
            // Text is centered on the point's x with its baseline 10 dp above the point's center.
            canvas.drawText(string, point.x - length / 2, point.y - getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_10), mTextPaint);
        }
    }

    private String formatData(int data) {
        return data + "%";
    }

}
