/*
 * Serializable holder for one PROVINCE row with two identifiers, plus a name. _id is the table's
 * key, and id is a separate integer column.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "PROVINCE".
 */
public class Province implements java.io.Serializable {

    private Long _id;
    private Integer id;
    private String name;

    public Province() {
    }

    public Province(Long _id) {
        this._id = _id;
    }

    public Province(Long _id, Integer id, String name) {
        this._id = _id;
        this.id = id;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The Integer is passed to String.valueOf(Object), so id 11 gives "11" and a null id gives the
     * text "null" instead of throwing.
     */
    public String getIdStr() {
        return String.valueOf(id);
    }

}
