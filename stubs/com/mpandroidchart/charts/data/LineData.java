// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): the data of a line chart.
package com.mpandroidchart.charts.data;

import com.mpandroidchart.charts.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
