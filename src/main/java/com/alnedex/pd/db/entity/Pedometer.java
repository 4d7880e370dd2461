/*
 * Serializable value holder for one PEDOMETER row, read and written by PedometerDao. All fields
 * are wrapper types, so each one, the _id key included, can be null and maps to SQL NULL.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "PEDOMETER".
 */
public class Pedometer implements java.io.Serializable {

    private Long _id;
    private Long date;
    private Integer steps;

    public Pedometer() {
    }

    /**
     * Sets only the key, leaving date and steps null.
     */
    public Pedometer(Long _id) {
        this._id = _id;
    }

    public Pedometer(Long _id, Long date, Integer steps) {
        this._id = _id;
        this.date = date;
        this.steps = steps;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

}
