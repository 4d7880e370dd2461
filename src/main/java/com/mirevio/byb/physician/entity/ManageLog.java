/*
 * A serializable patient-management log entry written by a doctor. Its content is either text or
 * an image, and it can also carry before and after treatment records and a record category. Its
 * type checks and date formatting are both derived from the public fields type and createTime.
 */
package com.mirevio.byb.physician.entity;

import java.io.Serializable;

import org.joda.time.DateTime;

public class ManageLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are content codes for the type field. isWords treats DEFAULT and WORDS the same way,
     * and isImage matches IMAGE only.
     */
    public static final int DEFAULT = 0;
    public static final int WORDS = 1;
    public static final int IMAGE = 2;

    /**
     * These are category codes for recordType, which is separate from type and not read by the
     * helpers below.
     */
    public static final int RECORD_TYPE_DRUG = 1;
    public static final int RECORD_TYPE_FOOD = 2;
    public static final int RECORD_TYPE_SPORT = 3;

    public int id;
    public int doctorId;
    public String doctorName;
    public String doctorAvatar;
    public int patientId;
    public String log;
    public int type;
    /**
     * This is passed to the DateTime(long) constructor, so it is read as epoch milliseconds.
     */
    public long createTime;
    public long lastModifyTime;
    public String url;
    private int recordType;
    private String treatRecordBefore;
    private String treatRecordAfter;

    public String getTreatRecordBefore() {
        return treatRecordBefore;
    }

    public void setTreatRecordBefore(String treatRecordBefore) {
        this.treatRecordBefore = treatRecordBefore;
    }

    public String getTreatRecordAfter() {
        return treatRecordAfter;
    }

    public void setTreatRecordAfter(String treatRecordAfter) {
        this.treatRecordAfter = treatRecordAfter;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }


    public boolean isImage() {
        return type == ManageLog.IMAGE;
    }

    public boolean isWords() {
        // For example, type 0 or 1 returns true, while type 2 or any other code returns false.
        return type == ManageLog.WORDS || type == ManageLog.DEFAULT;
    }

    /**
     * Takes a Joda-Time pattern such as "yyyy-MM-dd" and formats createTime in the default time
     * zone.
     */
    public String getCreateTime(String formatString) {
        DateTime dateTime = new DateTime(createTime);

        return dateTime.toString(formatString);
    }
}
