/*
 * Event that carries a single show flag; the no-argument constructor leaves it false.
 */
package com.alnedex.pd.bloodsugar.event;

import com.alnedex.common.event.EventType;

public class EventRcdAnalyseShow extends EventType {
    public boolean isShow;

    public EventRcdAnalyseShow() {

    }

    public EventRcdAnalyseShow(boolean isShow) {
        this.isShow = isShow;
    }
}
