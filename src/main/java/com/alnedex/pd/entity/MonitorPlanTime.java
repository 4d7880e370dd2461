/*
 * Serializable pair of an int and a times string, set only through the constructor since there are
 * no setters.
 */
package com.alnedex.pd.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class MonitorPlanTime implements Serializable {
    private int x;
    private String times;

    public MonitorPlanTime() {

    }

    public MonitorPlanTime(int x, String times) {
        this.x = x;
        this.times = times;
    }

    public int getX() {
        return x;
    }

    public String getTimes() {
        // Never returns null: a null or empty times reads as "", and otherwise the surrounding
        // whitespace is trimmed, so " 08:00 " becomes "08:00".
        return TextUtils.isEmpty(times) ? "" : times.trim();
    }
}
