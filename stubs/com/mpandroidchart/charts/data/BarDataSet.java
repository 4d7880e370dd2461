// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): bars, coloured by index.
package com.mpandroidchart.charts.data;

import com.mpandroidchart.charts.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
