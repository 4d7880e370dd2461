/*
 * Holds a step count for one hour, together with the hour's timestamp, an hour label and the date.
 * plusStepCount counts one step at a time on an instance that is then saved through StepRecordDao.
 */
package com.alnedex.pd.db.entity;

import java.io.Serializable;

public class StepRecord implements Serializable {

    /** ID字段. */
    private Long _id;
    /** 当前步数对应的时间(具体到小时) */
    private Long stepDateHour;
    /** 当前小时位 */
    private String stepHour;
    /** 当前日期 */
    private Long stepDate;
    /** 步数字段. */
    private Long stepCount;

    public StepRecord() {
    }

    public StepRecord(final Long param_id) {
        this._id = param_id;
    }

    /**
     * param_step is stored into stepCount.
     */
    public StepRecord(final Long param_id, final Long param_stepDateHour,
                      final String param_stepHour, final Long param_stepDate,
                      final Long param_step) {
        this._id = param_id;
        this.stepDateHour = param_stepDateHour;
        this.stepHour = param_stepHour;
        this.stepDate = param_stepDate;
        this.stepCount = param_step;
    }

    /**
     * Return the value associated with column _id
     */
    public Long get_id() {
        return _id;
    }

    /**
     * Set the value related to column _id
     *
     * @param param_id _id to set
     */
    public void set_id(final Long param_id) {
        this._id = param_id;
    }

    public Long getStepDateHour() {
        return stepDateHour;
    }

    public void setStepDateHour(Long stepDateHour) {
        this.stepDateHour = stepDateHour;
    }

    public String getStepHour() {
        return stepHour;
    }

    public void setStepHour(String stepHour) {
        this.stepHour = stepHour;
    }

    public Long getStepDate() {
        return stepDate;
    }

    public void setStepDate(Long stepDate) {
        this.stepDate = stepDate;
    }

    public Long getStepCount() {
        return stepCount;
    }

    public void setStepCount(Long stepCount) {
        this.stepCount = stepCount;
    }

    /**
     * A null count is treated as 0 before incrementing, so the first call on a fresh record leaves
     * stepCount at 1.
     */
    public void plusStepCount() {
        if (this.stepCount == null) {
            this.stepCount = 0L;
        }
        this.stepCount++;
    }
}
