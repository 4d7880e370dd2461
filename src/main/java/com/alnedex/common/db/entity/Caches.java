/*
 * Holds one cached record as a Long row id, a String key, the content text and a Long last-change
 * time; it implements Serializable and has no logic beyond its constructors and accessors.
 */
package com.alnedex.common.db.entity;

/**
 * Entity mapped to table "CACHES".
 */
public class Caches implements java.io.Serializable {

    private Long _id;
    private String key;
    private String content;
    private Long lastModifyTime;

    public Caches() {
    }

    public Caches(Long _id) {
        this._id = _id;
    }

    /**
     * Fills all four fields at once; any argument may be null, since each field is a reference
     * type.
     */
    public Caches(Long _id, String key, String content, Long lastModifyTime) {
        this._id = _id;
        this.key = key;
        this.content = content;
        this.lastModifyTime = lastModifyTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

}
