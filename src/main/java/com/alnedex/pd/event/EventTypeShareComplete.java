package com.alnedex.pd.event;

/**
 * A web page reported that its share finished; contentType is the kind of content shared.
 */
public class EventTypeShareComplete {

    public int contentType;

    public EventTypeShareComplete(int contentType) {
        this.contentType = contentType;
    }
}
