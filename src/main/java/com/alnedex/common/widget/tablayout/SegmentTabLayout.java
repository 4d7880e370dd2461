/*
 * Draws the tabs as a segmented control: a rounded border in the indicator colour surrounds the
 * strip, the selected segment is filled with that colour and uses white text, and the other
 * segments are transparent with text in that colour. Changing the colour rebuilds the border and
 * restyles every tab.
 */
package com.alnedex.common.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 分段选择器样式的标签栏：选中的一段填充主色
 */
public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Field initializers run after super() returns, so this value is already in place when the
     * constructor body calls updateBorder.
     */
    private int mIndicatorColor = 0xff08b5bb;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBorder();
    }

    /**
     * 选中段和边框的颜色
     */
    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        updateBorder();
        // Reapplying the current tab restyles all tabs with the new colour.
        updateTabSelection(mCurrentTab);
    }

    private void updateBorder() {
        GradientDrawable border = new GradientDrawable();
        // The border stroke is 1 dp wide and the corners are 4 dp.
        border.setStroke((int) getResources().getDisplayMetrics().density, mIndicatorColor);
        border.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(border);
    }

    public void setTabData(String[] titles) {
        setTitles(Arrays.asList(titles));
    }

    /**
     * 不选中任何一段
     */
    public void clearTabSelection() {
        // -1 matches no tab index, so every tab gets the unselected style and mCurrentTab becomes
        // -1.
        updateTabSelection(-1);
    }

    /**
     * 隐藏标签上的未读提示
     */
    public void hideMsg(int position) {
        TextView tab = getTitleView(position);
        if (tab != null)
            tab.setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void styleTab(TextView tab, int position, boolean selected) {
        tab.setTextColor(selected ? Color.WHITE : mIndicatorColor);
        tab.setBackgroundColor(selected ? mIndicatorColor : Color.TRANSPARENT);
    }
}
