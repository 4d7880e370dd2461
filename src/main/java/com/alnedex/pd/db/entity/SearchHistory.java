/*
 * Serializable holder for one SEARCH_HISTORY row, filled and read by SearchHistoryDao through its
 * constructors, getters and setters. _id is the table's auto-assigned key, while id is an ordinary
 * column. Besides the mapped fields it keeps a table of type titles and a constructor that leaves
 * _id null, so inserting the object gets a new key.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "SEARCH_HISTORY".
 */
public class SearchHistory implements java.io.Serializable {

    /**
     * Null until the object is inserted or read back; SearchHistoryDao uses it as the row key.
     */
    private Long _id;
    private String keyword;
    private Integer type;
    private Long lastModifyTime;
    private Long createTime;
    private Long id;

    public SearchHistory() {
    }

    public SearchHistory(Long _id) {
        this._id = _id;
    }

    public SearchHistory(Long _id, String keyword, Integer type, Long lastModifyTime, Long createTime, Long id) {
        this._id = _id;
        this.keyword = keyword;
        this.type = type;
        this.lastModifyTime = lastModifyTime;
        this.createTime = createTime;
        this.id = id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Titles of the search types 1 (articles), 2 (drugs) and 3 (foods). */
    public static final String[] TYPE_STRING = new String[]{"文章", "药品", "食物"};

    /** A keyword searched under type, with the id of the item that was opened from it. */
    public SearchHistory(String keyword, Integer type, Long createTime, Long lastModifyTime, Long id) {
        // The full constructor takes lastModifyTime before createTime, but this one takes
        // createTime first, so callers passing two Longs by position must follow this order; _id
        // stays null, so an insert lets SQLite assign the key.
        this.keyword = keyword;
        this.type = type;
        this.createTime = createTime;
        this.lastModifyTime = lastModifyTime;
        this.id = id;
    }

}
