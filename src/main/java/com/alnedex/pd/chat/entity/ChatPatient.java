/*
 * Holds one chat thread's summary: thread and group ids, the other party's id, unread counters,
 * the latest message and the attached services. The constructor wraps a single Patient in a new
 * list, and getPatient reads back the first element of that list.
 */
package com.alnedex.pd.chat.entity;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.user.entity.Patient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天用户的信息
 */
public class ChatPatient implements Serializable {

    /**
     * chat sql data
     */
    public String userId;
    public boolean waitPatientAccept;
    public String threadId;
    public String group_id;
    public long withId;
    public boolean marked;
    public int unread;
    /**
     * A separate counter from unread, reached only through its getter and setter.
     */
    private int sysUnread;
    public List<Patient> users;
    public ChatMessage latestMessage;
    public List<ChatMsgService> services;
    public int total;
    public long lastMsgTs;

    public Patient getPatient() {
        // Returns null when CommonUtility.Utility.isNull reports users as null or when the list is
        // empty; otherwise returns the first entry.
        return !CommonUtility.Utility.isNull(users) && !users.isEmpty() ? users.get(0) : null;
    }

    // 微糖助手的用户 ID
    public boolean isWeiTangHelper() {
        // True only when withId equals this one fixed user id.
        return withId == 433969L;
    }

    public ChatPatient(Patient patient, String threadId, boolean isMarked) {
        this.threadId = threadId;
        this.marked = isMarked;
        this.users = new ArrayList<Patient>();
        users.add(patient);
    }

    /**
     * 系统未读消息数量.
     */
    public int getSysUnread() {
        return sysUnread;
    }

    public void setSysUnread(int sysUnread) {
        this.sysUnread = sysUnread;
    }

    /**
     * 最后一条消息的时间戳.
     */
    public long getLastMsgTs() {
        return lastMsgTs;
    }

    public void setLastMsgTs(long lastMsgTs) {
        this.lastMsgTs = lastMsgTs;
    }


    public int getNewTag() {
        // Returns 1 whatever the object's fields hold.
        return 1;
    }
}
