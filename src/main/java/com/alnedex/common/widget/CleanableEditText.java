/*
 * Adds a clear button, drawn as the right compound drawable, to the shared edit text.
 * updateClearIcon decides whether the button shows, from focus, text length and the hide flag, and
 * runs again on every text or focus change. The touch handler clears the text when a release lands
 * on the drawable's area.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alnedex.common.widget.effect.button.BaseEditText;

/**
 * 有内容且获得焦点时在右侧显示清除图标，点击清空内容
 */
public class CleanableEditText extends BaseEditText {

    private Drawable mClearDrawable;
    /**
     * Set by hideClearIcon and never reset, so once hidden the icon stays off for this view.
     */
    private boolean mIsHideClearIcon;

    public CleanableEditText(Context context) {
        super(context);
        initClear();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClear();
    }

    void initClear() {
        mClearDrawable = new ClearDrawable(getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws a drawable at its existing bounds, so without these bounds
        // the icon would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    /**
     * 不再显示清除图标
     */
    public void hideClearIcon() {
        mIsHideClearIcon = true;
        updateClearIcon();
    }

    @Override
    protected void onTextChange(CharSequence s) {
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Guards any call made before initClear has created the drawable, such as an overridden
        // callback run while a base constructor is still executing.
        if (mClearDrawable == null)
            return;
        Drawable[] d = getCompoundDrawables();
        boolean show = !mIsHideClearIcon && hasFocus() && length() > 0;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // filled or emptied.
        setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only while the icon is in place, and only on release. getTotalPaddingRight covers
        // the padding plus the right drawable, so with width 300 and total right padding 40, a
        // release at x above 260 clears the text and is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 灰色圆形 × 图标
     */
    private static class ClearDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        ClearDrawable(float density) {
            mSize = (int) (18 * density);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Draws a grey disc filling the bounds with a white cross on it. At density 2 the size
            // is 36 px, so r is 18, the stroke 4.5, and each arm reaches 7.2 px from the centre.
            float r = b.width() / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xffc8c8c8);
            canvas.drawCircle(b.centerX(), b.centerY(), r, mPaint);
            mPaint.setColor(0xffffffff);
            mPaint.setStrokeWidth(r / 4);
            float d = r / 2.5f;
            canvas.drawLine(b.centerX() - d, b.centerY() - d, b.centerX() + d, b.centerY() + d, mPaint);
            canvas.drawLine(b.centerX() + d, b.centerY() - d, b.centerX() - d, b.centerY() + d, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
