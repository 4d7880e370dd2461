// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): the legend, which every
// caller turns off; this chart draws none.
package com.mpandroidchart.charts.components;

public class Legend {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
