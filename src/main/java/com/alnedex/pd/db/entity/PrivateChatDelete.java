/*
 * Serializable holder for one PRIVATE_CHAT_DELETE row: a userId, a String threadId and an
 * actionTime under a local _id key. PrivateChatDeleteDao copies it to and from the table. Every
 * field is a nullable wrapper or a String, and null maps to SQL NULL.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "PRIVATE_CHAT_DELETE".
 */
public class PrivateChatDelete implements java.io.Serializable {

    private Long _id;
    private Long userId;
    private String threadId;
    private Long actionTime;

    public PrivateChatDelete() {
    }

    public PrivateChatDelete(Long _id) {
        this._id = _id;
    }

    /**
     * The parameters follow the table's column order, which PrivateChatDeleteDao.readEntity relies
     * on.
     */
    public PrivateChatDelete(Long _id, Long userId, String threadId, Long actionTime) {
        this._id = _id;
        this.userId = userId;
        this.threadId = threadId;
        this.actionTime = actionTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

}
