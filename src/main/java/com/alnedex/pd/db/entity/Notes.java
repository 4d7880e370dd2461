package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "NOTES".
 */
public class Notes implements java.io.Serializable {

    private Long _id;
    private Integer id;
    private String title;
    private String content;
    private Integer seq;

    public Notes() {
    }

    public Notes(Long _id) {
        this._id = _id;
    }

    public Notes(Long _id, Integer id, String title, String content, Integer seq) {
        this._id = _id;
        this.id = id;
        this.title = title;
        this.content = content;
        this.seq = seq;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

}
