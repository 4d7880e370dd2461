package com.alnedex.pd.event;

/**
 * The chart's period changed: 0 today, 1 last 7 days, 2 last 30 days.
 */
public class EventUpdateChartLine {

    public int type;

    public EventUpdateChartLine(int type) {
        this.type = type;
    }
}
