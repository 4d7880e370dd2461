/*
 * Plain serializable holder for one row of the REPORT table, whose fields ReportDao reads and
 * writes in a fixed column order: _id, content, createTime, sessionId, patchVersion.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "REPORT".
 */
public class Report implements java.io.Serializable {

    /**
     * Primary key, null on a new object so that the database assigns one on insert; ReportDao then
     * writes the generated row id back through set_id.
     */
    private Long _id;
    private String content;
    private Long createTime;
    private String sessionId;
    private String patchVersion;

    public Report() {
    }

    public Report(Long _id) {
        this._id = _id;
    }

    /**
     * The argument order must stay in step with the column order in which ReportDao.readEntity
     * reads the cursor.
     */
    public Report(Long _id, String content, Long createTime, String sessionId, String patchVersion) {
        this._id = _id;
        this.content = content;
        this.createTime = createTime;
        this.sessionId = sessionId;
        this.patchVersion = patchVersion;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

}
