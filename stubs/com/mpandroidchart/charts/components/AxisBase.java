// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): what both axes share. For a
// time axis, mDayCount (DAY, WEEK or MONTH) sets the label spacing, and mLabelsMap holds the date
// (epoch ms) of each label by the value its formatter is given: 0 for the left edge, then 1, 2, ...
package com.mpandroidchart.charts.components;

import android.graphics.Color;

import com.mpandroidchart.charts.formatter.AxisValueFormatter;

import java.util.HashMap;

public abstract class AxisBase {

    public static final int DAY = 1;
    public static final int WEEK = 7;
    public static final int MONTH = 30;

    public int mDayCount = DAY;
    public HashMap<Float, Long> mLabelsMap = new HashMap<Float, Long>();

    boolean mEnabled = true;
    boolean mDrawGridLines = true;
    int mGridColor = Color.GRAY;
    int mTextColor = Color.BLACK;
    int mAxisLineColor = Color.GRAY;
    float mTextSize = 10f;
    boolean mCustomMin;
    boolean mCustomMax;
    double mAxisMin;
    double mAxisMax;
    int mLabelCount = 6;
    boolean mForceLabels;
    float mGranularity = 1f;
    AxisValueFormatter mValueFormatter;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = true;
        mAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = true;
        mAxisMax = max;
    }

    /** The axis bounds: the values set, else the data's, kept at least 1 apart. */
    public double[] getRange(double dataMin, double dataMax) {
        double min = mCustomMin ? mAxisMin : dataMin;
        double max = mCustomMax ? mAxisMax : dataMax;
        if (max - min <= 0) {
            max = min + 1;
        }
        return new double[] {min, max};
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setValueFormatter(AxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label text of a value: the formatter's, or the value with up to one decimal. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    /** The label colour of a value: the formatter's when not 0, else the given colour. */
    public int getLabelColor(float value, int color) {
        int formatted = mValueFormatter == null ? 0 : mValueFormatter.getFormattedColor(value, this);
        return formatted != 0 ? formatted : color;
    }
}
