/*
 * Paints its own horizontal bar inside the padding: a light track, then a colored fill, both as
 * rounded rectangles. onDraw never calls the superclass, so the style's own progress drawable is
 * not painted.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆角的横向进度条（0-max）
 */
public class RoundCornerProgressBar extends ProgressBar {

	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public RoundCornerProgressBar(Context context) {
		this(context, null);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
		mBgPaint.setColor(Color.parseColor("#E0E0E0"));
		mProgressPaint.setColor(Color.parseColor("#08B5BB"));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A radius of half the content height gives fully rounded, pill-shaped ends.
		float radius = height / 2f;
		mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
		if (getMax() > 0 && getProgress() > 0) {
			// Progress is capped at max and scaled to the content width: width 200, progress 30
			// and max 100 put the fill's right edge 60 px past the left padding.
			mRect.right = getPaddingLeft() + width * Math.min(getProgress(), getMax()) / getMax();
			canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
		}
	}
}
