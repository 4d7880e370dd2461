// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served).
package com.mpandroidchart.charts.listener;

import com.mpandroidchart.charts.data.Entry;
import com.mpandroidchart.charts.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
