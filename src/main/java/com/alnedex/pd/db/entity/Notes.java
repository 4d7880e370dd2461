/*
 * Holds one row of the NOTES table: a local primary key and three text columns.
 * NotesDao.readEntity fills them by position through the four-argument constructor.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "NOTES".
 */
public class Notes implements java.io.Serializable {

    private Long _id;
    /**
     * key is an ordinary TEXT column with no unique constraint, so several rows can hold the same
     * key.
     */
    private String key;
    private String value;
    private String defaultValue;

    public Notes() {
    }

    public Notes(Long _id) {
        this._id = _id;
    }

    public Notes(Long _id, String key, String value, String defaultValue) {
        this._id = _id;
        this.key = key;
        this.value = value;
        this.defaultValue = defaultValue;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

}
