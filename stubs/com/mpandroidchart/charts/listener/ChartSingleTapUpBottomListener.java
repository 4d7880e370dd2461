// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): told of a single tap on the chart.
package com.mpandroidchart.charts.listener;

import android.view.MotionEvent;

public interface ChartSingleTapUpBottomListener {
    void onSingleTapUpBottom(MotionEvent e);
}
