/*
 * Draws three concentric ring gauges. Each ring is a light full circle under a gradient arc whose
 * sweep is that category's share of the total. setValue converts three counts to degrees,
 * onMeasure scales the stroke to the view width, and onDraw rebuilds the paints and draws the
 * rings from outer to inner. Only the width sets ring sizes.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CircleTableView extends View {
    private Paint mPaint;//画笔
    private Paint mBgPaint;//画笔
    /**
     * Used by constructor-time paints until onMeasure sets width / 15.
     */
    private float mPaintWidth = 40f;//画笔宽度
    private int mHeight, mWidth;
    /**
     * Half the stroke; insetting by it keeps the outer stroke edge inside the view.
     */
    private float mDefault = mPaintWidth / 2;//初始宽度；
    int[] mBgColor = new int[]{0xFFFFFCF5, 0xFFF4FDFA, 0xFFFFF2F6}; //背景颜色
    int[] mTopColor = new int[]{0xFFFF7136, 0xFF11CF77, 0xFFFC2D40}; //上面颜色
    int[] mDownColor = new int[]{0xFFFFD239, 0xFF36E9F7, 0xFFFF5ED7}; //下面颜色
    private float mSpace;

    /**
     * Sweep angles in degrees for the outer, middle and inner rings.
     */
    private int[] mValueArray = new int[]{0, 0, 0};

    public CircleTableView(Context context) {
        super(context);
        initPaint();
    }

    public CircleTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are recreated here so the stroke width follows the measured mPaintWidth rather
        // than the initial 40.
        initPaint();
        RectF blackBg = new RectF();
        Shader mShader;
        // Width 300 gives stroke 20, inset 10 and mSpace 30, so the rings sit on squares 10..290,
        // 40..260 and 70..230, leaving 10 px between strokes.
        mSpace = mWidth / 10;
        for (int i = 0; i < mTopColor.length; i++) {
            mShader = new LinearGradient(mSpace * i + mDefault, mSpace * i + mDefault, mWidth - mSpace * i - mDefault, mWidth - mSpace * i - mDefault, mTopColor[i], mDownColor[i], Shader.TileMode.MIRROR);
            mPaint.setShader(mShader);
            mBgPaint.setColor(mBgColor[i]);
            blackBg.set(mSpace * i + mDefault, mSpace * i + mDefault, mWidth - mSpace * i - mDefault, mWidth - mSpace * i - mDefault);

            canvas.drawArc(blackBg, 0, 360, false, mBgPaint);
            // Arcs start at 270 degrees (12 o'clock) and sweep clockwise.
            canvas.drawArc(blackBg, 270, mValueArray[i], false, mPaint);
        }
    }

    // 初始化画笔
    private void initPaint() {
        mPaint = new Paint();
        mBgPaint = new Paint();

        mPaint.setAntiAlias(true);  //消除锯齿
        mPaint.setStrokeWidth(mPaintWidth); //设置画笔宽度
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgPaint.setAntiAlias(true);  //消除锯齿
        mBgPaint.setStrokeWidth(mPaintWidth); //设置画笔宽度
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Integer division: width 300 gives 20.
        mPaintWidth = mWidth / 15;
        mDefault = mPaintWidth / 2;
    }

    // 改变值，触发onDraw重绘
    public void setValue(int high, int normal, int low) {
        int mTotalValue = high + normal + low;
        if (mTotalValue > 0) {
            // Shares become degrees: 2, 1, 1 gives 180, 90, 90. Truncation can leave the sum under
            // 360: 2, 2, 3 gives 102, 102, 154.
            mValueArray = new int[]{(int) (360f * high / mTotalValue), (int) (360f * normal / mTotalValue), (int) (360f * low / mTotalValue)};
        } else {
            // A zero or negative total avoids dividing by it, and only backgrounds show.
            mValueArray = new int[]{0, 0, 0};
        }
        invalidate();
    }

}
