/*
 * A LinearLayout whose background is white, turning light grey while pressed. It reuses the
 * button's state-list background with square corners and no border, and keeps a background given
 * in the layout.
 */
package com.alnedex.common.widget.effect.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alnedex.common.widget.effect.button.EffectColorButton;

/**
 * 按下变色的 LinearLayout，背景颜色 {正常, 按下}
 */
public class EffectColorLinearLayout extends LinearLayout {

    public EffectColorLinearLayout(Context context) {
        super(context);
        init(true);
    }

    public EffectColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getBackground() == null);
    }

    void init(boolean useEffectBg) {
        if (useEffectBg)
            setBgColor(new int[]{0xffffffff, 0xffe5e5e5});
    }

    /**
     * @param colors {正常颜色, 按下颜色}
     */
    public void setBgColor(int[] colors) {
        // Radius 0 and no border make each state a flat fill.
        setBackgroundDrawable(EffectColorButton.createBg(colors, 0, false, false));
    }
}
