// Stand-in for the Easemob customer-service SDK's Conversation (com.hyphenate.chat, not served): the
// messages kept for one peer.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Conversation {
    private final List<Message> messages = new ArrayList<Message>();

    void add(Message message) {
        messages.add(message);
    }

    public void removeMessage(String msgId) {
        for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
            if (it.next().getMsgId().equals(msgId)) {
                it.remove();
            }
        }
    }
}
