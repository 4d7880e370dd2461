/*
 * Receives TabStrip clicks, split into a tap on a different tab and a tap on the current tab.
 */
package com.alnedex.common.widget.tablayout.listener;

public interface OnTabSelectListener {
    /**
     * 点击了另一个标签
     */
    void onTabSelect(int position);

    /**
     * 再次点击当前标签
     */
    void onTabReselect(int position);
}
