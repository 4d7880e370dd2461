// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): the data of a bar chart; the
// bar width is in x units.
package com.mpandroidchart.charts.data;

import com.mpandroidchart.charts.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
