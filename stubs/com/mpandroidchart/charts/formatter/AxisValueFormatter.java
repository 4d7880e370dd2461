// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): turns an axis value into its
// label; a formatted colour of 0 keeps the axis text colour.
package com.mpandroidchart.charts.formatter;

import com.mpandroidchart.charts.components.AxisBase;

public interface AxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();

    int getFormattedColor(float value, AxisBase axis);
}
