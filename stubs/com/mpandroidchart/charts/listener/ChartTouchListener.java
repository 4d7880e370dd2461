// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): the gestures a chart reports.
package com.mpandroidchart.charts.listener;

public class ChartTouchListener {
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
