/*
 * Event carrying a map of filter parameters, stored exactly as passed in.
 */
package com.mirevio.byb.physician.patient.event;

import java.util.HashMap;

/**
 * 描述：携带筛选条件参数
 */
public class EventTypeFilterCondition {
    public HashMap<String, Object> mParams;
    public EventTypeFilterCondition(HashMap<String, Object> params) {
        this.mParams = params;
    }
}
