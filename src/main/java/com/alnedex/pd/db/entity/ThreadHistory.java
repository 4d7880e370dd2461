/*
 * Plain serializable record of one THREAD_HISTORY row, read and written by ThreadHistoryDao
 * through its getters, setters and full constructor. Every field is a boxed type, so a NULL column
 * comes back as null rather than as zero or false.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "THREAD_HISTORY".
 */
public class ThreadHistory implements java.io.Serializable {

    /**
     * Row key; it stays null until an insert, after which the DAO writes the new row id back
     * through set_id.
     */
    private Long _id;
    private Long userId;
    private Long toUserId;
    private String threadId;
    private Integer type;
    private String otherUsers;

    public ThreadHistory() {
    }

    public ThreadHistory(Long _id) {
        this._id = _id;
    }

    /**
     * Argument order matches column positions 0 to 5, which ThreadHistoryDao.readEntity relies on
     * when it builds an entity from a cursor.
     */
    public ThreadHistory(Long _id, Long userId, Long toUserId, String threadId, Integer type, String otherUsers) {
        this._id = _id;
        this.userId = userId;
        this.toUserId = toUserId;
        this.threadId = threadId;
        this.type = type;
        this.otherUsers = otherUsers;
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

    public Long getToUserId() {
        return toUserId;
    }

    public void setToUserId(Long toUserId) {
        this.toUserId = toUserId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getOtherUsers() {
        return otherUsers;
    }

    public void setOtherUsers(String otherUsers) {
        this.otherUsers = otherUsers;
    }

}
