/*
 * Serializable record of a chat thread with its latest message, services, counters and
 * participants. getDoctor returns the first user, or null when the isNull check fails or users is
 * empty.
 */
package com.alnedex.pd.chat.entity;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.entity.Doctor;

import java.io.Serializable;

public class ChatDoctor implements Serializable {
    public boolean isHidden;
    public ChatMessage latestMessage;
    public ChatMsgService[] services;
    public String threadId;
    public int total;
    public int unread;
    public String userId;
    public Doctor[] users;
    public String withId;

    public Doctor getDoctor() {
        if (!CommonUtility.Utility.isNull(users) && users.length > 0) {
            return users[0];
        }
        return null;
    }
}
