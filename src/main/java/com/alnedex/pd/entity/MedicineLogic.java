/*
 * Serializable holder for one record: a user type, a time level, four numeric low thresholds, four
 * suggestion texts whose names share those thresholds' suffixes, a sugar type and a creation time.
 * It holds no logic of its own. Each accessor reads or writes a single field, and some widen the
 * value's type on the way.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

public class MedicineLogic implements Serializable {
    private int id;
    private String userType;
    private int timeLevel;
    private float lowMin;
    private float lowMiddle;
    private float lowMax;
    private float lowLarge;
    private String suggestMin;
    private String suggestMiddle;
    private String suggestMax;
    private String suggestLarge;
    private int sugarType;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getTimeLevel() {
        return timeLevel;
    }

    public void setTimeLevel(int timeLevel) {
        this.timeLevel = timeLevel;
    }

    /**
     * The value is stored as a float and returned widened to double, so the float's exact value
     * comes back. For example, 5.6f reads back as 5.599999904632568, not 5.6.
     */
    public double getLowMin() {
        return lowMin;
    }

    public void setLowMin(float lowMin) {
        this.lowMin = lowMin;
    }

    /**
     * Widened from float to double in the same way as getLowMin.
     */
    public double getLowMiddle() {
        return lowMiddle;
    }

    public void setLowMiddle(float lowMiddle) {
        this.lowMiddle = lowMiddle;
    }

    /**
     * Widened from float to double in the same way as getLowMin.
     */
    public double getLowMax() {
        return lowMax;
    }

    public void setLowMax(float lowMax) {
        this.lowMax = lowMax;
    }

    /**
     * Unlike the other three thresholds, this getter returns a float.
     */
    public float getLowLarge() {
        return lowLarge;
    }

    /**
     * Takes an int, which is widened into the float field, so no fractional value can be set
     * through this method; 7 is stored as 7.0f.
     */
    public void setLowLarge(int lowLarge) {
        this.lowLarge = lowLarge;
    }

    public String getSuggestMin() {
        return suggestMin;
    }

    public void setSuggestMin(String suggestMin) {
        this.suggestMin = suggestMin;
    }

    public String getSuggestMiddle() {
        return suggestMiddle;
    }

    public void setSuggestMiddle(String suggestMiddle) {
        this.suggestMiddle = suggestMiddle;
    }

    public String getSuggestMax() {
        return suggestMax;
    }

    public void setSuggestMax(String suggestMax) {
        this.suggestMax = suggestMax;
    }

    public String getSuggestLarge() {
        return suggestLarge;
    }

    public void setSuggestLarge(String suggestLarge) {
        this.suggestLarge = suggestLarge;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSugarType() {
        return sugarType;
    }

    public void setSugarType(int sugarType) {
        this.sugarType = sugarType;
    }
}
