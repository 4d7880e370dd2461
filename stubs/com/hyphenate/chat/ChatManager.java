// Stand-in for the Easemob customer-service SDK's ChatManager (com.hyphenate.chat, not served). An IM
// service is not rebuilt: there is no customer-service server, so a sent message is kept in its
// conversation, marked failed and reported to the callback as an error; nothing is ever received.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    static final int ERROR_NO_SERVER = 300;

    private final List<MessageListener> listeners = new ArrayList<MessageListener>();
    private final Map<String, Conversation> conversations = new HashMap<String, Conversation>();

    ChatManager() {
    }

    public int getUnreadMsgsCount() {
        return 0;
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public synchronized Conversation getConversation(String username) {
        Conversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(Message message, Callback callback) {
        getConversation(message.getTo()).add(message);
        message.status = Message.Status.FAIL;
        for (MessageListener listener : new ArrayList<MessageListener>(listeners)) {
            listener.onMessageStatusUpdate();
        }
        if (callback != null) {
            callback.onError(ERROR_NO_SERVER, "no customer-service server");
        }
    }
}
