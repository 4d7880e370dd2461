/*
 * Draws three filled balls in a row centred in the view. After loading(), the balls bob vertically
 * on staggered sine waves, and the view requests a redraw on every animation frame until stop()
 * clears the flag. Its preferred size is 60 dp wide by 30 dp tall, adjusted by the parent's
 * measure specs.
 */
package com.alnedex.common.widget.pullrecyclerview.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉头里的加载动画：三个小球，加载时依次跳动
 */
public class PullBallLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsLoading;
    private long mStartTime;

    public PullBallLoadingView(Context context) {
        this(context, null);
    }

    public PullBallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xff08b5bb);
    }

    /**
     * 下拉头的高度（px）
     */
    public int getTotalDragDistance() {
        // Converts 60 dp to pixels, so a density of 3 gives 180 px.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void loading() {
        mIsLoading = true;
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        mIsLoading = false;
        invalidate();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers a width equal to the drag distance and a height of half that, each clamped by
        // resolveSize to what the parent allows.
        setMeasuredDimension(resolveSize(getTotalDragDistance(), widthMeasureSpec),
                resolveSize(getTotalDragDistance() / 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is an eighth of the height and the gap between centres is three radii, so a
        // 90 px tall view gives radius 11.25 and centres 33.75 px apart around the middle ball.
        float radius = getHeight() / 8f;
        float gap = radius * 3;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        long elapsed = System.currentTimeMillis() - mStartTime;
        for (int i = 0; i < 3; i++) {
            float jump = 0;
            if (mIsLoading) {
                // Ball i is shifted 150 ms, a quarter of the 600 ms cycle, ahead of ball i-1, and
                // its jump ranges from -radius to +radius; a positive sine lifts the ball because
                // jump is subtracted from cy.
                double phase = ((elapsed + i * 150) % 600) / 600.0 * Math.PI * 2;
                jump = (float) (Math.sin(phase) * radius);
            }
            canvas.drawCircle(cx + (i - 1) * gap, cy - jump, radius, mPaint);
        }
        // The loop ends by itself after stop(): that call redraws once with every jump at zero,
        // and no further frame is posted.
        if (mIsLoading)
            postInvalidateOnAnimation();
    }
}
