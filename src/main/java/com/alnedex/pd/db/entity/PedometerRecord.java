/*
 * Serializable holder for one PEDOMETER_RECORD row. It pairs an actionTime with a steps count
 * under a local _id key, and PedometerRecordDao copies these three nullable fields to and from the
 * table.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "PEDOMETER_RECORD".
 */
public class PedometerRecord implements java.io.Serializable {

    private Long _id;
    private Long actionTime;
    private Integer steps;

    public PedometerRecord() {
    }

    public PedometerRecord(Long _id) {
        this._id = _id;
    }

    /**
     * The argument order matches the column order, which is how PedometerRecordDao.readEntity
     * passes the cursor values.
     */
    public PedometerRecord(Long _id, Long actionTime, Integer steps) {
        this._id = _id;
        this.actionTime = actionTime;
        this.steps = steps;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

}
