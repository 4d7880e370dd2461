package com.alnedex.pd.receiver.event;

/**
 * A points task was finished (push type 41); alert is the push's text.
 */
public class EventTypeTaskFinish {

    public String alert;

    public EventTypeTaskFinish(String alert) {
        this.alert = alert;
    }
}
