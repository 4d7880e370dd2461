/*
 * An event object that carries one ChatMessage, which the constructor stores in a public field.
 */
package com.mirevio.byb.physician.chat.mass.event;

import com.alnedex.pd.chat.entity.ChatMessage;

public class EventTypeSendMass {
    public ChatMessage mChatMassEntity;

    public EventTypeSendMass(ChatMessage chatMassEntity) {
        super();
        mChatMassEntity = chatMassEntity;
    }
}
