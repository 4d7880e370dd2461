/*
 * Describes one walking record, with most fields held as text. It is built either from a locally
 * counted step total or from a StepData.DataBean. The local factory also loads that day's
 * StepRecord rows from the application's DAO session, and the lookup methods resolve a Sport
 * entity by id through the same session. The two factories set device_type to TYPE_LOCAL or
 * TYPE_XIAOMI so callers can tell the sources apart.
 */
package com.alnedex.pd.record.content.sport;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Sport;
import com.alnedex.pd.db.entity.SportDao;
import com.alnedex.pd.db.entity.StepRecord;
import com.alnedex.pd.db.entity.StepRecordDao;
import com.alnedex.pd.entity.StepData;
import com.alnedex.pd.record.utility.RecordType;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * exercise_type ：运动类型id
 * exercise_level ：运动强度
 * exercise_duration ：运动时间，单位：分钟
 * pedometer_running_time ：计步器跑步时间
 * steps_cnt ：计步器总步数(步)
 * burn_calories ：运动消耗热量
 * hurry_time ：计步器激活时间
 * type_name : 运动类型名称，目前固定为走路
 * exercise_name ：运动名称
 */
public class SportContent implements Serializable {



    public String exercise_name; //运动名称
    public String type_name; // 运动类名
    public String exercise_type; // 运动类型ID
    public String exercise_level;
    public String exercise_duration;
    public String burn_calories;
    public String pedometer_running_time;
    public String hurry_time;
    public String steps_cnt;
    public int device_type;
    private String sportId;
    /**
     * Filled by the Context factory or by setStepRecords; otherwise it stays null.
     */
    private List<StepRecord> stepRecords;

    /**
     * Values for device_type: TYPE_LOCAL for counts from the Context factory, TYPE_XIAOMI for
     * DataBean input.
     */
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_XIAOMI = 1;



    public String getStrStepsCnt(){
        // Parses as a double and truncates to int, so "1234.9" is formatted from 1234; null gives
        // "0".
        return CommonUtility.Utility.isNull(steps_cnt)? "0" : CommonUtility.formatString(((int)Double.parseDouble(steps_cnt)));
    }

    public static SportContent getSportContent(Context context, int mSteps, Long date){
        SportContent sportContent = new SportContent();

        PDApplication mPDApplication = (PDApplication) context.getApplicationContext();
        StepRecordDao mStepRecordDao = mPDApplication.getDaoSession().getStepRecordDao();
        // Matches StepDate exactly against the given value, so date must be in the same form as
        // the stored StepDate.
        sportContent.setStepRecords( mStepRecordDao.queryBuilder()
                .where(StepRecordDao.Properties.StepDate.eq(date))
                .list());

        sportContent.steps_cnt = "" + mSteps;
        sportContent.burn_calories = "0";
        sportContent.pedometer_running_time = "0";
        // Derived as steps divided by 60, to one decimal in the default locale (some locales use a
        // comma): 3000 steps give "50.0".
        sportContent.hurry_time = String.format(Locale.getDefault(),"%.1f",mSteps * 1.0f/60);
        sportContent.exercise_type = "" + RecordType.PEDOMETER.intVal();
        sportContent.type_name = "走路";
        sportContent.device_type = TYPE_LOCAL;
        return sportContent;
    }

    public static SportContent getSportContent(StepData.DataBean dataBean){
        SportContent sportContent = new SportContent();

        sportContent.steps_cnt = "" + dataBean.getSteps();
        sportContent.burn_calories = "" + dataBean.getCalories();
        sportContent.pedometer_running_time = "0";
        // Here the bean's hour value is stored as is, unlike the steps/60 figure in the other
        // factory.
        sportContent.hurry_time = "" + dataBean.getHour();
        sportContent.exercise_type = "" + RecordType.PEDOMETER.intVal();
        sportContent.type_name = "走路";
        sportContent.device_type = TYPE_XIAOMI;
        return sportContent;
    }

    public float getStepsCnt(){
        // Unlike getStrStepsCnt there is no null check, so a null or non-numeric count throws.
        return Float.parseFloat(steps_cnt);
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getSportDuration() {
        return CommonUtility.formatString(exercise_duration, "分钟");
    }

    /**
     * Returns the first Sport whose Id equals sportId, or null when sportId is empty or nothing
     * matches.
     */
    public Sport getSport(Context context) {
        Sport sport = null;
        if (!TextUtils.isEmpty(getSportId())) {
            PDApplication application = (PDApplication) context.getApplicationContext();
            SportDao sportDao = application.getDaoSession().getSportDao();
            List<Sport> sportList = sportDao.queryBuilder().where(SportDao.Properties.Id.eq(getSportId())).list();
            if (sportList != null && sportList.size() > 0) {
                sport = sportList.get(0);
            }
        }

        return sport;

    }

    public static Sport getSport(Context context, int sportId) {
        Sport sport = null;
        // An id of 0 is treated as absent and skips the query.
        if (sportId != 0) {
            PDApplication application = (PDApplication) context.getApplicationContext();
            SportDao sportDao = application.getDaoSession().getSportDao();
            List<Sport> sportList = sportDao.queryBuilder().where(SportDao.Properties.Id.eq(sportId)).list();
            if (sportList != null && sportList.size() > 0) {
                sport = sportList.get(0);
            }
        }

        return sport;

    }

    public List<StepRecord> getStepRecords() {
        return stepRecords;
    }

    public void setStepRecords(List<StepRecord> stepRecords) {
        this.stepRecords = stepRecords;
    }
}
