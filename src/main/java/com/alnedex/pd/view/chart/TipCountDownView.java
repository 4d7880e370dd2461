/*
 * Draws a circular countdown ring: a full background circle, plus a gradient arc that starts at
 * twelve o'clock and sweeps counter-clockwise. setRemainingTime turns milliseconds into that arc's
 * angle as a share of two hours, and hides the arc when little or no time remains. onMeasure
 * derives the stroke width and inset from the view width, and onDraw rebuilds the paints each
 * frame so the measured width is applied.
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

import com.alnedex.common.utility.CommonUtility;

/**
 * 2小时倒计时
 */
public class TipCountDownView extends View {

    private Paint mPaint;
    private Paint mBgPaint;
    private float mPaintWidth = 40;
    private int mWidth;
    private int mHeight;
    private float mStartAngle;
    /**
     * Half the stroke width, used as the inset that keeps the stroke inside the view. Recomputed
     * in onMeasure.
     */
    private float mDefault = mPaintWidth / 2f;
    int[] mBgColor = new int[] {0xfff5f5f5, 0xfff4fdfa, 0xfffff2f6};
    int[] mTopColor = new int[] {0xffff7136, 0xff11cf77, 0xfffc2d40};
    int[] mDownColor = new int[] {0xffffd239, 0xff36e9f7, 0xffff5ed7};
    int[] mGradientColor = new int[] {0xff02d5a1, 0xff2dccfb};
    private int[] mValueArray = new int[] {0, 0, 0};
    private boolean mIsRun = true;
    /**
     * Two hours in milliseconds (7,200,000), the time that maps to a full 360 degree sweep.
     */
    private float mTwoHours = 2 * 3600 * 1000;
    /**
     * 构造方法
     * @param context
     */
    public TipCountDownView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public TipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyle
     */
    public TipCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recreating the paints here picks up the stroke width set in onMeasure. Paints made in
        // the constructors still use the initial 40.
        initPaint();
        RectF rectBlackBg = new RectF();
        // Diagonal gradient from the bottom-left to the top-right of the width-sized square.
        LinearGradient gradient = new LinearGradient(mDefault, mWidth - mDefault, mWidth - mDefault, mDefault, mGradientColor[0], mGradientColor[1], Shader.TileMode.MIRROR);
        mPaint.setShader(gradient);
        //绘制圆面积
        mBgPaint.setColor(mBgColor[0]);
        // The circle's square is taken from the width on both axes.
        rectBlackBg.set(mDefault, mDefault, mWidth - mDefault, mWidth - mDefault);
        canvas.drawArc(rectBlackBg, 0, 360, false, mBgPaint);
        if(mIsRun){
            // 270 degrees is twelve o'clock. The negative sweep draws counter-clockwise.
            canvas.drawArc(rectBlackBg, 270, -mStartAngle, false, mPaint);
            CommonUtility.DebugLog.e("9527","mStartAngle = " + mStartAngle);
        }

    }
    private void initPaint() {
        mPaint = new Paint();
        mBgPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mPaintWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(mPaintWidth);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Integer division: a 300 px width gives a 20 px stroke and a 10 px inset.
        mPaintWidth = mWidth / 15;
        mDefault = mPaintWidth / 2f;

    }
    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public void setRemainingTime(Long mills){
        // mills must not be null, since the comparison unboxes it. A value of 1000 or less stops
        // the arc from drawing and leaves mStartAngle unchanged.
        if(mills > 1000l){
            mIsRun = true;
            // Example: 3,600,000 ms (one hour) gives 180 degrees.
            mStartAngle = (float)mills / mTwoHours * 360;
            CommonUtility.DebugLog.e("9527","millis = "+ mills + "  mTwoHours = "+ mTwoHours + "  mStartAngle = "+ mStartAngle);

        }else{
            mIsRun = false;
        }
        // Exactly 270 degrees, as from 5,400,000 ms, is drawn as 271.
        if(mStartAngle == 270) mStartAngle +=1;
        invalidate();
    }
    public void setIsRun(boolean isRun){
        mIsRun = isRun;
        invalidate();
    }
}
