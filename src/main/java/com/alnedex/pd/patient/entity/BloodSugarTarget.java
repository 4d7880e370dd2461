/*
 * Holds one blood sugar target record for a user: the meal-related target values, the low limit
 * and hba1c, plus who set it, the doctor's details, a time range and a diabetes type. The five
 * target values are stored exactly as their setters receive them and pass through
 * CommonUtility.Utility.formatStr2Num with argument 1 only when read, so a getter can return
 * something other than what was set. Every other field is a plain getter and setter pair, and the
 * class is Serializable so whole records can be passed around.
 */
package com.alnedex.pd.patient.entity;

import com.alnedex.common.utility.CommonUtility;

import java.io.Serializable;

/**
 * 血糖目标值
 */
public class BloodSugarTarget implements Serializable {
    /**
     * A fixed version id keeps Java serialization of this class compatible as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private long userId;//用户ID
    private String assignName;//制定人
    private String assignAvartar;
    private String beforeMeal;//餐前目标值
    private String afterMeal;//餐后目标值
    private String oneHourAfterMeal;//餐后一小时目标值
    private String lowLimit;//低血糖值
    private String hba1c;//hba1c值
    private String createTime;//创建时间

    private String doctorName;
    private String avatar;
    private String role;
    private String fromTime;
    private String toTime;
    /**
     * Compared against 3 by isPregnancyisPregnancy; no other value is given a meaning in this
     * class.
     */
    private int diabetesType;
    private int doctorId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAssignName() {
        return assignName;
    }

    public void setAssignName(String assignName) {
        this.assignName = assignName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Reading goes through formatStr2Num while setBeforeMeal stores the string untouched;
     * afterMeal, lowLimit, hba1c and oneHourAfterMeal follow the same split.
     */
    public String getBeforeMeal() {
        return CommonUtility.Utility.formatStr2Num(beforeMeal, 1);
    }

    public void setBeforeMeal(String beforeMeal) {
        this.beforeMeal = beforeMeal;
    }

    public String getAfterMeal() {
        return CommonUtility.Utility.formatStr2Num(afterMeal, 1);
    }

    public void setAfterMeal(String afterMeal) {
        this.afterMeal = afterMeal;
    }

    public String getLowLimit() {
        return CommonUtility.Utility.formatStr2Num(lowLimit, 1);
    }

    public void setLowLimit(String lowLimit) {
        this.lowLimit = lowLimit;
    }

    public String getHba1c() {
        return CommonUtility.Utility.formatStr2Num(hba1c, 1);
    }

    public void setHba1c(String hba1c) {
        this.hba1c = hba1c;
    }

    public String getOneHourAfterMeal() {
        //返回格式化后的餐后一小时目标值
        return CommonUtility.Utility.formatStr2Num(oneHourAfterMeal, 1);
    }

    public void setOneHourAfterMeal(String oneHourAfterMeal) {
        this.oneHourAfterMeal = oneHourAfterMeal;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public String getAssignAvartar() {
        return assignAvartar;
    }

    public void setAssignAvartar(String assignAvartar) {
        this.assignAvartar = assignAvartar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDiabetesType() {
        return diabetesType;
    }

    public void setDiabetesType(int diabetesType) {
        this.diabetesType = diabetesType;
    }

    /**
     * True only when diabetesType equals 3; any other value gives false, including the default 0
     * of a field that was never set.
     */
    public boolean isPregnancyisPregnancy() {
        return getDiabetesType() == 3;
    }

}
