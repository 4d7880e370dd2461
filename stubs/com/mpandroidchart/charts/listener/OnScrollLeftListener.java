// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): told the lowest visible x
// after the user drags the chart.
package com.mpandroidchart.charts.listener;

public interface OnScrollLeftListener {
    void getLeftX(float leftX);
}
