// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): one bar; a placeholder bar
// stands for a day without a record and is drawn as a stub on the base line.
package com.mpandroidchart.charts.data;

public class BarEntry extends Entry {
    private final boolean placeholder;

    public BarEntry(float x, float y) {
        this(x, y, false);
    }

    public BarEntry(float x, float y, boolean placeholder) {
        super(x, y);
        this.placeholder = placeholder;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }
}
