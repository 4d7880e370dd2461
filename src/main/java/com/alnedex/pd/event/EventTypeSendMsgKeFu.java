package com.alnedex.pd.event;

/**
 * A question picked in the robot's list is to be sent to customer service; itemId is null for a
 * plain text item.
 */
public class EventTypeSendMsgKeFu {

    public String content;

    public String itemId;

    public EventTypeSendMsgKeFu(String content, String itemId) {
        this.content = content;
        this.itemId = itemId;
    }
}
