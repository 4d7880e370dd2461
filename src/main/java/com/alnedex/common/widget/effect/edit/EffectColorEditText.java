/*
 * An EditText with a white rounded box whose border is grey, turning teal while focused. It keeps
 * a background given in the layout.
 */
package com.alnedex.common.widget.effect.edit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.alnedex.common.widget.effect.button.BaseEditText;

/**
 * 获得焦点时边框变为主色的输入框
 */
public class EffectColorEditText extends BaseEditText {

    public EffectColorEditText(Context context) {
        super(context);
        initBg(true);
    }

    public EffectColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the layout's android:background attribute directly rather than getBackground(),
        // which an EditText normally gets from its theme.
        initBg(attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null);
    }

    void initBg(boolean useEffectBg) {
        if (!useEffectBg)
            return;
        StateListDrawable bg = new StateListDrawable();
        // Focused is added first so it wins over the catch-all empty state.
        bg.addState(new int[]{android.R.attr.state_focused}, border(0xff08b5bb));
        bg.addState(new int[]{}, border(0xffcccccc));
        setBackgroundDrawable(bg);
    }

    private GradientDrawable border(int color) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xffffffff);
        d.setCornerRadius(4 * density);
        // The border is one dp rounded down, at least 1px: density 1.5 gives 1px, density 3 gives
        // 3px.
        d.setStroke(Math.max(1, (int) density), color);
        return d;
    }
}
