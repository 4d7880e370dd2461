// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a point.
package com.mpandroidchart.charts.utils;

public class MPPointF {
    public float x;
    public float y;

    public static MPPointF getInstance(float x, float y) {
        MPPointF point = new MPPointF();
        point.x = x;
        point.y = y;
        return point;
    }
}
