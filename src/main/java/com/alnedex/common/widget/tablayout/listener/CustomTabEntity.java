/*
 * Supplies the title and the selected and unselected icon ids for one CommonTabLayout tab.
 */
package com.alnedex.common.widget.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /**
     * 选中时的图标，0 为无
     */
    int getTabSelectedIcon();

    /**
     * 未选中时的图标，0 为无
     */
    int getTabUnselectedIcon();
}
