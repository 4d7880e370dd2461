// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a data set of a bar chart.
package com.mpandroidchart.charts.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}
