package com.alnedex.common.widget.overscroll.ext;

import android.widget.FrameLayout;

/**
 * Callback for position changes of a FrameLayout-based scroll view.
 */
public interface ScrollViewListener {

    /**
     * scrollview 位置变化 监听
     *
     * @param scrollView 发生变化的scrollview
     * @param x          新位置
     * @param y          新位置
     * @param oldx       旧位置
     * @param oldy       旧位置
     */
    void onScrollChanged(FrameLayout scrollView, int x, int y, int oldx, int oldy);
}
