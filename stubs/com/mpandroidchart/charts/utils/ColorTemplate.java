// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): colours.
package com.mpandroidchart.charts.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
