// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a horizontal line at a value
// with its label, or (fork) a band between two values.
package com.mpandroidchart.charts.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine {

    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float mLimit;
    private final float mBandLow;
    private final boolean mBand;
    private final String mLabel;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;
    private DashPathEffect mDashPathEffect;
    private int mLineColor = Color.rgb(237, 91, 91);
    private float mLineWidth = 2f;
    private int mTextColor = Color.BLACK;
    private float mTextSize = 13f;
    private boolean mDrawLabel = true;
    private boolean mDrawLine = true;
    private int mMarginLeft;
    private int mBandColor = 0x1A21D18D;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mBandLow = limit;
        mBand = false;
        mLabel = label;
    }

    /** A band filled between high and low. */
    public LimitLine(float high, float low) {
        mLimit = high;
        mBandLow = low;
        mBand = true;
        mLabel = "";
    }

    public float getLimit() {
        return mLimit;
    }

    public float getBandLow() {
        return mBandLow;
    }

    public boolean isBand() {
        return mBand;
    }

    public int getBandColor() {
        return mBandColor;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    /**
     * Stores the width as given; MPAndroidChart clamps it to 0.2–12 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Stores the size as given; MPAndroidChart clamps it to 6–24 and converts it from dp to
     * pixels.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setDrawLabelEnabled(boolean enabled) {
        mDrawLabel = enabled;
    }

    public boolean isDrawLabelEnabled() {
        return mDrawLabel;
    }

    public void setDrawLineEnabled(boolean enabled) {
        mDrawLine = enabled;
    }

    public boolean isDrawLineEnabled() {
        return mDrawLine;
    }

    /** Space before the label, in dp from the left of the content. */
    public void setMarginLeft(int margin) {
        mMarginLeft = margin;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }
}
