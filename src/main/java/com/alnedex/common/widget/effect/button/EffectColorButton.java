/*
 * A TextView drawn as a button with a rounded two-state background: the second colour shows while
 * pressed, the first otherwise. Each setter stores its option and rebuilds the whole background
 * through updateBg. The static createBg is shared with the press-effect layouts.
 */
package com.alnedex.common.widget.effect.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 按下变色的按钮：背景颜色 {正常, 按下}，可只画边框
 */
public class EffectColorButton extends TextView {

    /**
     * {normal, pressed}. Index 1 is read for the pressed state, so arrays need at least two
     * entries.
     */
    private int[] mBgColors = {0xff08b5bb, 0xff058387};
    private boolean mIsBorder;
    private boolean mIsJustBorder;
    /**
     * Negative means unset, and updateBg then uses 4dp.
     */
    private float mRadius = -1;

    public EffectColorButton(Context context) {
        super(context);
        init(true);
    }

    public EffectColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the layout gives a background, it is kept and the text colour is left alone too.
        init(getBackground() == null);
    }

    void init(boolean useEffectBg) {
        // TOP|START is taken as the untouched default and replaced with CENTER; any other gravity
        // from the layout stays.
        setGravity(getGravity() == (Gravity.TOP | Gravity.START) ? Gravity.CENTER : getGravity());
        if (useEffectBg) {
            setTextColor(Color.WHITE);
            updateBg();
        }
    }

    /**
     * @param colors {正常颜色, 按下颜色}
     */
    public void setBgColor(int[] colors) {
        mBgColors = colors;
        updateBg();
    }

    /**
     * @param colors {正常颜色, 按下颜色}
     */
    public void setCustomTextColor(int[] colors) {
        // The pressed entry comes first because a state list picks the first matching set, and the
        // empty set matches every state.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{colors[1], colors[0]}));
    }

    /**
     * 填充背景并画边框
     */
    public void isBorder(boolean isBorder) {
        mIsBorder = isBorder;
        // Turning the filled border on clears the outline-only mode.
        mIsJustBorder = false;
        updateBg();
    }

    /**
     * 只画边框，不填充
     */
    public void isJustBorder(boolean isJustBorder) {
        mIsJustBorder = isJustBorder;
        updateBg();
    }

    /**
     * 圆角半径（px）
     */
    public void setRadiusArr(int radius) {
        mRadius = radius;
        updateBg();
    }

    /**
     * 文字大小（px）
     */
    @Override
    public void setTextSize(float size) {
        // Unlike TextView's sp default, the one-argument setTextSize here takes pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void updateBg() {
        // E.g. at density 2 with no radius set, corners are 8px.
        float radius = mRadius >= 0 ? mRadius : getResources().getDisplayMetrics().density * 4;
        setBackgroundDrawable(createBg(mBgColors, radius, mIsBorder, mIsJustBorder));
    }

    /**
     * 按下/正常两种状态的圆角背景
     */
    public static Drawable createBg(int[] colors, float radius, boolean border, boolean justBorder) {
        StateListDrawable bg = new StateListDrawable();
        // colors[1] is used while pressed and colors[0] otherwise. In outline-only mode they
        // colour just the stroke.
        bg.addState(new int[]{android.R.attr.state_pressed}, shape(colors[1], radius, border, justBorder));
        bg.addState(new int[]{}, shape(colors[0], radius, border, justBorder));
        return bg;
    }

    private static GradientDrawable shape(int color, float radius, boolean border, boolean justBorder) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(justBorder ? Color.TRANSPARENT : color);
        if (border || justBorder)
            d.setStroke(Math.max(1, (int) (radius / 4)), color);
        return d;
    }
}
