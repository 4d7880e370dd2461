// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a y axis with its limit lines.
// Fork additions: fixed label values with their own colours, a base line, and the axis line on or off.
package com.mpandroidchart.charts.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    final List<LimitLine> mLimitLines = new ArrayList<LimitLine>();
    boolean mDrawLimitLinesBehindData;
    boolean mDashedBottomLine;
    int mBottomLineWidth = 1;
    boolean mDrawBottomLine;
    boolean mDrawLine = true;
    float[] mLabels;
    int[] mLabelsColor;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        mDrawLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }

    /** Draws the base line dashed, width in dp. */
    public void setDashPath(boolean dashed, int width) {
        mDashedBottomLine = dashed;
        mBottomLineWidth = width;
    }

    public boolean isDashedBottomLine() {
        return mDashedBottomLine;
    }

    public int getBottomLineWidth() {
        return mBottomLineWidth;
    }

    /** Draws a line along the bottom of the chart at the axis minimum. */
    public void setDrawBottomLine(boolean draw) {
        mDrawBottomLine = draw;
    }

    public boolean isDrawBottomLineEnabled() {
        return mDrawBottomLine;
    }

    /** Draws the vertical axis line. */
    public void setDrawLine(boolean draw) {
        mDrawLine = draw;
    }

    public boolean isDrawLineEnabled() {
        return mDrawLine;
    }

    /** The values that get labels, instead of evenly spaced ones. */
    public void setLabels(float[] labels) {
        mLabels = labels;
    }

    /** The colour of each label given to setLabels, in the same order. */
    public void setLabelsColor(int[] colors) {
        mLabelsColor = colors;
    }

    /** The label values: those set, else the label count spread over [min, max]. */
    public float[] getLabelValues(double min, double max) {
        if (mLabels != null) {
            return mLabels;
        }
        float[] values = new float[mLabelCount];
        for (int i = 0; i < mLabelCount; i++) {
            values[i] = (float) (min + (max - min) * i / (mLabelCount - 1));
        }
        return values;
    }

    public int getLabelColor(int index) {
        return mLabelsColor != null && index < mLabelsColor.length ? mLabelsColor[index] : mTextColor;
    }
}
