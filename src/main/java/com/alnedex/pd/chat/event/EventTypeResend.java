/*
 * Wraps a single chat message in a public field that is stored exactly as passed in.
 */
package com.alnedex.pd.chat.event;

import com.alnedex.pd.chat.entity.CommonChatMessage;

public class EventTypeResend {
    public CommonChatMessage chatMessage;

    public EventTypeResend(CommonChatMessage chatMessage) {
        super();
        this.chatMessage = chatMessage;
    }
}
