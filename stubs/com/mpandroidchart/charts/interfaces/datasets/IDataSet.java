// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a list of entries.
package com.mpandroidchart.charts.interfaces.datasets;

import com.mpandroidchart.charts.data.Entry;

import java.util.List;

public interface IDataSet {
    List<? extends Entry> getEntries();
}
