/*
 * Keeps the header's pull position for a drag. Finger movement is turned into header movement by
 * dividing by a resistance, and the stored position is clamped at zero. Release counts as a
 * refresh once the position reaches the header height.
 */
package com.alnedex.common.widget.pullrecyclerview.indicator;

/**
 * 下拉位置：手指移动距离除以阻力得到头部的偏移，超过 offsetToRefresh 松手即刷新
 */
public class PtrIndicator {

    protected int mCurrentPos;
    protected int mHeaderHeight;
    private float mResistance = 1.7f;

    public void setHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getOffsetToRefresh() {
        return mHeaderHeight;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public void setCurrentPos(int currentPos) {
        // A negative position, such as a finger moved above its starting point, is stored as 0.
        mCurrentPos = Math.max(0, currentPos);
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /**
     * 手指移动 dy 时头部移动的距离
     */
    public float offsetForMove(float dy) {
        // With the default resistance of 1.7, a 170 px finger move moves the header 100 px.
        return dy / mResistance;
    }
}
