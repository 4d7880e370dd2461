// Stand-in for the Easemob customer-service SDK's ChatClient (com.hyphenate.chat, not served). An IM
// service is not rebuilt: nobody is ever logged in and no connection is made.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    private static ChatClient sInstance;
    private final ChatManager chatManager = new ChatManager();

    public static synchronized ChatClient getInstance() {
        if (sInstance == null) {
            sInstance = new ChatClient();
        }
        return sInstance;
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void logout(boolean unbindToken, Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
    }

    public ChatManager getChat() {
        return chatManager;
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
