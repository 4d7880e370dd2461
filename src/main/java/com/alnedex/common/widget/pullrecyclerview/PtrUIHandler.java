package com.alnedex.common.widget.pullrecyclerview;

import com.alnedex.common.widget.pullrecyclerview.indicator.PtrIndicator;

/**
 * This interface defines the method to handle the UI while PtrFrameLayout status changes.
 */
public interface PtrUIHandler {

    public void onUIReset(PtrFrameLayout frame);

    public void onUIRefreshPrepare(PtrFrameLayout frame);

    public void onUIRefreshBegin(PtrFrameLayout frame);

    public void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * Called as the header moves. status is the frame state as a byte, and isUnderTouch tells
     * whether a finger is still down.
     */
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
