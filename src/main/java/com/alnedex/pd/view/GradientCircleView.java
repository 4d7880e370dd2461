package com.alnedex.pd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 说明: 渐变圆点, a dot shaded from the first colour at the top to the second at the bottom, used as
 * the level mark of analysis labels and risk assessments.
 */
public class GradientCircleView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] mColors = {Color.LTGRAY, Color.GRAY};

    public GradientCircleView(Context context) {
        super(context);
    }

    public GradientCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int[] colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        mPaint.setShader(new LinearGradient(cx, cy - radius, cx, cy + radius, mColors, null, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
