/*
 * Builds and holds one calendar day of a patient's records for a day-by-day comparison view: the
 * static factory loads fingertip readings, sensor glucose records and the other tracked record
 * types for that day and sorts them into meal, drug, exercise and other lists. The instance
 * methods then derive display values from those lists, such as per-meal-period earliest meals, a
 * calorie total, dose totals per unit, a step count and MD5 fingerprints of the loaded data. Call
 * the factory first, because the summary and fingerprint methods read the lists and date it fills
 * in.
 */
package com.alnedex.pd.analysis.entity;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.common.secret.MD5Utility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.TimeLogger;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.db.entity.SGSugarRecord;
import com.alnedex.pd.record.content.drug.DrugContent;
import com.alnedex.pd.record.content.drug.TempDrugContent;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.user.entity.Patient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ComparativeDataBean implements Serializable {
    private List<Rcd>         totalRcds;
    private List<Rcd>         mealRcds;
    private List<Rcd>         drugRcds;
    private List<Rcd>         sportRcds;
    private List<Rcd>         otherRcds;

    private List<Rcd>         fingertips;
    private List<SGSugarRecord> sgSugarRecords;

    /**
     * Cached step count; when non-null, getStepCount returns it without querying.
     */
    private Long              stepCount;
    private DateTime          dateTime;
    /**
     * Stored only for callers through isOpen/setOpen; nothing else in this class reads it, nor
     * position below.
     */
    private boolean           isOpen;
    private int               position;

    public static ComparativeDataBean getComparativeDataBean(Context context, DateTime dateTime,
            long patientId) {
        // Truncates to midnight so the stored date and the query window cover the whole local day,
        // from 00:00:00.000 to 23:59:59.999.
        dateTime = dateTime.withTime(0, 0, 0, 0);
        long startTime = dateTime.getMillis();
        long endTime = dateTime.withTime(23, 59, 59, 999).getMillis();

        ComparativeDataBean mComparativeDataBean = new ComparativeDataBean();
        mComparativeDataBean.setDateTime(dateTime);

        // Only times the two glucose loads and writes the splits to the log; it has no effect on
        // the returned bean.
        TimeLogger tl = new TimeLogger("aa", "aa");
        tl.addSplit("fingertip begin....");

        mComparativeDataBean.setFingertips(Rcd.getFingertipList(context, patientId, startTime,
                endTime, true));

        tl.addSplit("fingertip end....");

        mComparativeDataBean.setSgSugarRecords(SGSugarRecord.getSGDataList(context, patientId,
                startTime, endTime, true));
        tl.addSplit("sg end....");

        tl.dumpToLog();

        // Types fetched in one query; meal, drug, insulin and exercise get their own lists below,
        // and the remaining five (weight, blood pressure, HbA1c, exam, doctor record) end up in
        // otherRcds.
        List<Integer> recordTypes = new ArrayList<>();
        recordTypes.add(RecordType.MEAL.intVal());// 饮食
        recordTypes.add(RecordType.DRUG.intVal());// 用药
        recordTypes.add(RecordType.INSULIN.intVal());// 胰岛素
        recordTypes.add(RecordType.EXERCISE.intVal());// 运动
        recordTypes.add(RecordType.WH.intVal());// 体重
        recordTypes.add(RecordType.BLDPRESSURE.intVal());// 血压
        recordTypes.add(RecordType.HBA.intVal());// HbA1c
        recordTypes.add(RecordType.EXAM.intVal());// 检验
        recordTypes.add(RecordType.DOCTOR_RECORD.intVal());// 医生记录

        List<Rcd> rcds = Rcd.getRecordListByTypes(context, patientId, recordTypes, startTime,
                endTime);
        mComparativeDataBean.setTotalRcds(rcds);

        List<Rcd> mMealRcds = new ArrayList<>();
        List<Rcd> mDrugRcds = new ArrayList<>();
        List<Rcd> mSportRcds = new ArrayList<>();
        List<Rcd> otherRcds = new ArrayList<>();
        // Every fetched record lands in exactly one sub-list, while totalRcds keeps the full list;
        // drug and insulin records share drugRcds.
        for (Rcd rcd : rcds) {
            int type = rcd.getIntegerType();
            if (type == RecordType.MEAL.intVal()) {
                mMealRcds.add(rcd);
            } else if (type == RecordType.DRUG.intVal() || type == RecordType.INSULIN.intVal()) {
                mDrugRcds.add(rcd);
            } else if (type == RecordType.EXERCISE.intVal()) {
                mSportRcds.add(rcd);
            } else {
                otherRcds.add(rcd);
            }
        }
        mComparativeDataBean.setMealRcds(mMealRcds);
        mComparativeDataBean.setDrugRcds(mDrugRcds);
        mComparativeDataBean.setSportRcds(mSportRcds);
        mComparativeDataBean.setOtherRcds(otherRcds);
        return mComparativeDataBean;
    }

    /**
     * Label shown for the day, also part of getChartLineMD5; days other than today or yesterday
     * render as month/day, e.g. 7 March gives "03/07".
     */
    public String getChartName() {
        if (CommonUtility.CalendarUtility.isToday(dateTime)) {
            return "今天";
        } else if (CommonUtility.CalendarUtility.isYesterday(dateTime)) {
            return "昨天";
        }
        return dateTime.toString("MM/dd");
    }

    /**
     * 显示饮食Rcds，每个用餐时段取最早的一条
     */
    public List<Rcd> showMealRcds() {
        // Stays null when there are no meal records; an empty list is returned if no record has a
        // meal situation.
        List<Rcd> rcds = null;
        if (mealRcds != null && !mealRcds.isEmpty()) {
            Map<String, List<Rcd>> rcdsTemp = new HashMap<>();
            for (Rcd rcd : mealRcds) {
                FoodContent foodContent = rcd.getContent(FoodContent.class);
                String meal_situation = foodContent.meal_situation;
                // Records with an empty meal situation are dropped rather than grouped under an
                // empty key.
                if (!TextUtils.isEmpty(meal_situation)) {
                    List<Rcd> rcdsTem = rcdsTemp.get(meal_situation);
                    if (rcdsTem == null) {
                        rcdsTem = new ArrayList<>();
                        rcdsTemp.put(meal_situation, rcdsTem);
                    }
                    rcdsTem.add(rcd);
                }
            }
            rcds = new ArrayList<>();
            for (Map.Entry<String, List<Rcd>> mRcdSub : rcdsTemp.entrySet()) {
                Collections.sort(mRcdSub.getValue(), new Comparator<Rcd>() {
                    @Override
                    public int compare(Rcd lhs, Rcd rhs) {
                        // Compares by sign instead of returning the long difference cast to int,
                        // which could overflow and flip the order for far-apart times.
                        long dv = lhs.getActionTime() - rhs.getActionTime();
                        return dv > 0 ? 1 : (dv < 0 ? -1 : 0);
                    }
                });
                // After the ascending sort, index 0 is the earliest record of the period; the
                // result's order follows HashMap iteration, not time.
                rcds.add(mRcdSub.getValue().get(0));
            }
        }
        return rcds;
    }

    /**
     * Sums meal calories across all meal records, skipping any record whose calorie text fails to
     * parse.
     */
    public int getMealSummary() {
        int mealCal = 0;
        if (mealRcds != null && !mealRcds.isEmpty()) {
            for (Rcd rcd : mealRcds) {
                FoodContent foodContent = rcd.getContent(FoodContent.class);
                try {
                    // The running total is truncated to int after each addition, so 150.7 then
                    // 200.5 yields 150 then 350, not 351.
                    mealCal = (int) (mealCal + Float.parseFloat(foodContent.getMeal_cal()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return (int) CommonUtility.Utility.formatFloat(mealCal, 0);
        }
        return 0;
    }

    /**
     * Builds text like "10.0U,2.0mg": doses grouped by unit, summed, and joined with commas; only
     * the first drug of each record is counted, and "other" drugs or ones without a unit are
     * skipped.
     */
    public String getDrugSummary() {
        String drugDoes = "";
        if (drugRcds != null && !drugRcds.isEmpty()) {
            try {
                Map<String, List<DrugContent>> map = new HashMap<>();
                for (Rcd rcd : drugRcds) {
                    TempDrugContent tem = rcd.getContent(TempDrugContent.class);
                    // Throws on a record with an empty drug list; the catch below then returns ""
                    // for the whole summary, since drugDoes is assigned only after the loop.
                    DrugContent drugContent = tem.drugs.get(0);
                    if (!drugContent.isOther() && !TextUtils.isEmpty(drugContent.getDrug_dose_unit())) {
                        String drugDoesUnit = drugContent.getDrug_dose_unit();
                        List<DrugContent> drugContents = map.get(drugDoesUnit);
                        if (drugContents == null) {
                            drugContents = new ArrayList<DrugContent>();
                            map.put(drugDoesUnit, drugContents);
                        }
                        drugContents.add(drugContent);
                    }
                }
                StringBuffer sb = new StringBuffer("");
                for (Map.Entry<String, List<DrugContent>> entry : map.entrySet()) {
                    sb.append(getTotalDrugDoes(entry.getValue())).append(entry.getKey()).append(
                            ",");
                }
                // Strips the trailing comma; an empty map leaves the buffer empty and the result
                // "".
                if (sb.length() > 1) {
                    drugDoes = sb.deleteCharAt(sb.length() - 1).toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drugDoes;
    }

    /**
     * A non-numeric dose throws NumberFormatException to the caller; empty doses add nothing, so
     * doses "4" and "6" give 10.0.
     */
    public double getTotalDrugDoes(List<DrugContent> drugContents) {
        double drugDoesTotal = 0;
        for (DrugContent drugContent : drugContents) {
            String drugDoes = drugContent.getDrug_dose();
            if (!TextUtils.isEmpty(drugDoes)) {
                drugDoesTotal = drugDoesTotal + Double.parseDouble(drugDoes);
            }
        }
        return drugDoesTotal;
    }

    /**
     * Without a cached value, reads pedometer records for this user whose action time equals this
     * day's midnight and returns the largest step count among them, or 0 if none match.
     */
    public long getStepCount(Context context, Patient patient) {
        if (stepCount == null) {
            RcdDao dao = ((PDApplication) (context.getApplicationContext())).getDaoSession()
                    .getRcdDao();
            List<Rcd> rcds = dao.queryBuilder()
                    .where(RcdDao.Properties.Deleted.eq("1"),
                            RcdDao.Properties.UserId.eq(patient.getUserId()),
                            RcdDao.Properties.Type.eq(RecordType.PEDOMETER.intVal()),
                            RcdDao.Properties.ActionTime.eq(dateTime.getMillis())).list();
            if (rcds != null && !rcds.isEmpty()) {
                SportContent sportContent = rcds.get(0).getContent(SportContent.class);
                // Local variable shadowing the field; it seeds the maximum from the first record,
                // and the loop keeps the highest value, truncated to int.
                int stepCount = (int) sportContent.getStepsCnt();
                for (Rcd rcd : rcds) {
                    SportContent sportContent2 = rcd.getContent(SportContent.class);
                    if (stepCount < sportContent2.getStepsCnt()) {
                        stepCount = (int) sportContent2.getStepsCnt();
                    }
                }
                return stepCount;
            }
            return 0;
        }
        return stepCount;
    }

    /**
     * Counts weight, blood pressure, HbA1c, exam and doctor records for the day.
     */
    public int getOtherRcdCount() {
        if (otherRcds != null && !otherRcds.isEmpty()) {
            return otherRcds.size();
        }
        return 0;
    }

    public List<Rcd> getTotalRcds() {
        return totalRcds;
    }

    public void setTotalRcds(List<Rcd> totalRcds) {
        this.totalRcds = totalRcds;
    }

    public List<Rcd> getMealRcds() {
        return mealRcds;
    }

    public void setMealRcds(List<Rcd> mealRcds) {
        this.mealRcds = mealRcds;
    }

    public List<Rcd> getDrugRcds() {
        return drugRcds;
    }

    public void setDrugRcds(List<Rcd> drugRcds) {
        this.drugRcds = drugRcds;
    }

    public List<Rcd> getSportRcds() {
        return sportRcds;
    }

    public void setSportRcds(List<Rcd> sportRcds) {
        this.sportRcds = sportRcds;
    }

    public List<Rcd> getOtherRcds() {
        return otherRcds;
    }

    public void setOtherRcds(List<Rcd> otherRcds) {
        this.otherRcds = otherRcds;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public List<Rcd> getFingertips() {
        return fingertips;
    }

    public void setFingertips(List<Rcd> fingertips) {
        this.fingertips = fingertips;
    }

    public List<SGSugarRecord> getSgSugarRecords() {
        return sgSugarRecords;
    }

    public void setSgSugarRecords(List<SGSugarRecord> sgSugarRecords) {
        this.sgSugarRecords = sgSugarRecords;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Fingerprint of the day's records built from the list's toString, so two beans match only
     * when every record's string form matches; totalRcds must be set first.
     */
    public String getTotalRcdsMD5() {
        return MD5Utility.MD5(getTotalRcds().toString());
    }

    /**
     * Combines sensor readings, fingertip readings and the day label; all three must be non-null,
     * so the factory must have run, and the same data gives a different hash once "today" becomes
     * "yesterday".
     */
    public String getChartLineMD5() {
        return MD5Utility.MD5(getSgSugarRecords().toString() + getFingertips().toString()
                + getChartName().toString());
    }
}
