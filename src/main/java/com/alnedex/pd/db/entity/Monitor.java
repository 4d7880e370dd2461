/*
 * Holds one row of the MONITOR table plus two lists that exist only in memory. MonitorDao builds a
 * Monitor through the eleven-argument constructor when reading and reads it back through the
 * getters when writing. The two list fields are never read or written by MonitorDao.
 */
package com.alnedex.pd.db.entity;

import com.alnedex.pd.entity.MonitorPlanTime;
import com.alnedex.pd.entity.Point;

import java.util.List;

/**
 * Entity mapped to table "MONITOR".
 */
public class Monitor implements java.io.Serializable {

    /**
     * Local primary key. It is null until the row is inserted, and then
     * MonitorDao.updateKeyAfterInsert stores the generated row id here.
     */
    private Long _id;
    /**
     * A separate nullable integer column. The table puts no unique constraint on it, so several
     * rows may hold the same value.
     */
    private Integer id;
    private String name;
    private String tips;
    private String url;
    private String monitorPlanName;
    private String advice;
    private String createrName;
    private String createrAvatar;
    /**
     * fromTime and toTime are stored as plain TEXT and never parsed here, so whatever format the
     * caller supplies is kept unchanged.
     */
    private String fromTime;
    private String toTime;

    public Monitor() {
    }

    /**
     * Key-only constructor: every other field starts null.
     */
    public Monitor(Long _id) {
        this._id = _id;
    }

    /**
     * The argument order must follow the column order 0 to 10, because MonitorDao.readEntity
     * passes cursor values by position. Swapping two String parameters would silently swap their
     * columns.
     */
    public Monitor(Long _id, Integer id, String name, String tips, String url, String monitorPlanName, String advice, String createrName, String createrAvatar, String fromTime, String toTime) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.tips = tips;
        this.url = url;
        this.monitorPlanName = monitorPlanName;
        this.advice = advice;
        this.createrName = createrName;
        this.createrAvatar = createrAvatar;
        this.fromTime = fromTime;
        this.toTime = toTime;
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMonitorPlanName() {
        return monitorPlanName;
    }

    public void setMonitorPlanName(String monitorPlanName) {
        this.monitorPlanName = monitorPlanName;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreaterAvatar() {
        return createrAvatar;
    }

    public void setCreaterAvatar(String createrAvatar) {
        this.createrAvatar = createrAvatar;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    /** The plan's checked cells and time rows, as the server sends them; they are not stored in the table. */
    private List<Point> points;
    /**
     * Like points, this list is left null by MonitorDao reads and ignored by its writes, so it
     * must be set again after loading.
     */
    private List<MonitorPlanTime> monitorPlanTimes;

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<MonitorPlanTime> getMonitorPlanTimes() {
        return monitorPlanTimes;
    }

    public void setMonitorPlanTimes(List<MonitorPlanTime> monitorPlanTimes) {
        this.monitorPlanTimes = monitorPlanTimes;
    }

}
