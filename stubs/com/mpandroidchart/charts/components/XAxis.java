// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): the x axis. On a line chart
// (setIsLineChart) the values are dates in epoch ms: the left edge gets a label (drawn in the
// first-label colour) and ticks fall on whole hours (DAY) or days (WEEK, MONTH) of local time.
package com.mpandroidchart.charts.components;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private static final int[] HOUR_STEPS = {1, 2, 3, 4, 6, 8, 12, 24};
    private static final int[] DAY_STEPS = {1, 2, 3, 5, 7, 10, 15, 30};
    private static final int UNFORCED_MAX_LABELS = 8;

    XAxisPosition mPosition = XAxisPosition.TOP;
    boolean mAvoidFirstLastClipping;
    int mFirstLabelColor;
    boolean mDrawXFull;
    boolean mIsLineChart;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    public void setFirstLabelColor(int color) {
        mFirstLabelColor = color;
    }

    public int getFirstLabelColor() {
        return mFirstLabelColor != 0 ? mFirstLabelColor : mTextColor;
    }

    /** Whether the axis line runs across the whole view rather than the content area. */
    public void setDrawXFull(boolean full) {
        mDrawXFull = full;
    }

    public boolean isDrawXFull() {
        return mDrawXFull;
    }

    public void setIsLineChart(boolean isLineChart) {
        mIsLineChart = isLineChart;
    }

    public boolean isTimeAxis() {
        return mIsLineChart;
    }

    public void setDayCount(int dayCount) {
        mDayCount = dayCount;
    }

    /**
     * Fills mLabelsMap for the visible dates [left, left + width] and returns them in key order:
     * the left edge first (key 0), then the ticks (keys 1, 2, ...).
     */
    public List<Long> computeTimeLabels(double left, double width) {
        mLabelsMap.clear();
        List<Long> dates = new ArrayList<Long>();
        long start = (long) left;
        long end = (long) (left + width);
        dates.add(start);
        int maxLabels = mForceLabels ? mLabelCount : UNFORCED_MAX_LABELS;
        boolean hours = mDayCount == DAY;
        int[] steps = hours ? HOUR_STEPS : DAY_STEPS;
        long unit = hours ? 3600000L : 86400000L;
        int step = steps[steps.length - 1];
        for (int candidate : steps) {
            if (Math.floor(width / (candidate * unit)) + 1 <= maxLabels) {
                step = candidate;
                break;
            }
        }
        Calendar tick = Calendar.getInstance();
        tick.setTimeInMillis(start);
        tick.set(Calendar.HOUR_OF_DAY, 0);
        tick.set(Calendar.MINUTE, 0);
        tick.set(Calendar.SECOND, 0);
        tick.set(Calendar.MILLISECOND, 0);
        if (!hours) {
            while (dayNumber(tick) % step != 0) {
                tick.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        for (int guard = 0; tick.getTimeInMillis() <= end && guard < 1000; guard++) {
            if (tick.getTimeInMillis() > start) {
                dates.add(tick.getTimeInMillis());
            }
            tick.add(hours ? Calendar.HOUR_OF_DAY : Calendar.DAY_OF_MONTH, step);
        }
        for (int i = 0; i < dates.size(); i++) {
            mLabelsMap.put((float) i, dates.get(i));
        }
        return dates;
    }

    private static long dayNumber(Calendar day) {
        return (day.getTimeInMillis() + day.get(Calendar.ZONE_OFFSET) + day.get(Calendar.DST_OFFSET)) / 86400000L;
    }

    /** Values for the labels of a plain axis: multiples of the granularity, thinned to fit. */
    public List<Float> computeValueLabels(double left, double width) {
        List<Float> values = new ArrayList<Float>();
        double step = Math.max(mGranularity, 1e-6);
        int maxLabels = mForceLabels ? mLabelCount : UNFORCED_MAX_LABELS;
        while (width / step + 1 > maxLabels * 2) {
            step *= 2;
        }
        for (double v = Math.ceil(left / step) * step; v <= left + width + 1e-6; v += step) {
            values.add((float) v);
        }
        return values;
    }
}
