/*
 * Serializable holder for one row of the DOCTOR_CHAT_TAG table, with five object-typed fields that
 * stay null until a constructor or setter fills them.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "DOCTOR_CHAT_TAG".
 */
public class DoctorChatTag implements java.io.Serializable {

    /**
     * Long key kept apart from the data fields; only the key constructor, the full constructor or
     * set_id assign it.
     */
    private Long _id;
    private Integer userId;
    private String threadId;
    private Long actionTime;
    private Integer isShow;

    public DoctorChatTag() {
    }

    public DoctorChatTag(Long _id) {
        this._id = _id;
    }

    /**
     * Takes values in column order: key first, then userId, threadId, actionTime and isShow. Each
     * may be null.
     */
    public DoctorChatTag(Long _id, Integer userId, String threadId, Long actionTime, Integer isShow) {
        this._id = _id;
        this.userId = userId;
        this.threadId = threadId;
        this.actionTime = actionTime;
        this.isShow = isShow;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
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

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

}
