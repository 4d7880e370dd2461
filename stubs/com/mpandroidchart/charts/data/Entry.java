// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): one point, with its exact date
// (x is a float, too coarse for epoch milliseconds) and its own colour.
package com.mpandroidchart.charts.data;

public class Entry {
    private final float x;
    private final float y;
    private final Object data;
    private final long date;
    private final int color;

    public Entry(float x, float y) {
        this(x, y, null, (long) x, 0);
    }

    public Entry(float x, float y, Object data, long date) {
        this(x, y, data, date, 0);
    }

    public Entry(float x, float y, Object data, long date, int color) {
        this.x = x;
        this.y = y;
        this.data = data;
        this.date = date;
        this.color = color;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    public int getColor() {
        return color;
    }
}
