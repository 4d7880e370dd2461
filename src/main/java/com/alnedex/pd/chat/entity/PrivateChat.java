/*
 * A serializable holder for one private-chat entry. It pairs the thread's users, the latest
 * PrivateChatMessage and a list of other users as Patient objects, each exposed through plain
 * getters and setters with no checks.
 */
package com.alnedex.pd.chat.entity;

import com.alnedex.pd.user.entity.Patient;

import java.io.Serializable;
import java.util.List;

public class PrivateChat implements Serializable { // 私聊

    private PrivateChatThreadUser chatThreadUsers;
    private PrivateChatMessage lastChatMessage;

    private List<Patient> otherUsers;

    public PrivateChatThreadUser getChatThreadUsers() {
        return chatThreadUsers;
    }

    public void setChatThreadUsers(PrivateChatThreadUser chatThreadUsers) {
        this.chatThreadUsers = chatThreadUsers;
    }

    public PrivateChatMessage getLastChatMessage() {
        return lastChatMessage;
    }

    public void setLastChatMessage(PrivateChatMessage lastChatMessage) {
        this.lastChatMessage = lastChatMessage;
    }

    public List<Patient> getOtherUsers() {
        return otherUsers;
    }

    public void setOtherUsers(List<Patient> otherUsers) {
        this.otherUsers = otherUsers;
    }
}
