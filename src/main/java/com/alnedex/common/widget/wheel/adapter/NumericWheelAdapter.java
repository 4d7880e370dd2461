/*
 * Lists the integers from minValue to maxValue inclusive as wheel items.
 */
package com.alnedex.common.widget.wheel.adapter;

import android.content.Context;

import com.alnedex.common.widget.wheel.WheelView;

/**
 * minValue 到 maxValue 的整数
 */
public class NumericWheelAdapter extends WheelView.WheelAdapter {

    private final int mMinValue;
    private final int mMaxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: 1 to 12 gives 12 items, and a maximum below the minimum gives 0.
        return Math.max(0, mMaxValue - mMinValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Index 0 maps to minValue; for example, index 3 starting from 1 gives "4".
        return String.valueOf(mMinValue + index);
    }
}
