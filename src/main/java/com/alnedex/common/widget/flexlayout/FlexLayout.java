/*
 * Passes both constructors straight to FlowLayout and adds nothing else, so every measuring and
 * placement rule for its children comes from FlowLayout.
 */
package com.alnedex.common.widget.flexlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.alnedex.common.widget.FlowLayout;

/**
 * 子 View 从左到右排列、放不下时换行的布局
 */
public class FlexLayout extends FlowLayout {

    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
