/*
 * A Switch subclass that adds nothing beyond the two standard view constructors.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮
 */
public class UISwitchButton extends Switch {

    public UISwitchButton(Context context) {
        super(context);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
