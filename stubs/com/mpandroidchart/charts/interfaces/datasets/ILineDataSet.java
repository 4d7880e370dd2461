// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a data set of a line chart.
package com.mpandroidchart.charts.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
}
