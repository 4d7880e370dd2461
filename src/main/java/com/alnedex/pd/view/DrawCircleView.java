/*
 * Draws an animated bubble: a semi-transparent white main circle carrying a scaled plus bitmap,
 * with three fainter circles of the same radius offset around it. start launches a worker thread
 * that moves the vertical offset mY and the offsets mXA, mYA, mXB, mYB and mYC one pixel every 150
 * ms, back and forth between their bounds. After each step it posts invalidate to mHandler, so
 * onDraw repaints with the new values on the handler's thread. stop ends the loop. The offsets are
 * shared: the worker writes them and onDraw reads them.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.R;

public class DrawCircleView extends View {

    Paint mPaint;
    Paint mPaintLeft;
    Paint mPaintRight;
    Paint mPaintBottom;
    Paint mPaint1;
    /**
     * Radius of all four circles in pixels, replaced in the constructor by the
     * drawCircleViewRadius attribute, which defaults to 80.
     */
    private float mCircleRadius = 80;
    public Handler mHandler = new Handler();
    /**
     * Vertical bob of the main circle and the plus bitmap, starting at 0.
     */
    private float mY = 0;
    private float mXA = 20;
    private float mYA = 20;
    private float mXB = 14;
    private float mYB = 24;
    private float mXC = 20;
    private float mYC = 24;
    /**
     * Direction flags, one per animated offset: each is true while its offset is moving down
     * toward its minimum.
     */
    private boolean flag = false;
    private boolean flagXA = false;
    private boolean flagYA = false;
    private boolean flagXB = false;
    private boolean flagYB = false;
    private boolean flagXC = false;
    private boolean flagYC = false;
    /**
     * Bounds for mY stay at 5 and -5; the other bounds are replaced from dimension resources in
     * the constructor.
     */
    private int mMaxY = 5;
    private int mMinY = -5;
    private int mMaxXA = 24;
    private int mMinXA = 16;
    private int mMaxYA = 24;
    private int mMinYA = 16;
    private int mMaxXB = 18;
    private int mMinXB = 12;
    private int mMaxYB = 28;
    private int mMinYB = 20;
    private int mMaxYC = 26;
    private int mMinYC = 20;
    Bitmap mPlusBitmap;
    Matrix mPlusMatrix = new Matrix();
    private int mPlusBitmapWidth;
    private int mPlusBitmapHeight;
    float mScaleX;
    float mScaleY;
    private float mPlusWidth;
    private float mPlusHeight;
    /**
     * True while no animation runs. start checks it so only one worker begins per run, and stop
     * sets it to end the loop.
     */
    private volatile boolean isEnd = true;
    /**
     * Holds the current worker; a thread that finds another thread stored here leaves its loop.
     */
    private volatile Thread mThread;

    /**
     * Delegates to the attribute constructor, which creates the paints and the bitmap that onDraw uses.
     */
    public DrawCircleView(Context context) {
        this(context, null);
    }

    public DrawCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawCircleView, 0, 0);
        mCircleRadius = a.getDimension(R.styleable.DrawCircleView_drawCircleViewRadius, 80f);
        getPaint();
        // The drawable must be a BitmapDrawable or this cast fails.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_blood_sugar_add);
        mPlusBitmap = bd.getBitmap();
        mPlusBitmapWidth = mPlusBitmap.getWidth();
        mPlusBitmapHeight = mPlusBitmap.getHeight();
        // getDimensionPixelSize returns whole pixels, so values stepped by one stay whole numbers
        // and the equality tests in start can match the bounds exactly.
        mXA = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        mYA = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        mXB = getResources().getDimensionPixelSize(R.dimen.size_dp_7);
        mYB = getResources().getDimensionPixelSize(R.dimen.size_dp_12);
        mXC = getResources().getDimensionPixelSize(R.dimen.size_dp_2);
        mYC = getResources().getDimensionPixelSize(R.dimen.size_dp_12);
        mMaxXA = getResources().getDimensionPixelSize(R.dimen.size_dp_12);
        mMinXA = getResources().getDimensionPixelSize(R.dimen.size_dp_8);
        mMaxYA = getResources().getDimensionPixelSize(R.dimen.size_dp_12);
        mMinYA = getResources().getDimensionPixelSize(R.dimen.size_dp_8);
        mMaxXB = getResources().getDimensionPixelSize(R.dimen.size_dp_9);
        mMinXB = getResources().getDimensionPixelSize(R.dimen.size_dp_6);
        mMaxYB = getResources().getDimensionPixelSize(R.dimen.size_dp_14);
        mMinYB = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        mMaxYC = getResources().getDimensionPixelSize(R.dimen.size_dp_13);
        mMinYC = getResources().getDimensionPixelSize(R.dimen.size_dp_10);

        // Scales the bitmap so it spans radius / 1.5 on each axis. With radius 90 and a 30 by 30
        // bitmap, both scales are 2 and the plus is drawn 60 by 60.
        mScaleX = mCircleRadius / 1.5f / mPlusBitmapWidth;
        mScaleY = mCircleRadius / 1.5f / mPlusBitmapHeight;
        mPlusWidth = mPlusBitmapWidth * mScaleX;
        mPlusHeight = mPlusBitmapHeight * mScaleY;
        a.recycle();
    }

    /**
     * setAlpha comes after setColor in each paint because setColor also resets alpha to the
     * colour's own, here fully opaque. Reversing them would lose the transparency.
     */
    public void getPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3); // 设置画笔粗细
        mPaint.setAntiAlias(true); // 防止边缘的锯齿
        mPaint.setAlpha(150);
        mPaintLeft = new Paint();
        mPaintLeft.setColor(Color.WHITE);
        mPaintLeft.setAntiAlias(true); // 防止边缘的锯齿
        mPaintLeft.setAlpha(35);
        mPaintRight = new Paint();
        mPaintRight.setColor(Color.WHITE);
        mPaintRight.setAntiAlias(true); // 防止边缘的锯齿
        mPaintRight.setAlpha(35);
        mPaintBottom = new Paint();
        mPaintBottom.setColor(Color.WHITE);
        mPaintBottom.setAntiAlias(true); // 防止边缘的锯齿
        mPaintBottom.setAlpha(35);
        mPaint1 = new Paint();
        mPaint1.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the conversion to float: a width of 301 gives a centre x
        // of 150.
        float mCx = this.getWidth() / 2;
        float mMainCircleY = this.getHeight() / 2;
        canvas.drawCircle(mCx, mY + mMainCircleY, mCircleRadius, mPaint);
        canvas.drawCircle(mCx - mXA, mMainCircleY - mYA, mCircleRadius, mPaintLeft);
        canvas.drawCircle(mCx + mXB, mMainCircleY - mYB, mCircleRadius, mPaintRight);
        canvas.drawCircle(mCx + mXC, mMainCircleY + mYC, mCircleRadius, mPaintBottom);
        // Scale first, then translate, so the scaled bitmap's centre sits on the main circle's
        // centre and moves with mY.
        mPlusMatrix.setScale(mScaleX, mScaleY);
        mPlusMatrix.postTranslate((int) (mCx - mPlusWidth / 2), (int) (mY + mMainCircleY - mPlusHeight / 2));
        canvas.drawBitmap(mPlusBitmap, mPlusMatrix, mPaint1);
    }

    /**
     * Posted from the worker so invalidate runs on the thread that owns mHandler, which is the
     * thread that constructed the view.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public void start() {
        if (isEnd) {
            isEnd = false;
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The identity test lets a worker from an earlier run exit if stop and start
                    // were called while it slept, so the old loop ends instead of running
                    // alongside the new one.
                    while (!isEnd && mThread == Thread.currentThread()) {
                        // Each offset bounces with one step of overshoot. mY goes 0, 1 … 5, sets
                        // flag at 5 and still steps to 6. It then falls to -5, clears flag there
                        // and steps to -6, so it ranges from min - 1 to max + 1.
                        if (mY > mMaxY || flag) {
                            if (mY == mMinY) {
                                flag = false;
                            }

                            mY = mY - 1;
                        } else {

                            if (mY == mMaxY) {
                                flag = true;
                            }

                            mY = mY + 1;

                        }
                        if (mXA > mMaxXA || flagXA) {
                            // 右移
                            if (mXA == mMinXA) {
                                flagXA = false;
                            }
                            mXA = mXA - 1;
                        } else {
                            // 左移
                            if (mXA == mMaxXA) {
                                flagXA = true;
                            }
                            mXA = mXA + 1;
                        }

                        if (mYA > mMaxYA || flagYA) {
                            // 移下
                            if (mYA == mMinYA) {
                                flagYA = false;
                            }
                            mYA = mYA - 1;
                        } else {
                            // 移上
                            if (mYA == mMaxYA) {
                                flagYA = true;
                            }
                            mYA = mYA + 1;
                        }

                        if (mXB > mMaxXB || flagXB) {

                            if (mXB == mMinXB) {
                                flagXB = false;
                            }
                            mXB = mXB - 1;
                        } else {
                            if (mXB == mMaxXB) {
                                flagXB = true;
                            }
                            mXB = mXB + 1;
                        }

                        if (mYB > mMaxYB || flagYB) {
                            // 移下
                            if (mYB == mMinYB) {
                                flagYB = false;
                            }
                            mYB = mYB - 1;
                        } else {
                            // 移上
                            if (mYB == mMaxYB) {
                                flagYB = true;
                            }
                            mYB = mYB + 1;
                        }
                        if (mYC > mMaxYC || flagYC) {
                            if (mYC == mMinYC) {
                                flagYC = false;
                            }
                            mYC = mYC - 1;
                        } else {
                            if (mYC == mMaxYC) {
                                flagYC = true;
                            }
                            mYC = mYC + 1;
                        }
                        // The 150 ms sleep sets the pace; an interruption is only printed and the
                        // loop carries on.
                        try {
                            Thread.sleep(150);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mHandler.post(mRunnable);
                    }
                }
            });
            mThread.start();
        }
    }

    /**
     * Does not interrupt the worker, which exits after its current sleep and post; a later start
     * begins a new worker.
     */
    public void stop() {
        isEnd = true;
    }
}
