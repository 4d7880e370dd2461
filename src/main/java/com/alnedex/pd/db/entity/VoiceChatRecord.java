/*
 * Serializable record of one VOICE_CHAT_RECORD row, filled and read by VoiceChatRecordDao; boxed
 * fields let NULL columns come back as null.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "VOICE_CHAT_RECORD".
 */
public class VoiceChatRecord implements java.io.Serializable {

    /**
     * _id is the table key, set by the DAO after an insert; id is a separate ordinary column, so
     * the two must not be swapped.
     */
    private Long _id;
    private Long id;
    private String threadId;
    private Integer type;
    /**
     * Stored as INTEGER 1 or 0 and read back as true for any nonzero value; null stands for a NULL
     * column.
     */
    private Boolean isOpen;

    public VoiceChatRecord() {
    }

    public VoiceChatRecord(Long _id) {
        this._id = _id;
    }

    public VoiceChatRecord(Long _id, Long id, String threadId, Integer type, Boolean isOpen) {
        this._id = _id;
        this.id = id;
        this.threadId = threadId;
        this.type = type;
        this.isOpen = isOpen;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

}
