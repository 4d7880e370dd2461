/*
 * Immutable pair of a record-type index and the title shown for it in the menu and the nav bar.
 */
package com.alnedex.pd.bloodsugar.bean;

/**
 * An entry of the chart's record-type menu.
 */
public class ChartTitleEntity {

    private int index;
    private String title;

    public ChartTitleEntity(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
