// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): told what lies under the
// selection x given to LineChartRenderer.setSelectX: the date there, the value of the line (data
// sets drawn as lines) and of the dot (data sets drawn without a line) at that date, -1 for none.
package com.mpandroidchart.charts.listener;

public interface OnScrollChartListener {
    void getLineValue(float value);

    void getDotValue(float value);

    void getDate(float date);

    void getLineAllData(float value, float date, float x);

    void getDotAllData(float value, float date, float x);
}
