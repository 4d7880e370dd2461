/*
 * Plain serializable holder for one row of the REQUEST_REPORT table, which RequestReportDao fills
 * and reads in the column order _id, url, content, createTime.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "REQUEST_REPORT".
 */
public class RequestReport implements java.io.Serializable {

    /**
     * Null until the object is inserted; RequestReportDao then sets it to the row id the database
     * generated.
     */
    private Long _id;
    private String url;
    private String content;
    private Long createTime;

    public RequestReport() {
    }

    public RequestReport(Long _id) {
        this._id = _id;
    }

    public RequestReport(Long _id, String url, String content, Long createTime) {
        this._id = _id;
        this.url = url;
        this.content = content;
        this.createTime = createTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

}
