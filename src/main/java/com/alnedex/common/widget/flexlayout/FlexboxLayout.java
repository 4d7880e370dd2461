/*
 * Forwards both constructors unchanged to FlowLayout and adds a nested LayoutParams type that can
 * be built only from a width and a height.
 */
package com.alnedex.common.widget.flexlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.alnedex.common.widget.FlowLayout;

/**
 * 子 View 从左到右排列、放不下时换行的布局
 */
public class FlexboxLayout extends FlowLayout {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Its only constructor takes a width and a height, so the margins start at zero unless they
     * are set on its fields afterwards.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
