/*
 * Holds one row of the DICTIONARY_CATEGORY table as mutable boxed fields that
 * DictionaryCategoryDao reads and writes column by column, so a SQL NULL becomes Java null.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "DICTIONARY_CATEGORY".
 */
public class DictionaryCategory implements java.io.Serializable {

    /**
     * Row key, null until the DAO sets it from the insert's row id.
     */
    private Long _id;
    /**
     * A Long column of its own, separate from the _id key.
     */
    private Long id;
    private String name;
    private Integer inUse;
    private Integer seq;

    public DictionaryCategory() {
    }

    public DictionaryCategory(Long _id) {
        this._id = _id;
    }

    /**
     * Parameters follow column order, which is the order readEntity passes them in.
     */
    public DictionaryCategory(Long _id, Long id, String name, Integer inUse, Integer seq) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.inUse = inUse;
        this.seq = seq;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getInUse() {
        return inUse;
    }

    public void setInUse(Integer inUse) {
        this.inUse = inUse;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

}
