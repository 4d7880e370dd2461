/*
 * onDraw draws each star path in the empty colour, then again in the fill colour, clipped to the
 * filled share of that star taken from mStar. On release, a tap's x is rounded up to a whole star,
 * stored through setStar and passed to the listener.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 说明: 评分星级. Five stars, filled up to the rating (fractions fill part of a star). When the user
 * may rate (a listener is set), a tap sets the whole stars up to the tapped one.
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private float mStar;
    private OnRatingChangeListener mOnRatingChangeListener;
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyPaint.setColor(0xFFDDDDDD);
        mFillPaint.setColor(0xFFFFA800);
    }

    public void setStar(float star) {
        // Clamps to 0..5, so 7 shows five stars and -1 none; fractions are kept.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A star wants a 20dp square: at density 2 that is 40px, asking 200px plus padding wide
        // and 40px plus padding tall, within the parent's spec.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float starSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // Takes the smaller of the two, so the stars stay square and all five fit.
        return Math.min(byHeight, byWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size;
            buildStar(left, getPaddingTop(), size);
            canvas.drawPath(mStarPath, mEmptyPaint);
            // With mStar 3.4, stars 0 to 2 fill fully, star 3 fills 0.4 of its width and star 4
            // stays empty.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                canvas.save();
                // save and restore drop the clip before the next star.
                canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
                canvas.drawPath(mStarPath, mFillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        mStarPath.reset();
        float cx = left + size / 2, cy = top + size / 2;
        float outer = size * 0.45f, inner = outer * 0.4f;
        // Ten points 36 degrees apart, starting straight up and alternating outer and inner
        // radius; y is subtracted because screen y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnRatingChangeListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float size = starSize();
            // e.g. size 40 and a tap 90px past the padding gives 2.25, rounded up to 3; the clamp
            // turns a tap left of the first star into 1 and beyond the last into 5.
            int count = size <= 0 ? 0 : (int) Math.ceil((event.getX() - getPaddingLeft()) / size);
            count = Math.max(1, Math.min(STAR_COUNT, count));
            setStar(count);
            mOnRatingChangeListener.onRatingChange(count);
        }
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int RatingCount);
    }
}
