/*
 * Holds one row of the DICTIONARY_TABLE table as mutable boxed fields that DictionaryTableDao
 * copies to and from its eight columns, with SQL NULL carried as Java null.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "DICTIONARY_TABLE".
 */
public class DictionaryTable implements java.io.Serializable {

    /**
     * Row key; null before insert, then the SQLite row id set by the DAO.
     */
    private Long _id;
    /**
     * A Long column of its own, separate from the _id key.
     */
    private Long id;
    /**
     * Stored as TEXT, unlike the numeric id columns.
     */
    private String cateId;
    private String dictKey;
    private String dictValue;
    /**
     * Stored as an INTEGER column; this class sets no value for it by default.
     */
    private Integer parentId;
    private Integer inUse;
    private Integer seq;

    public DictionaryTable() {
    }

    public DictionaryTable(Long _id) {
        this._id = _id;
    }

    /**
     * The eight parameters follow column order: _id, id, cateId, dictKey, dictValue, parentId,
     * inUse, seq.
     */
    public DictionaryTable(Long _id, Long id, String cateId, String dictKey, String dictValue, Integer parentId, Integer inUse, Integer seq) {
        this._id = _id;
        this.id = id;
        this.cateId = cateId;
        this.dictKey = dictKey;
        this.dictValue = dictValue;
        this.parentId = parentId;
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

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getDictKey() {
        return dictKey;
    }

    public void setDictKey(String dictKey) {
        this.dictKey = dictKey;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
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
