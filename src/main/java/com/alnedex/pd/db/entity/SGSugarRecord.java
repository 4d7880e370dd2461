/*
 * Holds one blood sugar reading per row and offers helpers that read these rows from the database.
 * getSGDataList selects a patient's type-0 readings within an actionTime range. getSGStandardRate
 * turns such a list into the percentage of readings from 3.9 up to but not including 10.0.
 * hasSGData runs a raw count over the SGSUGAR_RECORD table for one patient. The reading is stored
 * as text and converted through getBloodSugarValue whenever it is compared.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class SGSugarRecord implements Serializable {

    /** _id字段. */
    private Long _id;
    /** id字段. */
    private Long id;
    /** 患者ID字段. */
    private Integer patientId;
    /** gid字段. */
    private Integer gid;
    /** 类型字段. */
    private Integer type;
    /** 血糖值字段. */
    private String bloodSugar;
    /** 是否使用字段. */
    private Integer inUse;
    /** 备注字段. */
    private String remark;
    /** 上次修改时间字段. */
    private Long lastModifyTime;
    /** 记录时间字段. */
    private Long actionTime;
    /** 创建时间字段. */
    private Long createTime;

    public SGSugarRecord() {
    }

    public SGSugarRecord(final Long param_id) {
        this._id = param_id;
    }

    /**
     * The first argument is the _id row key and the second is the separate id field; they are easy
     * to swap.
     */
    public SGSugarRecord(final Long param_id, final Long param_id1,
                         final Integer param_patientId, final Integer param_gid,
                         final Integer param_type, final String param_bloodSugar,
                         final Integer param_inUse, final String param_remark,
                         final Long param_lastModifyTime, final Long param_actionTime,
                         final Long param_createTime) {
        this._id = param_id;
        this.id = param_id1;
        this.patientId = param_patientId;
        this.gid = param_gid;
        this.type = param_type;
        this.bloodSugar = param_bloodSugar;
        this.inUse = param_inUse;
        this.remark = param_remark;
        this.lastModifyTime = param_lastModifyTime;
        this.actionTime = param_actionTime;
        this.createTime = param_createTime;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public Integer getGid() {
        return gid;
    }

    public void setGid(Integer gid) {
        this.gid = gid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(String bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public Integer getInUse() {
        return inUse;
    }

    public void setInUse(Integer inUse) {
        this.inUse = inUse;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns 0 when bloodSugar is null or not numeric, because the parse exception is caught.
     * Such a reading therefore falls outside the 3.9 to 10.0 range used by getSGStandardRate.
     */
    public float getBloodSugarValue() {
        float bloodSugar = 0;
        try {
            bloodSugar = Float.parseFloat(this.bloodSugar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bloodSugar;
    }

    /**
     * actionTime is formatted as yyyy-MM-dd in the default time zone of the DateTime, and then
     * compared with dateStr ignoring case. It returns false when actionTime is null. dateStr must
     * be non-null whenever actionTime is set.
     */
    public boolean isEqualDay(String dateStr) {
        if (getActionTime() != null) {
            String day = new DateTime(getActionTime()).toString("yyyy-MM-dd");
            if (dateStr.equalsIgnoreCase(day)) {
                return true;
            }
        }

        return false;
    }

    public static final int getSGStandardRate(Context context, long patientId, long startTime, long endTime) {
        final List<SGSugarRecord> sugarRecords = getSGDataList(context, patientId, startTime, endTime);
        return getSGStandardRate(sugarRecords);
    }

    /**
     * Returns -1 for a null or empty list. Otherwise it counts readings with 3.9 <= value < 10.0
     * and passes their share times 100 to formatFloat with 0 decimals before casting to int. For
     * example, 3 of 4 readings in range gives 0.75 * 100 = 75.
     */
    public static final int getSGStandardRate(List<SGSugarRecord> daySgSugarRecords) {
        int rate = -1;
        if (daySgSugarRecords != null && daySgSugarRecords.size() > 0) {
            int standardRate = 0;
            int totalRate = daySgSugarRecords.size();
            float normalLowSugar = 3.9f;
            float normalHighSugar = 10.0f;
            for (SGSugarRecord sgSugarRecord : daySgSugarRecords) {
                final float bloodSugar = sgSugarRecord.getBloodSugarValue();
                // The lower bound is inclusive and the upper bound exclusive. A reading of "3.9"
                // parses to the same float as the literal and counts; "10.0" does not count.
                if (bloodSugar >= normalLowSugar && bloodSugar < normalHighSugar) {
                    standardRate++;
                }
            }
            rate = totalRate == 0 ? -1 : (int) CommonUtility.Utility.formatFloat((standardRate * 1.0f / totalRate) * 100, 0);
        }

        return rate;
    }

    public static final List<SGSugarRecord> getSGDataList(Context context, long patientId, long startTime, long endTime) {
        return getSGDataList(context, patientId, startTime, endTime, false);
    }

    /**
     * Only rows with type 0 are returned. between maps to SQL BETWEEN, so both startTime and
     * endTime are included. acs chooses ascending actionTime order; otherwise the order is newest
     * first.
     */
    public static final List<SGSugarRecord> getSGDataList(Context context, long patientId, long startTime, long endTime, boolean acs) {
        final PDApplication app = (PDApplication) context.getApplicationContext();
        final SGSugarRecordDao sgSugarRecordDao = app.getDaoSession().getSGSugarRecordDao();
        final QueryBuilder<SGSugarRecord> queryBuilder = sgSugarRecordDao.queryBuilder()
                .where(SGSugarRecordDao.Properties.PatientId.eq(patientId),
                        SGSugarRecordDao.Properties.ActionTime.between(startTime, endTime),
                        SGSugarRecordDao.Properties.Type.eq(0));

        return acs ? queryBuilder.orderAsc(SGSugarRecordDao.Properties.ActionTime).list() : queryBuilder.orderDesc(SGSugarRecordDao.Properties.ActionTime).list();
    }

    /**
     * Returns false both when the count is 0 and when the query throws. Unlike getSGDataList, it
     * counts rows of every type. The table name is written out here, so it must stay equal to the
     * DAO's table name.
     */
    public static boolean hasSGData(Context context, long patientId) {
        boolean hasSGData = false;
        Cursor c = null;
        try {
            final PDApplication app = (PDApplication) context.getApplicationContext();

            final SGSugarRecordDao sgSugarRecordDao = app.getDaoSession().getSGSugarRecordDao();

            final SQLiteDatabase db = sgSugarRecordDao.getDatabase();
            final String sql = CommonUtility.formatString("select count(", SGSugarRecordDao.Properties._id.columnName,
                    ") from ", "SGSUGAR_RECORD",
                    " where ", SGSugarRecordDao.Properties.PatientId.columnName,
                    " = ", patientId);
            c = db.rawQuery(sql, null);

            int count = 0;
            // An empty cursor leaves count at 0.
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
            hasSGData = count > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released even when reading the count
            // fails.
            if (c != null) {
                c.close();
            }
        }

        return hasSGData;
    }
}
