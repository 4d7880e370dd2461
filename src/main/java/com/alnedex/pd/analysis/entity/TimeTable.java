/*
 * Holds a daily schedule as five time strings, plus a static helper that turns an "H:mm" string
 * into minutes since midnight.
 */
package com.alnedex.pd.analysis.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.joda.time.DateTime;

public class TimeTable implements Serializable {

    private String getUpTime;        //睡醒时间

    private String breakfastTime;
    private String lunchTime;
    private String dinnerTime;
    private String goBedTime;        //睡觉时间

    public String getGetUpTime() {
        return getUpTime;
    }

    public void setGetUpTime(String getUpTime) {
        this.getUpTime = getUpTime;
    }

    public String getBreakfastTime() {
        return breakfastTime;
    }

    public void setBreakfastTime(String breakfastTime) {
        this.breakfastTime = breakfastTime;
    }

    public String getLunchTime() {
        return lunchTime;
    }

    public void setLunchTime(String lunchTime) {
        this.lunchTime = lunchTime;
    }

    public String getDinnerTime() {
        return dinnerTime;
    }

    public void setDinnerTime(String dinnerTime) {
        this.dinnerTime = dinnerTime;
    }

    public String getGoBedTime() {
        return goBedTime;
    }

    public void setGoBedTime(String goBedTime) {
        this.goBedTime = goBedTime;
    }

    /**
     * Returns -1 for null or empty input. Otherwise it splits on ':' and takes the first two parts
     * as the hour and minute of today in the default zone, so "07:30" gives 7*60+30 = 450. Extra
     * parts are ignored. A missing colon, non-numeric parts or an out-of-range hour or minute
     * throw an exception.
     */
    public static int getMinuteOfDay(String time) {
        return TextUtils.isEmpty(time) ? -1 : DateTime.now().withTime(Integer.parseInt(time.split(":")[0]), Integer.parseInt(time.split(":")[1]), 0, 0).getMinuteOfDay();
    }
}
