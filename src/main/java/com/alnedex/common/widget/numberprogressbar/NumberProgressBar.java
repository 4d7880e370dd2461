/*
 * Draws a one-line progress bar: a thick reached line, the percentage text, then a thin unreached
 * line up to the right padding. setProgress and setMax keep progress inside 0..max and redraw.
 * Colors, stroke widths and text size are fixed in the constructor and scaled by screen density;
 * no XML attributes are read.
 */
package com.alnedex.common.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条：已完成部分、数字、未完成部分
 */
public class NumberProgressBar extends View {

    private int mMax = 100;
    private int mProgress;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mReachedPaint.setColor(0xff08b5bb);
        mReachedPaint.setStrokeWidth(2 * density);
        mUnreachedPaint.setColor(0xffcccccc);
        mUnreachedPaint.setStrokeWidth(1 * density);
        mTextPaint.setColor(0xff08b5bb);
        mTextPaint.setTextSize(12 * density);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamps into 0..max: with max 100, an input of 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        // Re-clamps the current progress; a max of 0 or less forces progress to 0.
        mProgress = Math.max(0, Math.min(mProgress, mMax));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 1.5 times the text size plus vertical padding, for example 12dp text gives
        // 18dp plus padding. Width takes whatever the spec allows.
        int height = (int) (mTextPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percentage: progress 37 of max 200 gives 3700/200 = 18, shown as "18%".
        // Math.max(1, mMax) avoids dividing by zero.
        String text = mProgress * 100 / Math.max(1, mMax) + "%";
        float textWidth = mTextPaint.measureText(text);
        float gap = 4 * getResources().getDisplayMetrics().density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - gap * 2;
        // The track width leaves room for the text and a gap on each side of it, so the text can
        // follow the reached end up to 100%.
        float reachedEnd = getPaddingLeft() + width * mProgress / Math.max(1, mMax);
        float cy = getHeight() / 2f;
        if (mProgress > 0)
            canvas.drawLine(getPaddingLeft(), cy, reachedEnd, cy, mReachedPaint);
        canvas.drawText(text, reachedEnd + gap, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        // At full progress this works out to exactly the right padding edge, so the strict check
        // below draws no unreached line.
        float unreachedStart = reachedEnd + gap * 2 + textWidth;
        if (unreachedStart < getWidth() - getPaddingRight())
            canvas.drawLine(unreachedStart, cy, getWidth() - getPaddingRight(), cy, mUnreachedPaint);
    }
}
