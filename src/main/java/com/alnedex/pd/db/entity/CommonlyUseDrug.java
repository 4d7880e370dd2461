/*
 * Holds one row of the CommonlyUseDrug table as mutable fields that CommonlyUseDrugDao copies to
 * and from SQLite column by column. Every field is a boxed type, so a SQL NULL becomes Java null.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "CommonlyUseDrug".
 */
public class CommonlyUseDrug implements java.io.Serializable {

    /**
     * Row key; null until the DAO stores the SQLite row id after insert, and the value getKey
     * reports.
     */
    private Long _id;
    /**
     * A plain INTEGER column, separate from the _id key.
     */
    private Integer id;
    private Long user_id;
    private Long last_modify_time;
    private String drugDose;

    public CommonlyUseDrug() {
    }

    public CommonlyUseDrug(Long _id) {
        this._id = _id;
    }

    /**
     * Argument order matches the column order readEntity reads, _id first and drugDose last.
     */
    public CommonlyUseDrug(Long _id, Integer id, Long user_id, Long last_modify_time, String drugDose) {
        this._id = _id;
        this.id = id;
        this.user_id = user_id;
        this.last_modify_time = last_modify_time;
        this.drugDose = drugDose;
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

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getLast_modify_time() {
        return last_modify_time;
    }

    public void setLast_modify_time(Long last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    public String getDrugDose() {
        return drugDose;
    }

    public void setDrugDose(String drugDose) {
        this.drugDose = drugDose;
    }

}
