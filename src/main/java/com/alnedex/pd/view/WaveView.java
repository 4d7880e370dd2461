/*
 * Draws up to three filled sine waves at the top of the view and animates them by shifting each
 * wave's phase every frame. The constructor reads colors, per-frame phase steps, amplitude, start
 * phases and wave count from attributes. startWave then derives the horizontal scale from the
 * first non-zero width. While the window is not gone, a self-reposting runnable rebuilds all three
 * paths about every 16 ms and invalidates. onDraw paints the lower wave, the optional middle wave
 * and the gradient upper wave in that order.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.R;

/**
 * 波浪效果，控制波浪起伏，周期，振幅，波浪颜色
 */
@SuppressWarnings("deprecation")
public class WaveView extends View {

    private Path mAboveWavePath;            //上层波浪
    private Path mMiddleWavePath;           //中层波浪
    private Path mBlowWavePath;             //下层波浪

    private Paint mAboveWavePaint;          //上层波浪画笔
    private Paint mMiddleWavePaint;         //中层波浪画笔
    private Paint mBlowWavePaint;           //下层波浪画笔

    private int mAboveWaveColor;            //上层波浪颜色  渐变0deg时起始色
    private int mAboveWaveGradientColor;    //上层波浪的渐变色 渐变0deg时终止色
    private int mMiddleWaveColor;           //中层波浪颜色
    private int mBelowWaveColor;            //下层波浪颜色
    /**
     * Phase added to the matching offset on each frame, in radians. It defaults to 1 when the
     * attribute is absent.
     */
    private float mAboveWaveHz;             //上层波浪周期
    private float mMiddleWaveHz;            //中层波浪周期
    private float mBelowWaveHz;             //下层波浪周期

    /**
     * Amplitude in pixels, 35 by default. Each wave spans y from 0 to twice this value.
     */
    private int mWaveHeight;          //上层波浪纵向振幅
    /**
     * Width captured by startWave. 0 means it has not run yet, which is what onLayout and
     * onWindowFocusChanged test.
     */
    private float mWaveLength;        //波浪长度

    /**
     * 默认的振幅
     */
    private final int WAVE_HEIGHT_LARGE = 16;    //较大的振幅
    private final int WAVE_HEIGHT_MIDDLE = 8;    //正常的振幅
    private final int WAVE_HEIGHT_LITTLE = 5;    //较小的振幅

    /**
     * 波浪长度
     */
    private final float WAVE_LENGTH_MULTIPLE_LARGE = 1.5f;  //扩大倍数
    private final float WAVE_LENGTH_MULTIPLE_MIDDLE = 1.0f;  //正常倍数
    private final float WAVE_LENGTH_MULTIPLE_LITTLE = 0.5f;  //缩小倍数

    /**
     * 默认的波浪的周期
     */
    private final float WAVE_HZ_FAST = 0.13f; //默认的快速的波浪
    private final float WAVE_HZ_NORMAL = 0.09f; //默认的正常的波浪
    private final float WAVE_HZ_SLOW = 0.05f; //默认的缓慢的波浪

    /**
     * 上层波浪偏移量  用于使波浪移动
     */
    private float mAboveOffset;

    /**
     * 中层波浪偏移量
     */
    private float mMiddleOffset;

    /**
     * 下层波浪偏移量
     */
    private float mBlowOffset;

    //wave count
    private double PI2 = Math.PI;
    private float mMaxRight;
    /**
     * Radians per pixel: PI2 divided by the width. PI2 starts at π and is multiplied by wave_count
     * in the constructor.
     */
    private double omega;
    private int left;
    private int right;
    private int bottom;

    //刷新波浪的Runnable
    private RefreshProgressRunnable mRefreshProgressRunnable;

    /**
     * 是否显示中层浪 默认关闭
     */
    private boolean mIsShowMiddleWave = false;

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //初始化三层波浪的paint和path
        mAboveWavePath = new Path();
        mMiddleWavePath = new Path();
        mBlowWavePath = new Path();
        mAboveWavePaint = new Paint();
        mMiddleWavePaint = new Paint();
        mBlowWavePaint = new Paint();
        // Start phases. The attribute values read below replace the middle and lower ones, while
        // the upper wave keeps 1.
        mAboveOffset = 1.0f;
        mMiddleOffset = 4.0f;
        mBlowOffset = 6.0f;

        //默认不显示中层的波浪
        mIsShowMiddleWave = false;

        //获取属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WaveView, defStyle, 0);
        //上层渐变波浪结束色
        mAboveWaveGradientColor = typedArray.getColor(R.styleable.WaveView_above_wave_gradient_color, Color.WHITE);
        //上层渐变波浪开始色
        mAboveWaveColor = typedArray.getColor(R.styleable.WaveView_above_wave_color, Color.WHITE);
        //中层波浪颜色
        mMiddleWaveColor = typedArray.getColor(R.styleable.WaveView_middle_wave_color, Color.WHITE);
        //下层波浪颜色
        mBelowWaveColor = typedArray.getColor(R.styleable.WaveView_below_wave_color, Color.WHITE);
        //各层波浪周期
        mAboveWaveHz = typedArray.getFloat(R.styleable.WaveView_above_wave_hz, 1f);
        mMiddleWaveHz = typedArray.getFloat(R.styleable.WaveView_middle_wave_hz, 1f);
        mBelowWaveHz = typedArray.getFloat(R.styleable.WaveView_below_wave_hz, 1f);
        //获取上层波浪的偏移的高度
        mWaveHeight = typedArray.getDimensionPixelSize(R.styleable.WaveView_wave_height, 35);

        mMiddleOffset = typedArray.getFloat(R.styleable.WaveView_middle_wave_offset, 4f);
        mBlowOffset = typedArray.getFloat(R.styleable.WaveView_below_wave_offset, 7f);
        //判断是否需要显示中层波浪
        mIsShowMiddleWave = typedArray.getBoolean(R.styleable.WaveView_is_show_middle_wave, false);

        //波浪个数
        int count = typedArray.getInt(R.styleable.WaveView_wave_count, 3);
        // After this PI2 is count times π, so the width holds count half sine periods. The default
        // of 3 gives one and a half full waves.
        PI2 *= count;
        typedArray.recycle();

        initializePainters();
    }

    /**
     * Later draws cover earlier ones, so the gradient upper wave, painted last, sits on top of the
     * others.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制下层轨道的波浪
        canvas.drawPath(mBlowWavePath, mBlowWavePaint);

        //绘制中间层的波浪
        if (mIsShowMiddleWave) {
            canvas.drawPath(mMiddleWavePath, mMiddleWavePaint);
        }
        //绘制上层波浪，即渐变色的轨道
        canvas.drawPath(mAboveWavePath, mAboveWavePaint);
    }

    /**
     * Sets each paint's solid color and fill style. For the upper paint, the gradient shader takes
     * over from this color once it is set.
     */
    public void initializePainters() {
        mAboveWavePaint.setColor(mAboveWaveColor);
        mAboveWavePaint.setStyle(Paint.Style.FILL);
        mAboveWavePaint.setAntiAlias(true);

        mBlowWavePaint.setColor(mBelowWaveColor);
        mBlowWavePaint.setStyle(Paint.Style.FILL);
        mBlowWavePaint.setAntiAlias(true);

        mMiddleWavePaint.setColor(mMiddleWaveColor);
        mMiddleWavePaint.setStyle(Paint.Style.FILL);
        mMiddleWavePaint.setAntiAlias(true);
    }

    /**
     * Rebuilds the upper gradient for each measured size. It runs diagonally from the top-right
     * corner to the bottom-left, from the start color to the end color, mirrored beyond those
     * points.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置上层波浪渐变
        LinearGradient lg=new LinearGradient(
                getMeasuredWidth(),
                0f,//起点Y
                0f,//终点X
                getMeasuredHeight(),
                new int[]{mAboveWaveColor, mAboveWaveGradientColor},
                null,
                Shader.TileMode.MIRROR);
        mAboveWavePaint.setShader(lg);
    }

    /**
     * 设置波浪颜色
     * @param colors 属性数组，0-渐变波浪结束色，1-渐变波浪开始色，2-普通波浪颜色
     */
    public void setColor(int[] colors) {
        // Needs at least three entries, and index 2 colors both the middle and lower waves. The
        // gradient is rebuilt at once with the current measured size, and the view is then
        // redrawn.
        this.mAboveWaveGradientColor = colors[0];
        this.mAboveWaveColor = colors[1];
        this.mMiddleWaveColor = colors[2];
        this.mBelowWaveColor = colors[2];

        //设置上层波浪渐变
        LinearGradient lg=new LinearGradient(
                getMeasuredWidth(),
                0f,//起点Y
                0f,//终点X
                getMeasuredHeight(),
                new int[]{mAboveWaveColor, mAboveWaveGradientColor},
                null,
                Shader.TileMode.MIRROR);
        mAboveWavePaint.setShader(lg);

        initializePainters();

        invalidate();
    }

    /**
     * 添加一段新的path
     */
    private void calculatePath() {
        // Paths are rebuilt from scratch on each frame, right after the offsets advance by one
        // step.
        mAboveWavePath.reset();
        mBlowWavePath.reset();
        mMiddleWavePath.reset();

        getWaveOffset();

        float y;
        // 按照view宽度计算波形
        //绘制上层波浪
        mAboveWavePath.moveTo(left, getBottom());
        // Each path starts at getBottom() on the left edge, goes to y equal to twice the
        // amplitude, follows the sine across, and comes back down on the right. The fill therefore
        // covers the area between the wave and that lower edge.
        mAboveWavePath.lineTo(left, bottom);

        //使用正弦函数拟合上层波浪的波形 通过sin当前的x，计算
        for (float x = 0; x <= mMaxRight; x += 1) {
            // One point is added per pixel up to width plus one. Example: amplitude 35, width 1080
            // and count 3 give omega ≈ 0.00873. At x = 540 with offset 0 the phase is 1.5π, sin is
            // -1, so y = -35 + 35 = 0. The curve stays within 0 to 70.
            y = (float) (mWaveHeight * Math.sin(omega * x + mAboveOffset) + mWaveHeight);
            mAboveWavePath.lineTo(x, y);
        }
        mAboveWavePath.lineTo(right, bottom);
        mAboveWavePath.lineTo(right, getBottom());

        //绘制下层波浪
        mBlowWavePath.moveTo(left, getBottom());
        mBlowWavePath.lineTo(left, bottom);

        for (float x = 0; x <= mMaxRight; x += 1) {
            // Same shape as the upper wave but with the lower phase, so the layers drift apart at
            // their own per-frame rates.
            y = (float) (mWaveHeight * Math.sin(omega * x + mBlowOffset) + mWaveHeight);
            mBlowWavePath.lineTo(x, y);
        }
        mBlowWavePath.lineTo(right, bottom);
        mBlowWavePath.lineTo(right, getBottom());

        //绘制中间波浪
        mMiddleWavePath.moveTo(left, getBottom());
        mMiddleWavePath.lineTo(left, bottom);

        for (float x = 0; x <= mMaxRight; x += 1) {
            y = (float) (mWaveHeight * Math.sin(omega * x + mMiddleOffset) + mWaveHeight);
            mMiddleWavePath.lineTo(x, y);
        }
        mMiddleWavePath.lineTo(right, bottom);
        mMiddleWavePath.lineTo(right, getBottom());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the loop, while VISIBLE and INVISIBLE both start one. The old runnable
        // is removed before a new one is posted, so repeated calls keep a single loop running.
        if (View.GONE == visibility) {
            removeCallbacks(mRefreshProgressRunnable);
        } else {
            removeCallbacks(mRefreshProgressRunnable);
            mRefreshProgressRunnable = new RefreshProgressRunnable();
            post(mRefreshProgressRunnable);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Covers the case where layout ran while the width was still 0.
        if(hasWindowFocus && mWaveLength == 0) {
            startWave();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(mWaveLength == 0) {
            startWave();
        }
    }

    private void startWave() {

        // Until this finds a width, omega and mMaxRight are 0, so each path holds a single sine
        // point at x = 0. Once set, mWaveLength is non-zero and later width changes are not
        // applied.
        int width = getWidth();
        if(width != 0) {
            mWaveLength = width;
            left = 0;
            right = width;
            bottom = (mWaveHeight * 2) ;
            mMaxRight = right + 1;
            omega = PI2 / mWaveLength;
        }
    }

    private class RefreshProgressRunnable implements Runnable {

        public void run() {
            synchronized (WaveView.this) {
                long start = System.currentTimeMillis();
                calculatePath();
                invalidate();
                // Paces frames at about 16 ms. A 5 ms rebuild waits 11 ms more, and a rebuild over
                // 16 ms reposts with no delay.
                long gap = 16 - (System.currentTimeMillis() - start);
                postDelayed(this, gap < 0 ? 0 : gap);
            }
        }
    }

    /**
     * 更新每次上层，中层，下层波浪的偏移量
     */
    private void getWaveOffset() {
        if (mBlowOffset > Float.MAX_VALUE) {
            mBlowOffset = 0;
        } else {
            // Adding the step to the phase moves the wave sideways. Example: a step of 0.09 with
            // omega 0.00873 shifts it by about 10 pixels per frame.
            mBlowOffset += mBelowWaveHz;
        }

        if (mAboveOffset > Float.MAX_VALUE) {
            mAboveOffset = 0;
        } else {
            mAboveOffset += mAboveWaveHz;
        }

        if (mMiddleOffset > Float.MAX_VALUE) {
            mMiddleOffset = 0;
        } else {
            mMiddleOffset += mMiddleWaveHz;
        }
    }

}
