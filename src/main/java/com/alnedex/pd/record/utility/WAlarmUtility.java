/*
 * Schedules and cancels reminder alarms through AlarmUtility: a fixed daily exercise tip, daily
 * sport data insert and upload jobs, per-reminder exercise plan, blood sugar and drug use alarms
 * for today, and a single pending blood sugar record tip. Reminder rows come from RmdDao filtered
 * by the current user, and the exercise and drug paths also check RcdDao so a time that already
 * has a record is not scheduled again. Each per-reminder alarm gets a random request code stored
 * in a list, and the matching cancel method walks that list with the same action, so a cancel must
 * follow the set on the same instance. The reset methods run cancel then set on a background
 * thread, and initData must have filled the DAO fields before any query runs.
 */
package com.alnedex.pd.record.utility;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnedex.common.utility.AlarmUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.patient.entity.BloodSugarRmdContent;
import com.alnedex.pd.remind.content.drug.DrugAlarmContent;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;
import com.alnedex.pd.remind.content.drug.TempDrugAlarmContent;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.joda.time.DateTime;

/**
 * Singleton scope means every caller shares this instance and its request code lists, which is
 * what lets a later cancel find alarms set by an earlier caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class WAlarmUtility {
    /**
     * Intent actions for the alarms; cancelAlarm is always called with the same action and request
     * code that were used when the alarm was set.
     */
    public static final String ACTION_DRUG_USE_ALARM        = "com.evdetec.patient.action.drug.use.alarm";
    /** 运动出提示 */
    public static final String ACTION_SPORT_TIP             = "com.evdetec.patient.action.sport.tip";
    /** 运动计划提示 */
    public static final String ACTION_SPORT_PLAN_ALARM      = "com.evdetec.patient.action.sport.plan.alarm";
    public static final String ACTION_SPORT_INSERT_DATA     = "com.evdetec.patient.action.sport.insert.data";
    /** 运动上传数据 */
    public static final String ACTION_SPORT_UPLOAD_DATA     = "com.evdetec.patient.action.sport.upload.data";

    /**
     * Extra key for the exercise reminder Rmd, stored as a Gson JSON string rather than a
     * Serializable object.
     */
    public static final String M_SERIALIZABLE_RMD           = "mSerializableRmd";
    /**
     * Extra keys for a drug alarm: the reminder uuid, the Medicine as JSON, and the matched dose
     * entry as JSON.
     */
    public static final String M_RMD_UUID_EXTRA             = "mRmdUUID";
    public static final String M_CURRENT_CHOOSE_DRUG_EXTRA  = "mCurrentChooseDrug";
    public static final String M_DRUG_USE_MOMENT_ALARM_CONTENT_EXTRA = "mDrugUseMomentAlarmContent";
    public static final String TIP_2_RECORD_BLOOD_SUGAR_ACTION       = "com.evdetec.patient.action.TIP_2_RECORD_BLOOD_SUGAR_ACTION";
    public static final String RECORD_BLOOD_SUGAR_ACTION             = "com.evdetec.patient.action.RECORD_BLOOD_SUGAR_ACTION";

    @Bean
    AlarmUtility      mAlarmUtility;

    @RootContext
    Context           mContext;
    /**
     * These four fields stay null until initData runs after injection.
     */
    PDApplication     mApplication;
    RcdDao            mRcdDao;
    MedicineDao       mDrugDao;
    RmdDao            mRmdDao;

    /***
     * 运动打卡提示
     */
    private int               mSportTipRequestCode    = 0x123;
    /***
     * 运动上传数据
     */
    private int               mSportUploadDataRequestCode = 0x1234;
    /**
     * 运动插入数据
     */
    private int mSportInsertDataRequestCode   = 0x1231;
    /**
     * 用药提醒提示
     */
    private List<Integer>     mDrugUseAlarmRequestCode  = new ArrayList<>();
    /***
     * 运动计划提示
     */
    private List<Integer>     mSportPlanAlarmRequestCode  = new ArrayList<>();

    /**
     * Request codes of the blood sugar alarms set by setBloodAlarm, emptied by
     * cancelBloodSugarAlarm.
     */
    private List<Integer>     mBloodSugarAlarmRequestCode  = new ArrayList<>();

    /**
     * Single generator shared by the sport plan, blood sugar and drug paths; its fixed seed yields
     * the same sequence of codes for each new instance.
     */
    Random mRandom = new Random(10000);

    @AfterInject
    void initData() {
        // Assumes the application context is a PDApplication; any other type would throw
        // ClassCastException here.
        mApplication = (PDApplication) mContext.getApplicationContext();
        mRcdDao = mApplication.getDaoSession().getRcdDao();
        mDrugDao = mApplication.getDaoSession().getMedicineDao();
        mRmdDao = mApplication.getDaoSession().getRmdDao();
    }

    /**
     * 设置每天18:05进行运动打卡提示
     */
    public void setSportTipAlarm() {
        // Anchors the repeat at today's 18:05 and repeats every 86400000 ms, which is 24 hours.
        mAlarmUtility.setRepeatAlarm(ACTION_SPORT_TIP, DateTime.now().withTime(18, 5, 0, 0).getMillis(), 86400000L, mSportTipRequestCode);
    }

    /***
     * 设置每天0点后随机时间上传运动数据
     */
    public void setSportDataUploadAlarm() {
        // Picks a random minute and second so the upload time varies between installs.
        Random random = new Random();
        int minute = random.nextInt(60);
        int second = random.nextInt(60);
        CommonUtility.DebugLog.e("mark", "minute:" + minute + ";second:" + second);
        // A minute of 0 becomes 2, so the upload lands between 00:01 and 00:59 tomorrow; for
        // example, minute 0 and second 30 give 00:02:30.
        long triggerTime = DateTime.now().plusDays(1).withTime(0, minute == 0 ? 2 : minute, second, 0).getMillis();

        // The insert job is fixed at 00:00:05 tomorrow, which is always earlier than the upload
        // time chosen above.
        DateTime alarmDateTime = DateTime.now().plusDays(1).withTime(0, 0, 5, 0);
        long triggerTimeNext = alarmDateTime.getMillis();
        mAlarmUtility.setRepeatAlarm(ACTION_SPORT_INSERT_DATA, triggerTimeNext, 86400000L, mSportInsertDataRequestCode);
        mAlarmUtility.setRepeatAlarm(ACTION_SPORT_UPLOAD_DATA, triggerTime, 86400000L, mSportUploadDataRequestCode);
    }

    /**
     * 设置运动计划提示
     */
    public void setSportPlanAlarm() {
        // Exercise plan alarms are off unless the SPORT_TIP preference has been set to true.
        if (CommonUtility.SharedPreferencesUtility.getBoolean(mContext, "SPORT_TIP", false)) {
            List<Rmd> rmds = getRmdByType(RecordType.EXERCISE);
            DateTime now = DateTime.now();
            for (Rmd rmd : rmds) {
                try {
                    if (rmd.isAlertStatus()) {
                        // 一次性闹铃，或今天需要响的闹铃
                        String moment = rmd.getMoments();
                        // Joda day of week runs from 1 for Monday to 7 for Sunday, so subtracting
                        // 1 gives index 0 to 6 for isAlarm.
                        boolean needAlarm = rmd.isJustOnce() || rmd.isAlarm(now.getDayOfWeek() - 1);
                        if (!TextUtils.isEmpty(moment) && needAlarm) {
                            // Expects "H:mm" text; "07:30" becomes today at 07:30:00.000. A
                            // malformed value throws and the catch below skips only this reminder.
                            String[] hourMinute = moment.split(":");
                            long alarmMills = now.withTime(Integer.parseInt(hourMinute[0]), Integer.parseInt(hourMinute[1]), 0, 0).getMillis();
                            // Counts records for this reminder at exactly this time; a nonzero
                            // count means the reminder was already handled today.
                            long alreadyAlarm = mRcdDao.queryBuilder()
                                    .where(RcdDao.Properties.Reminder_uuid.eq(rmd.getUuid()), RcdDao.Properties.ActionTime.eq(alarmMills))
                                    .count();
                            //没有响过 , 时间还没过(只提供没过的)
                            if (alarmMills > now.getMillis() && alreadyAlarm == 0) {
                                // The code is kept so cancelSportPlanAlarm can later cancel this
                                // alarm.
                                int requestCode = mRandom.nextInt();
                                mSportPlanAlarmRequestCode.add(requestCode);
                                Intent intent = new Intent(ACTION_SPORT_PLAN_ALARM);
                                intent.putExtra(M_SERIALIZABLE_RMD, CommonUtility.JSONObjectUtility.GSON.toJson(rmd));
                                mAlarmUtility.setAlarmOnce(intent, alarmMills, requestCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setBloodAlarm() {
        // Blood sugar alarms are off unless the MONITOR_PLAN preference is true.
        if (CommonUtility.SharedPreferencesUtility.getBoolean(mContext, "MONITOR_PLAN", false)) {
            final List<Rmd> bloodSugarRmd = getBloodSugarRmd(UserUtility_.getInstance_(mContext).getUserEntity());
            if (bloodSugarRmd != null && bloodSugarRmd.size() > 0) {
                // Only the first row is used; getBloodSugarRmd sorts by _id descending, so this is
                // the row with the highest id.
                Rmd rmd = bloodSugarRmd.get(0);
                if (rmd.isAlertStatus()) {
                    BloodSugarRmdContent bloodSugarRmdContent = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(rmd.getContent(), BloodSugarRmdContent.class);
                    try {
                        DateTime now = DateTime.now();
                        int dayOfWeek = now.getDayOfWeek();
                        for (BloodSugarRmdContent.Week week : bloodSugarRmdContent.getWeeks()) {
                            // Here the stored week number is compared to Joda's 1 to 7 day
                            // directly, without the minus one used by the exercise and drug paths.
                            if (week.getWk() == dayOfWeek) {
                                List<String> times = week.getTime();
                                for (String time : times) {
                                    String[] split = time.split(":");
                                    // Parts are trimmed, so " 8: 15" parses as 08:15; times
                                    // already past today are skipped, and no record lookup is done
                                    // for blood sugar.
                                    long alarmTime = now.withTime(Integer.parseInt(split[0].trim()), Integer.parseInt(split[1].trim()), 0, 0).getMillis();
                                    if (alarmTime > now.getMillis()) {
                                        int requestCode = mRandom.nextInt();
                                        mBloodSugarAlarmRequestCode.add(requestCode);
                                        Intent intent = new Intent(RECORD_BLOOD_SUGAR_ACTION);
                                        mAlarmUtility.setAlarmOnce(intent, alarmTime, requestCode);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 设置用药提醒提示
     */
    public synchronized void setDrugUseAlarm() {
        // Drug alarms default to on; they are skipped only when DRUG_TIP is explicitly false.
        if (CommonUtility.SharedPreferencesUtility.getBoolean(mContext, "DRUG_TIP", true)) {
            // The varargs overload does not filter on alert status in the query, so the
            // isAlertStatus check below does that filtering.
            List<Rmd> rmds = getRmdByType(RecordType.DRUG.intVal(), RecordType.INSULIN.intVal());
            DateTime now = DateTime.now();
            for (Rmd rmd : rmds) {
                try {
                    if (rmd.isAlertStatus()) {
                        String[] moments = rmd.getMomentsArray();
                        boolean needAlarm = rmd.isJustOnce() || rmd.isAlarm(now.getDayOfWeek() - 1);
                        if (!CommonUtility.Utility.isNull(moments) && needAlarm) {
                            for (String moment : moments) {
                                String[] hourMinute = moment.split(":");
                                long alarmMills = now.withTime(Integer.parseInt(hourMinute[0]), Integer.parseInt(hourMinute[1]), 0, 0).getMillis();
                                long alreadyAlarm = mRcdDao.queryBuilder()
                                        .where(RcdDao.Properties.Reminder_uuid.eq(rmd.getUuid()), RcdDao.Properties.ActionTime.eq(alarmMills))
                                        .count();
                                // 没有响过
                                if (alarmMills > now.getMillis() && alreadyAlarm == 0) {
                                    // The code is stored before a matching dose is found, so the
                                    // list can hold codes for which no alarm was set.
                                    int requestCode = mRandom.nextInt();
                                    mDrugUseAlarmRequestCode.add(requestCode);
                                    TempDrugAlarmContent content = rmd.getContent(TempDrugAlarmContent.class);
                                    // Only the first drug of the reminder content is used.
                                    List<DrugUseMomentAlarmContent> list = content.drugs.get(0).drug_doses;
                                    // With no per-moment doses, one entry is built from the
                                    // reminder's moments text and the drug's single dose so the
                                    // loop below still has something to match.
                                    if (list.isEmpty()) {
                                        DrugUseMomentAlarmContent umac = new DrugUseMomentAlarmContent();
                                        DrugAlarmContent dac = content.drugs.get(0);
                                        umac.setMoment(rmd.getMoments());
                                        umac.setDrugDose(dac.drug_dose);
                                        list.add(umac);
                                    }
                                    for (DrugUseMomentAlarmContent drugUseMomentAlarmContent : list) {
                                        // Matching is exact string equality, so "08:00" and "8:00"
                                        // do not match.
                                        if (drugUseMomentAlarmContent.getMoment().equals(moment)) {
                                            DrugAlarmContent drugAlarmContent = content.drugs.get(0);

                                            // unique() expects at most one Medicine with this id.
                                            Medicine curDrug = mDrugDao.queryBuilder().where(MedicineDao.Properties.Id.eq(drugAlarmContent.drug_id)).unique();
                                            Intent intent = new Intent(ACTION_DRUG_USE_ALARM);
                                            intent.putExtra(M_RMD_UUID_EXTRA, rmd.getUuid()); //rmd uuid
                                            intent.putExtra(M_CURRENT_CHOOSE_DRUG_EXTRA, CommonUtility.JSONObjectUtility.GSON.toJson(curDrug)); //药品
                                            intent.putExtra(M_DRUG_USE_MOMENT_ALARM_CONTENT_EXTRA, CommonUtility.JSONObjectUtility.GSON.toJson(drugUseMomentAlarmContent));
                                            mAlarmUtility.setAlarmOnce(intent, alarmMills, requestCode);
                                            // Stops after the first matching dose, so at most one
                                            // alarm is set per moment of each reminder.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 取消用药提示
     */
    public synchronized void cancelDrugUseAlarm() {
        // Cancels every stored code, then clears the list so the next setDrugUseAlarm starts from
        // an empty list; synchronized with setDrugUseAlarm so both use the list one at a time.
        for (int i = 0; i < mDrugUseAlarmRequestCode.size(); i++) {
            mAlarmUtility.cancelAlarm(ACTION_DRUG_USE_ALARM, mDrugUseAlarmRequestCode.get(i));
        }
        mDrugUseAlarmRequestCode.clear();
    }

    /***
     * 取消运动计划提示
     */
    public void cancelSportPlanAlarm() {
        for (int i = 0; i < mSportPlanAlarmRequestCode.size(); i++) {
            mAlarmUtility.cancelAlarm(ACTION_SPORT_PLAN_ALARM, mSportPlanAlarmRequestCode.get(i));
        }
        mSportPlanAlarmRequestCode.clear();
    }

    public void cancelBloodSugarAlarm() {
        for (int i = 0; i < mBloodSugarAlarmRequestCode.size(); i++) {
            mAlarmUtility.cancelAlarm(RECORD_BLOOD_SUGAR_ACTION, mBloodSugarAlarmRequestCode.get(i));
        }
        mBloodSugarAlarmRequestCode.clear();
    }

    /**
     * Cancels the fixed-code sport alarms and every listed plan, drug and blood sugar alarm; the
     * record blood sugar tip is not cancelled here.
     */
    public void cancelAllAlarm() {
        mAlarmUtility.cancelAlarm(ACTION_SPORT_TIP, mSportTipRequestCode);
        mAlarmUtility.cancelAlarm(ACTION_SPORT_UPLOAD_DATA, mSportUploadDataRequestCode);
        mAlarmUtility.cancelAlarm(ACTION_SPORT_INSERT_DATA, mSportInsertDataRequestCode);
        cancelSportPlanAlarm();
        cancelDrugUseAlarm();
        cancelBloodSugarAlarm();
    }

    public boolean setTip2RecordBloodSugarAlarm() {
        // Cancels first with the same fixed code, so at most one tip alarm is pending after each
        // call.
        int requestCode = 18948626;
        mAlarmUtility.cancelAlarm(TIP_2_RECORD_BLOOD_SUGAR_ACTION, requestCode);
        boolean trigger = CommonUtility.SharedPreferencesUtility.getBoolean(mContext, "SHARE_PREF_WAITING_2_TIP", false);
        // The return value is the flag after any reset: true when the alarm was set or when the
        // flag is on but the stored time is not positive.
        if (trigger) {
            long triggerTime = CommonUtility.SharedPreferencesUtility.getLong(mContext, "SHARE_PREF_WAITING_2_TIP_TRIGGER_TIME", 0);
            CommonUtility.DebugLog.log(triggerTime);
            if (triggerTime > 0) {
                long l = triggerTime - System.currentTimeMillis();
                if (l > 0) {
                    Intent intent = new Intent(TIP_2_RECORD_BLOOD_SUGAR_ACTION);
                    CommonUtility.DebugLog.log(new DateTime(triggerTime).toString());
                    mAlarmUtility.setAlarmOnce(intent, triggerTime, requestCode);
                } else {
                    trigger = false;
                    CommonUtility.SharedPreferencesUtility.put(mContext, "SHARE_PREF_WAITING_2_TIP", trigger);
                    CommonUtility.SharedPreferencesUtility.put(mContext, "SHARE_PREF_WAITING_2_TIP_TRIGGER_TIME", 0L);
                }
            }
        }
        return trigger;
    }

    public void cancelTip2RecordBloodSugarAlarm() {
        // Uses the same fixed request code as setTip2RecordBloodSugarAlarm.
        mAlarmUtility.cancelAlarm(TIP_2_RECORD_BLOOD_SUGAR_ACTION, 18948626);
    }

    /**
     * Filters on alert status 1, non-empty content and Deleted equal to "1" for the current user.
     */
    public List<Rmd> getRmdByType(RecordType recordType) {
        List<Rmd> rmds = mRmdDao.queryBuilder().where(
                RmdDao.Properties.Type.eq(recordType.intVal()),
                RmdDao.Properties.UserId.eq(UserUtility_.getInstance_(mContext).getUserEntity().getUserId()),
                RmdDao.Properties.Alert_status.eq(1),
                RmdDao.Properties.Content.isNotNull(),
                RmdDao.Properties.Content.notEq(""),
                RmdDao.Properties.Deleted.eq("1")
        ).list();
        return rmds;
    }

    /**
     * Unlike the single-type overload, this keeps any row whose Deleted is not "0" and does not
     * filter on alert status.
     */
    public List<Rmd> getRmdByType(int... recordType) {
        // Boxes the varargs into a list for the in() condition.
        List<Integer> keyArray = new ArrayList<>();
        for (int i = 0; i < recordType.length; i++) {
            keyArray.add(recordType[i]);
        }
        List<Rmd> rmds = mRmdDao.queryBuilder().where(
                RmdDao.Properties.Type.in(keyArray),
                RmdDao.Properties.UserId.eq(UserUtility_.getInstance_(mContext).getUserEntity().getUserId()),
                RmdDao.Properties.Content.isNotNull(),
                RmdDao.Properties.Content.notEq(""),
                RmdDao.Properties.Deleted.notEq("0")
        ).list();
        return rmds;
    }

    /**
     * Includes pump reminders and returns the most recently modified rows first.
     */
    public List<Rmd> getDrugPlanRmd(Patient patient) {
        List<Rmd> rmds = mRmdDao.queryBuilder().where(
                RmdDao.Properties.Type.in(RecordType.DRUG.intVal(), RecordType.INSULIN.intVal(), RecordType.DRUG_PUMP.intVal()),
                RmdDao.Properties.UserId.eq(patient.getUserId()),
                RmdDao.Properties.Deleted.eq("1")
        ).orderDesc(RmdDao.Properties.LastModifyTime).list();
        return rmds;
    }

    /**
     * Same as getDrugPlanRmd without pump reminders and without ordering.
     */
    public List<Rmd> getDrugPlanRmdExceptPump(Patient patient) {
        List<Rmd> rmds = mRmdDao.queryBuilder().where(
                RmdDao.Properties.Type.in(RecordType.DRUG.intVal(), RecordType.INSULIN.intVal()),
                RmdDao.Properties.UserId.eq(patient.getUserId()),
                RmdDao.Properties.Deleted.eq("1")
        ).list();
        return rmds;
    }

    public List<Rmd> getBloodSugarRmd(Patient patient) {
        // Compares Type against the string form of the record type, while the other drug queries
        // pass int values.
        List<Rmd> rmds = mRmdDao.queryBuilder().where(
                RmdDao.Properties.Type.eq(RecordType.BLOOD.stringVal()),
                RmdDao.Properties.UserId.eq(patient.getUserId()),
                RmdDao.Properties.Deleted.eq("1")
        ).orderDesc(RmdDao.Properties._id).list();
        return rmds;
    }

    public List<Rmd> getSportRmd(Patient patient) {
        // Returns the patient's exercise reminders, most recently modified first.
        List<Rmd> rmds = mRmdDao.queryBuilder().where(
                RmdDao.Properties.Type.eq(RecordType.EXERCISE.stringVal()),
                RmdDao.Properties.UserId.eq(patient.getUserId()),
                RmdDao.Properties.Deleted.eq("1")
        ).orderDesc(RmdDao.Properties.LastModifyTime).list();
        return rmds;
    }

    /**
     * The serial id makes overlapping drug resets run one after another, each doing cancel then
     * set; they run only on the patient client.
     */
    @Background(serial = "resetDrugPlan")
    public void resetDrugPlanNewThread() {
        if (CommonUtility.isPatientClient(mContext)) {
            cancelDrugUseAlarm();
            setDrugUseAlarm();
        }
    }

    /**
     * Runs cancel then set for exercise plan alarms off the calling thread, only on the patient
     * client.
     */
    @Background
    public void resetSportPlanNewThread() {
        if (CommonUtility.isPatientClient(mContext)) {
            cancelSportPlanAlarm();
            setSportPlanAlarm();
        }
    }

    /**
     * Same cancel then set order for blood sugar alarms, also limited to the patient client.
     */
    @Background
    public void resetBloodSugarPlanNewThread() {
        if (CommonUtility.isPatientClient(mContext)) {
            cancelBloodSugarAlarm();
            setBloodAlarm();
        }
    }
}
