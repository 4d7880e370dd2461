/*
 * Past the header height, downward moves are further divided by 1 + 2 × (overshoot / height), so
 * with height 100 and position 150 a 170 px drag moves 50 px.
 */
package com.alnedex.common.widget.pullrecyclerview.indicator;

/**
 * 越往下拉越难拉：超过头部高度后，移动距离随拉出的距离减小
 */
public class PtrTensionIndicator extends PtrIndicator {

    @Override
    public float offsetForMove(float dy) {
        if (dy <= 0 || mHeaderHeight <= 0 || mCurrentPos < mHeaderHeight)
            return super.offsetForMove(dy);
        float over = (mCurrentPos - mHeaderHeight) / (float) mHeaderHeight;
        return super.offsetForMove(dy) / (1 + over * 2);
    }
}
