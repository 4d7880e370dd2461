/*
 * Describes one medication plan entry: a drug name and unit with doses for breakfast, lunch,
 * supper and before sleep, plus ids, timestamps and the owning users. A few getters smooth raw
 * values: a null unit becomes an empty string, the text "null" is stripped from the name, and a
 * missing id reads as 0. getMedicine links the plan to the local Medicine table by medicineId
 * through the application's DAO session.
 */
package com.alnedex.pd.patient.entity;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;

import java.io.Serializable;
import java.util.List;

/**
 * 用药计划显示实体
 */
public class DrugPlan implements Serializable {

    private String breakfast; //早餐前
    private String lunch; //午餐前
    private String beforeSleep; //睡前
    private String drugUnit; //物品单 片
    private String drugName; //物品名
    private String supper; //晚餐前
    private String base;//    	私有；药品id(公共)药品模版id唯一确定一种药品设定值；必输，主键功能
    private String uuid;
    private long lastModifyTime;
    private boolean isSystem;
    private Integer medicineId;
    /**
     * Separate from id below; only id gets the null-to-0 treatment in getId, while get_id can
     * return null.
     */
    private Long _id;
    private Long id;
    private long createTime;
    private long userId;
    /**
     * Boxed, so unlike the primitive userId it can be null when never set.
     */
    private Long patientUserId;

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public DrugPlan() {
    }

    public DrugPlan(Long _id) {
        this._id = _id;
    }

    /**
     * createTime and lastModifyTime arrive boxed but unbox into primitive fields, so passing null
     * for either throws NullPointerException.
     */
    public DrugPlan(Long _id, Long id, String drugName, String lunch, String beforeSleep, String breakfast, String supper, String drugUnit, Long createTime, Long lastModifyTime) {
        this._id = _id;
        this.id = id;
        this.drugName = drugName;
        this.lunch = lunch;
        this.beforeSleep = beforeSleep;
        this.breakfast = breakfast;
        this.supper = supper;
        this.drugUnit = drugUnit;
        this.createTime = createTime;
        this.lastModifyTime = lastModifyTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns an empty string instead of any value that CommonUtility.Utility.isNull flags, so
     * callers can display or concatenate the unit directly.
     */
    public String getDrugUnit() {
        return !CommonUtility.Utility.isNull(drugUnit) ? drugUnit : "";
    }

    public void setDrugUnit(String drugUnit) {
        this.drugUnit = drugUnit;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public void setBeforeSleep(String beforeSleep) {
        this.beforeSleep = beforeSleep;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSupper(String supper) {
        this.supper = supper;
    }

    public String getLunch() {
        return lunch;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    /**
     * Works on a local copy, so the stored name stays unchanged; every occurrence of "null" is
     * removed, so "Insulinnull" reads as "Insulin".
     */
    public String getDrugName() {
        String drugName = this.drugName;
        if (!CommonUtility.Utility.isNull(drugName)) {
            if (drugName.contains("null")) {
                drugName = drugName.replace("null", "");
            }
        }
        return drugName;
    }

    public String getBeforeSleep() {
        return beforeSleep;
    }

    /**
     * A null id reads as 0 instead of throwing on unboxing.
     */
    public long getId() {
        return id == null ? 0l : id;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public long getUserId() {
        return userId;
    }

    public String getSupper() {
        return supper;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setIsSystem(boolean isSystem) {
        this.isSystem = isSystem;
    }

    public Integer getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(Integer medicineId) {
        this.medicineId = medicineId;
    }

    /**
     * Returns null when no medicineId is set or no Medicine row has that Id, otherwise the first
     * matching row. The context's application context must be a PDApplication, or the cast throws
     * ClassCastException.
     */
    public Medicine getMedicine(Context appContext) {
        if (medicineId == null)
            return null;
        MedicineDao medicineDao = ((PDApplication) appContext.getApplicationContext()).getDaoSession().getMedicineDao();
        List<Medicine> medicines = medicineDao.queryBuilder().where(MedicineDao.Properties.Id.eq(medicineId)).list();
        return medicines != null && medicines.size() > 0 ? medicines.get(0) : null;
    }

    public Long getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(Long patientUserId) {
        this.patientUserId = patientUserId;
    }

}
