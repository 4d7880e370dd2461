/*
 * Holds one row of the NOTIFICATION table. NotificationDao fills its six fields by position
 * through the full constructor and reads them back through the getters.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "NOTIFICATION".
 */
public class Notification implements java.io.Serializable {

    /**
     * Local primary key. It stays null until an insert, when NotificationDao.updateKeyAfterInsert
     * sets it.
     */
    private Long _id;
    private Long id;
    private String title;
    private String content;
    /**
     * createTime is kept as a raw long in an INTEGER column, with no conversion.
     */
    private Long createTime;
    /**
     * isRead is a nullable Integer stored as INTEGER; nothing here limits its values.
     */
    private Integer isRead;

    public Notification() {
    }

    public Notification(Long _id) {
        this._id = _id;
    }

    public Notification(Long _id, Long id, String title, String content, Long createTime, Integer isRead) {
        this._id = _id;
        this.id = id;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
        this.isRead = isRead;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

}
