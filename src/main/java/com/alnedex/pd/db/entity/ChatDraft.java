/*
 * A plain serializable record for one row of CHAT_DRAFT, read and written by ChatDraftDao. _id is
 * the local auto-increment key, and userId, threadId, type and text hold the draft. Every field is
 * a boxed type, so a NULL column can be kept as null rather than forced to 0.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "CHAT_DRAFT".
 */
public class ChatDraft implements java.io.Serializable {

    private Long _id;
    private Long userId;
    private String threadId;
    private Integer type;
    private String text;

    public ChatDraft() {
    }

    /**
     * Only the key is set here; every other field stays null until a setter fills it.
     */
    public ChatDraft(Long _id) {
        this._id = _id;
    }

    /**
     * Argument order matches the column order that ChatDraftDao.readEntity passes from the cursor.
     */
    public ChatDraft(Long _id, Long userId, String threadId, Integer type, String text) {
        this._id = _id;
        this.userId = userId;
        this.threadId = threadId;
        this.type = type;
        this.text = text;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
