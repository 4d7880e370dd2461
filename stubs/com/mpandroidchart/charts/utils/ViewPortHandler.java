// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): the chart's content area
// inside its offsets, and the horizontal range markers are kept in.
package com.mpandroidchart.charts.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    final RectF mContentRect = new RectF();
    private int mMarginLeft = -1;
    private int mMarginRight = -1;

    public RectF getContentRect() {
        return mContentRect;
    }

    public void setContent(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    /** Keeps markers between these x positions (pixels in the chart). */
    public void setMarginLeftAndRight(int left, int right) {
        mMarginLeft = left;
        mMarginRight = right;
    }

    /** Moves a marker of the given width so it lies within the margins, when they are set. */
    public float keepInMargins(float left, float width) {
        if (mMarginRight > mMarginLeft) {
            left = Math.min(left, mMarginRight - width);
            left = Math.max(left, mMarginLeft);
        }
        return left;
    }
}
