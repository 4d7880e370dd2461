/*
 * Drives the blood-sugar report screen: it turns a list of blood-sugar records into counts,
 * averages, ranges and time-of-day tallies, then pushes them into the report views. A period
 * picked in CheckCycleView reaches setOnClick or selectDate. Each of these works out a millisecond
 * range and asks the server for an analysis proposal; setOnClick also hands the range to
 * getDataByDateType. Records arrive through onDataChanged and setChartData, which sort each value
 * by the colour that mManageGoalEntity assigns it. Only the three overall counts from setChartData
 * are kept in fields; everything else goes straight to the views.
 */
package com.alnedex.pd.analysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.view.BloodSugarComplianceRateCardView;
import com.alnedex.pd.analysis.view.BloodSugarFastingConditionView;
import com.alnedex.pd.analysis.view.BloodSugarLevelView;
import com.alnedex.pd.analysis.view.BloodSugarLowEventView;
import com.alnedex.pd.analysis.view.BloodSugarMealBeforeAfterStatisticsView;
import com.alnedex.pd.analysis.view.BloodSugarRangeView;
import com.alnedex.pd.analysis.view.SimulationHbA1cView;
import com.alnedex.pd.api.IBloodSugarService;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.entity.BloodSugarData;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.view.CheckCycleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONObject;

@EFragment
public class BaseBloodSugarReportFragment extends PDBaseFragment implements CheckCycleView.OnClickListener, CheckCycleView.OnSelectDateListener {

    @ViewById
    public SimulationHbA1cView mSimulationHbA1cView;//血糖报告分析界面，上半部分的仿HbA1c图
    @ViewById
    public BloodSugarComplianceRateCardView mBloodSugarComplianceRateCardView;//血糖报告分析界面，右下部分的 血糖达标率图
    @ViewById
    public BloodSugarLevelView mBloodSugarLevelView;// 血糖报告分析界面 血糖水平
    @ViewById
    public BloodSugarRangeView mBloodSugarRangeView;// 血糖报告分析界面 血糖范围
    @ViewById
    public BloodSugarMealBeforeAfterStatisticsView mBloodSugarMealBeforeAfterStatisticsView;// 血糖报告分析界面 餐前餐后血糖统计
    @ViewById
    public BloodSugarFastingConditionView mBloodSugarFastingConditionView;// 血糖报告分析界面 空腹血糖情况
    @ViewById
    public BloodSugarLowEventView mBloodSugarLowEventView;// 血糖报告分析界面 低血糖事件
    @ViewById
    public CheckCycleView mCheckCycleView;// 日期选择控件
    /**
     * Last period type chosen: the CheckCycleView type from setOnClick, or 3 after a custom range
     * in selectDate. It stays 0 until either one is called.
     */
    protected int mCurrentSelectType;


    /**
     * Day span of the selected period. It starts at 30 and in this class is rewritten only by
     * selectDate.
     */
    protected int mDaysTotalCount = 30;
    /**
     * Taken from the application's DAO session in initView, so it is null before the views are
     * bound.
     */
    public MedicineDao mMedicineDao;

    /**
     * 血糖水平高的次数
     */
    public int mBloodSugarValueHighNum = 0;
    /**
     * 血糖水平正常的次数
     */
    public int mBloodSugarValueNormalNum = 0;
    /**
     * 血糖水平低的次数
     */
    public int mBloodSugarValueLowNum = 0;

    /**
     * Runs after view binding. The first proposal request covers type 1 (Monday 00:00 of this week
     * up to tomorrow's midnight), and getDataByDateType is not called from here.
     */
    @AfterViews
    public void initView() {
        // 日期选择控件 初始化
        mMedicineDao = mApplication.getDaoSession().getMedicineDao();
        // This fragment is both the click listener and the date-range listener, so preset taps
        // land in setOnClick and custom ranges in selectDate.
        mCheckCycleView.setCheckBoxOnClickListener(this);
        mCheckCycleView.setOnSelectDateListener(this);
        //血糖达标率 初始化
        mBloodSugarComplianceRateCardView.setData(mPatient, mManageGoalEntity);
        long startTime = getStartTimeMillsByType(1);
        long endTime = getEndTimeMills();
        analyseProposal(startTime, endTime);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载布局
        return inflater.inflate(R.layout.fragment_blood_sugar_report, null);
    }

    @Override
    public void setOnClick(int type) {
        mCurrentSelectType = type;
        // Start and end are computed once and given to both calls, so the proposal and the data
        // hook describe the same period even if midnight passes in between.
        long startTime = getStartTimeMillsByType(type);
        long endTime = getEndTimeMills();
        analyseProposal(startTime, endTime);
        getDataByDateType(type, startTime, endTime);
    }

    /**
     * Returns the inclusive start, in epoch millis in the default time zone, for a preset type.
     * Type 1 is Monday 00:00 of the current week. Types 2 and 4 count back 30 and 14 days from
     * tomorrow's midnight, so with getEndTimeMills they cover 30 or 14 whole days including today;
     * on a Wednesday, type 4 runs from the Thursday two weeks back to this Thursday, both at
     * 00:00. Any other type, including 3, returns 0.
     */
    public long getStartTimeMillsByType(int type) {
        long startTime = 0;
        DateTime passNow = DateTime.now().plusDays(1).withTime(0, 0, 0, 0);
        switch (type) {
            case 1:
                startTime = DateTime.now().withDayOfWeek(1).withTime(0, 0, 0, 0).getMillis();
                break;
            case 2:
                startTime = passNow.minusDays(30).getMillis();
                break;
            case 4:
                startTime = passNow.minusDays(14).getMillis();
                break;
        }
        return startTime;
    }

    /**
     * Exclusive end of every preset period: tomorrow at 00:00, so readings taken late today still
     * fall inside.
     */
    public long getEndTimeMills() {
        return DateTime.now().plusDays(1).withTime(0, 0, 0, 0).getMillis();
    }

    //====================================================================

    public void setPieChartDataAnalyse(int highValueCount, int normalValueCount, int lowValueCount) {
        // The compliance rate is the normal share rounded to a whole percent: 3 high, 6 normal and
        // 1 low give 6/10*100 = "60". With no readings it stays "0" rather than dividing by zero.
        int allPointCount = highValueCount + lowValueCount + normalValueCount;
        String standardRate = "0";
        if (allPointCount != 0)
            standardRate = String.format("%.0f", normalValueCount * 1.0f / (allPointCount) * 100);
        mBloodSugarComplianceRateCardView.setPieChartDataAnalyse(highValueCount, normalValueCount, lowValueCount, allPointCount, standardRate);
    }

    /**
     * This setter and the two after it only forward to one view each, adding mManageGoalEntity
     * where the view takes it. setChartData calls them in turn with its tallies.
     */
    public void setBarChartDataAnalyse(BloodSugarData bloodSugarData) {
        mBloodSugarMealBeforeAfterStatisticsView.setBarChartDataAnalyse(bloodSugarData, mManageGoalEntity);
    }

    public void setBloodSugarFastingAnalyse(int fastingBloodSugarHighValueCount, int fastingBloodSugarNormalValueCount, int fastingBloodSugarLowValueCount, float averageFastingBloodSugar) {
        mBloodSugarFastingConditionView.setBloodSugarFastingAnalyse(fastingBloodSugarHighValueCount, fastingBloodSugarNormalValueCount, fastingBloodSugarLowValueCount, averageFastingBloodSugar, mManageGoalEntity);
    }

    public void setBloodSugarLowAnalyse(int sixLowBloodSugarValueCount, int twelveLowBloodSugarValueCount, int eighteenLowBloodSugarValueCount, int twentyFourLowBloodSugarValueCount) {
        mBloodSugarLowEventView.setData(sixLowBloodSugarValueCount, twelveLowBloodSugarValueCount, eighteenLowBloodSugarValueCount, twentyFourLowBloodSugarValueCount);
    }

    //根据 时间类型 获取对应时间段的 血糖、饮食、运动、用药统计情况
    public void getDataByDateType(int type, long startTime, long endTime) {
    }

    //====================================================================

    public void initViewsData(
            int highBloodSugarNum,
            int normalBloodSugarNum,
            int lowBloodSugarNum,
            float min,
            float max,
            float averageAllBloodSugar,
            float averageBeforeBloodSugar,
            float averageAfterBloodSugar) {
        // The range view gets max first, then min, each as the float's default text, so 12.3f
        // becomes "12.3".
        if (mBloodSugarRangeView != null) {
            mBloodSugarRangeView.setData("" + max, "" + min);
        }

        if (mBloodSugarLevelView != null) {
            // Same compliance-rate rule as setPieChartDataAnalyse, but the unrounded percentage is
            // kept as well, because the colour choice uses it.
            int pointTotalCount = highBloodSugarNum + normalBloodSugarNum + lowBloodSugarNum;
            float normalPercent = 0;
            String standardRate = "0";
            if (pointTotalCount != 0) {
                normalPercent = normalBloodSugarNum * 1.0f / pointTotalCount * 100;
                standardRate = String.format("%.0f", normalPercent);
            }
            mBloodSugarLevelView.getAnalysisLabelView1().setTextValue(standardRate);
            // Colour code for label 1 is 1 at 80% or more, 0 below 60%, and 2 in between, so 70%
            // gives 2. Codes 0, 1 and 2 are the same ones label 4 gets from the proposal response.
            int color = normalPercent >= 80 ? 1 : (normalPercent < 60 ? 0 : 2);
            mBloodSugarLevelView.getAnalysisLabelView1().setCircleViewColor(color);

            mBloodSugarLevelView.getAnalysisLabelView2().setTextValue(String.format("%.1f", averageAllBloodSugar));
            // Label 2 shows the overall average with one decimal. Its code is 1 below 8, 0 at 11
            // or more, and 2 from 8 to under 11, so 9.4 gives 2.
            color = averageAllBloodSugar < 8 ? 1 : (averageAllBloodSugar >= 11 ? 0 : 2);
            mBloodSugarLevelView.getAnalysisLabelView2().setCircleViewColor(color);

            mBloodSugarLevelView.getAnalysisLabelView3().setTextValue("" + lowBloodSugarNum);
            // Label 3 shows the count of low readings: code 1 for none, 2 for one or two, and 0
            // for three or more.
            color = lowBloodSugarNum == 0 ? 1 : (lowBloodSugarNum >= 3 ? 0 : 2);
            mBloodSugarLevelView.getAnalysisLabelView3().setCircleViewColor(color);
        }
    }

    //====================================================================

    /**
     * 血糖管理界面下半部分的 分析建议
     */
    private void analyseProposal(long startTIme, long endTime) {
        // The server works out the proposal from these three keys only: the patient id and the
        // range bounds in epoch millis.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", mPatientId);
        params.put("startTime", startTIme);
        params.put("endTime", endTime);
        // Only onSuccess is handled in this listener, and its updates touch only the suggestion
        // text and label 4.
        mApiProcess.executeWithoutShowErrorAndDialog(
                activity,
                ServiceManager.createService(activity, IBloodSugarService.class).analyseProposal(params),
                new OnApiCallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Without a "domain" object the response changes nothing on screen.
                        JSONObject jsonObject = response.optJSONObject("domain");
                        if (jsonObject != null) {
                            // 系统建议
                            mBloodSugarLevelView.setSuggest(jsonObject.optString("systemProposal"));
                            //血糖水平
                            String bloodSugarLevel_s = jsonObject.optString("bloodSugarLevel");
                            mBloodSugarLevelView.getAnalysisLabelView4().setTextValue(bloodSugarLevel_s);
                            // Level text maps to colour code 0 for "高", 2 for "中" and 1 for "低".
                            // Any other text, including a missing key, also gets 1.
                            if ("高".equals(bloodSugarLevel_s))
                                mBloodSugarLevelView.getAnalysisLabelView4().setCircleViewColor(0);
                            else if ("中".equals(bloodSugarLevel_s))
                                mBloodSugarLevelView.getAnalysisLabelView4().setCircleViewColor(2);
                            else if ("低".equals(bloodSugarLevel_s))
                                mBloodSugarLevelView.getAnalysisLabelView4().setCircleViewColor(1);
                            else mBloodSugarLevelView.getAnalysisLabelView4().setCircleViewColor(1);
                        }
                    }
                }
        );
    }

    //====================================================================

    public void initHabView(boolean digital, float value) {
        // Forwards the flag, the value and the goal to mSimulationHbA1cView unchanged.
        mSimulationHbA1cView.initHabView(digital, value, mManageGoalEntity);
    }

    //====================================================================

    /**
     * 每次点击新的时间段，统计出血糖的平均值跟范围
     */
    public void onDataChanged(final List<Rcd> result) {
        // All sums and counts start at zero, so an empty list reaches initViewsData with zero
        // counts, min and max of 0, and averages of 0.
        float averageAllBloodSugar = 0.0f;
        float averageAfterBloodSugar = 0.0f;
        float averageBeforeBloodSugar = 0.0f;
        float allTotalBloodValue = 0;
        float totalBeforeBloodValue = 0;
        float totalAfterBloodValue = 0;
        int beforeBloodSugarNum = 0;
        int afterBloodSugarNum = 0;
        int highBloodSugarNum = 0;
        int lowBloodSugarNum = 0;
        int normalBloodSugarNum = 0;
        // One slot per record, filled in list order during the same pass as the min/max checks.
        float[] bloodArray = new float[result.size()];
        float min = 0;
        float max = 0;
        if (!CommonUtility.Utility.isNull(result) && result.size() > 0) {
            // Min and max are seeded from the first record rather than from 0, so min is not
            // pinned at 0 when every reading is above it.
            min = result.get(0).getContent(BloodSugarContent.class).getBloodSugarValue();
            max = min;
            for (int a = 0; a < result.size(); a++) {
                Rcd rcdBlood = result.get(a);
                BloodSugarContent bloodSugarContent = rcdBlood.getContent(BloodSugarContent.class);

                // bldsugar_situation holds a numeric slot index as text; the index chooses the
                // before-meal or after-meal bucket below.
                int index = Integer.parseInt(bloodSugarContent.bldsugar_situation);
                float value = bloodSugarContent.getBloodSugarValue();
                allTotalBloodValue += bloodSugarContent.getBloodSugarValue();
                bloodArray[a] = value;

                //最小值
                if (bloodArray[a] < min) {
                    min = bloodArray[a];
                }
                //最大值
                if (bloodArray[a] > max) {
                    max = bloodArray[a];
                }
                // 根据血糖值颜色 统计
                int colorStatus = mManageGoalEntity.getBloodSugarValueColor(bloodSugarContent.bldsugar_situation, value);
                switch (colorStatus) {
                    case -14560883:
                        normalBloodSugarNum++;
                        break;
                    case -53248:
                        lowBloodSugarNum++;
                        break;
                    case -26624:
                        highBloodSugarNum++;
                        break;
                }
                // 分餐前和餐后计算平均值
                if (index % 2 != 0 && index != 7
                        && index != 9) {
                    // 餐前
                    totalBeforeBloodValue = totalBeforeBloodValue + value;
                    // Reached for odd slot indexes other than 7 and 9. The else branch takes even
                    // indexes other than 8, so 7, 8 and 9 fall in neither bucket: index 3 counts
                    // as before-meal, 4 as after-meal, and 8 is skipped.
                    beforeBloodSugarNum++;
                } else if (index != 8 && index != 9 &&
                        index != 7) {
                    // 餐后
                    totalAfterBloodValue = totalAfterBloodValue + value;
                    afterBloodSugarNum++;
                }
            }
            // The overall average divides by every record, including those in no meal bucket. The
            // before and after averages divide by their own bucket counts.
            averageAllBloodSugar = allTotalBloodValue / result.size();
            averageBeforeBloodSugar = totalBeforeBloodValue / beforeBloodSugarNum;
            averageAfterBloodSugar = totalAfterBloodValue / afterBloodSugarNum;
        }
        initViewsData(
                highBloodSugarNum,
                normalBloodSugarNum,
                lowBloodSugarNum,
                min,
                max,
                averageAllBloodSugar,
                averageBeforeBloodSugar,
                averageAfterBloodSugar);
    }

    //====================================================================
    //血糖点状统计图

    public void setChartData(List<Rcd> result) {
        // A fresh data object is made on each call. Its fields are filled only when the list is
        // non-empty and a goal entity exists; otherwise the views get it with its initial values.
        BloodSugarData bloodSugarData = new BloodSugarData();
        //血糖水平高的次数
        mBloodSugarValueHighNum = 0;
        //血糖水平正常的次数
        mBloodSugarValueNormalNum = 0;
        //血糖水平低的次数
        mBloodSugarValueLowNum = 0;
        //空腹血糖水平高的次数
        int fastingBloodSugarHighValueCount = 0;
        //空腹血糖水平正常的次数
        int fastingBloodSugarNormalValueCount = 0;
        //空腹血糖水平低的次数
        int fastingBloodSugarLowValueCount = 0;
        //6点低血糖次数
        int sixLowBloodSugarValueCount = 0;
        //12点低血糖事件次数
        int twelveLowBloodSugarValueCount = 0;
        //18点低血糖范围次数
        int eighteenLowBloodSugarValueCount = 0;
        //次日0点低血糖范围次数
        int twentyFourLowBloodSugarValueCount = 0;

        // Nothing is tallied without mManageGoalEntity, since colour classification depends on it.
        // All counters then stay 0, and the four views below are still updated.
        if (!result.isEmpty() && mManageGoalEntity != null) {
            // 按时间统计
            float countBreakfastBefore = 0.0f, countBreakfastAfter = 0.0f, countLunchBefore = 0.0f, countLunchAfter = 0.0f,
                    countDinnerBefore = 0.0f, countDinnerAfter = 0.0f, countBedtime = 0.0f;
            int countBreakfastBeforeCount = 0, countBreakfastAfterCount = 0, countLunchBeforeCount = 0, countLunchAfterCount = 0,
                    countDinnerBeforeCount = 0, countDinnerAfterCount = 0, countBedtimeCount = 0;
            for (Rcd rcd : result) {
                BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
                // Classification parses the raw bldsugar_value string, while the meal-slot sums
                // use getBloodSugarValue(). A value that is not a valid float makes
                // Float.parseFloat throw NumberFormatException.
                int colorStatus = mManageGoalEntity.getBloodSugarValueColor(bloodSugarContent.bldsugar_situation, Float.parseFloat(bloodSugarContent.bldsugar_value));
                //统计血糖的颜色 以及 空腹血糖的颜色（状态）
                switch (colorStatus) {
                    case -14560883:
                        mBloodSugarValueNormalNum++;
                        // Fasting counts are the subset of each colour bucket whose reading is
                        // before breakfast.
                        if (bloodSugarContent.isBeforeBreakfast()) {
                            fastingBloodSugarNormalValueCount++;
                        }
                        break;
                    case -26624:
                        mBloodSugarValueHighNum++;
                        if (bloodSugarContent.isBeforeBreakfast()) {
                            fastingBloodSugarHighValueCount++;
                        }
                        break;
                    case -53248:
                        mBloodSugarValueLowNum++;
                        if (bloodSugarContent.isBeforeBreakfast()) {
                            fastingBloodSugarLowValueCount++;
                        }
                        //六点分析
                        long time = rcd.getActionTime();
                        // Low readings are also tallied by the six-hour window of their action
                        // time on that reading's own day, tested from window 0 upward. For
                        // example, 13:30 fails windows 0 and 1 and lands in the eighteen counter.
                        if (checkTime(time, 0)) {
                            sixLowBloodSugarValueCount++;
                        } else if (checkTime(time, 1)) {
                            twelveLowBloodSugarValueCount++;
                        } else if (checkTime(time, 2)) {
                            eighteenLowBloodSugarValueCount++;
                        } else if (checkTime(time, 3)) {
                            twentyFourLowBloodSugarValueCount++;
                        }
                        break;
                }
                float bloodSugarValue = bloodSugarContent.getBloodSugarValue();
                // Meal slots are tested in this order and the first true check wins, so each
                // reading adds to at most one slot. A reading in none of the seven slots affects
                // only the colour counts.
                if (bloodSugarContent.isBeforeBreakfast()) {
                    countBreakfastBefore += bloodSugarValue;
                    countBreakfastBeforeCount++;
                } else if (bloodSugarContent.isAfterBreakfast()) {
                    countBreakfastAfter += bloodSugarValue;
                    countBreakfastAfterCount++;
                } else if (bloodSugarContent.isBeforeLunch()) {
                    countLunchBefore += bloodSugarValue;
                    countLunchBeforeCount++;
                } else if (bloodSugarContent.isAfterLunch()) {
                    countLunchAfter += bloodSugarValue;
                    countLunchAfterCount++;
                } else if (bloodSugarContent.isBeforeDinner()) {
                    countDinnerBefore += bloodSugarValue;
                    countDinnerBeforeCount++;
                } else if (bloodSugarContent.isAfterDinner()) {
                    countDinnerAfter += bloodSugarValue;
                    countDinnerAfterCount++;
                } else if (bloodSugarContent.isBeforeSleep()) {
                    countBedtime += bloodSugarValue;
                    countBedtimeCount++;
                }
            }
            bloodSugarData.beforeBreakfastTotal = countBreakfastBefore;
            bloodSugarData.afterBreakfastTotal = countBreakfastAfter;
            bloodSugarData.beforeLunchTotal = countLunchBefore;
            bloodSugarData.afterLunchTotal = countLunchAfter;
            bloodSugarData.beforeDinnerTotal = countDinnerBefore;
            bloodSugarData.afterDinnerTotal = countDinnerAfter;
            bloodSugarData.beforeSleepTotal = countBedtime;

            // Averages are set only for slots with readings, which avoids 0/0; empty slots keep
            // BloodSugarData's starting value. Two before-breakfast readings of 6.0 and 7.0 give a
            // total of 13.0, a count of 2 and an average of 6.5.
            if (countBreakfastBeforeCount > 0)
                bloodSugarData.beforeBreakfastAvag = countBreakfastBefore / countBreakfastBeforeCount;
            if (countBreakfastAfterCount > 0)
                bloodSugarData.afterBreakfastAvag = countBreakfastAfter / countBreakfastAfterCount;
            if (countLunchBeforeCount > 0)
                bloodSugarData.beforeLunchAvag = countLunchBefore / countLunchBeforeCount;
            if (countLunchAfterCount > 0)
                bloodSugarData.afterLunchAvag = countLunchAfter / countLunchAfterCount;
            if (countDinnerBeforeCount > 0)
                bloodSugarData.beforeDinnerAvag = countDinnerBefore / countDinnerBeforeCount;
            if (countDinnerAfterCount > 0)
                bloodSugarData.afterDinnerAvag = countDinnerAfter / countDinnerAfterCount;
            if (countBedtimeCount > 0) bloodSugarData.beforeSleepAvag = countBedtime / countBedtimeCount;

            // Counts are stored beside totals and averages, so the bar chart view gets all three
            // for each slot.
            bloodSugarData.beforeBreakfastCount = countBreakfastBeforeCount;
            bloodSugarData.afterBreakfastCount = countBreakfastAfterCount;
            bloodSugarData.beforeLunchCount = countLunchBeforeCount;
            bloodSugarData.afterLunchCount = countLunchAfterCount;
            bloodSugarData.beforeDinnerCount = countDinnerBeforeCount;
            bloodSugarData.afterDinnerCount = countDinnerAfterCount;
            bloodSugarData.beforeSleepCount = countBedtimeCount;
        }

        /***血糖符合率**/
        setPieChartDataAnalyse(mBloodSugarValueHighNum, mBloodSugarValueNormalNum, mBloodSugarValueLowNum);
        /***餐前餐后血糖统计**/
        setBarChartDataAnalyse(bloodSugarData);
        /**空腹血糖情况*/
        setBloodSugarFastingAnalyse(fastingBloodSugarHighValueCount,
                fastingBloodSugarNormalValueCount,
                fastingBloodSugarLowValueCount,
                bloodSugarData.beforeBreakfastAvag);
        /**低血糖事件**/
        setBloodSugarLowAnalyse(sixLowBloodSugarValueCount,
                twelveLowBloodSugarValueCount,
                eighteenLowBloodSugarValueCount,
                twentyFourLowBloodSugarValueCount
        );
    }

    //检查测量时间是否在某一时间段内
    public boolean checkTime(long time, int type) {
        boolean isInTime = false;
        // The window starts at type*6 o'clock on the calendar day of time in the default zone:
        // type 0 at 00:00, 1 at 06:00, 2 at 12:00, 3 at 18:00.
        long startTime = new DateTime(time).withTime(type * 6, 0, 0, 0).getMillis();
        long endTime;
        // Type 3 ends at 23:59:59.999 because Joda's withTime rejects hour 24. The other types end
        // at the next window's start, which is excluded.
        if (type == 3) {
            endTime = new DateTime(time).withTime(23, 59, 59, 999).getMillis();
        } else {
            endTime = new DateTime(time).withTime((type + 1) * 6, 0, 0, 0).getMillis();

        }
        // Half-open test: a reading at exactly 12:00 belongs to type 2, not type 1.
        if (time >= startTime && time < endTime) {
            isInTime = true;
        }
        return isInTime;
    }

    //====================================================================

    @Override
    public void selectDate(DateTime startTime, DateTime endTime) {
        // Type 3 marks a custom range, which getStartTimeMillsByType does not handle. The picker's
        // own start and end are therefore sent to the server directly.
        mCurrentSelectType = 3;
        analyseProposal(startTime.getMillis(), endTime.getMillis());

        //计算两个日期之间有多少天
        if (startTime.isEqual(endTime)) {
            mDaysTotalCount = 1;
        } else {
            mDaysTotalCount = CommonUtility.CalendarUtility.getDayCount(startTime, endTime);
        }
    }


}
