/*
 * Shows a bar chart of a patient's daily step counts over a 31-day window from mStartTime, with
 * the average steps as the headline value. getData requests pedometer records. On success the
 * reversed list goes through filtrationData, which keeps each day's highest count. initMap and
 * formatData then spread the list over one slot per day, getMaxValue finds the largest count and
 * the average, and Rcd2Entry builds the bars and labels. Each step replaces mRcdData, so the order
 * matters. initDate runs after every successful response.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.content.Context;

import com.mpandroidchart.charts.data.BarEntry;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.api.IPatientRecordsService;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.record.content.hw.HWContent;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.fragment.BaseMpChartBarFragment;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 步数柱状图
 */
@EFragment
public class StepsMpChartBarFragment extends BaseMpChartBarFragment {
    RcdDao mRcdDao;
    private HashMap<String, Rcd> mMapData = new HashMap<>();

    @Override
    public void afterViews() {
        mTextDate.setText("每日平均步数");
        mTextUnit.setText("步");

        // Axis range 0 to 15000 steps with the qualified line at 10000, set before
        // super.afterViews() runs.
        mMaxValue = 15000;
        mMinValue = 0;
        mQualifiedValue = 10000;
        mRcdDao = mApplication.getDaoSession().getRcdDao();
        mBarChart.setMinMarkerValue(20);
        mBarChart.setNoDataTextDescription("您最近一个月没有记录过跑步数据");
        super.afterViews();
    }

    @Override
    public void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", mStartTime.toString("yyyy-MM-dd"));
        map.put("to", mApplication.getCurrentDateTime().toString("yyyy-MM-dd"));
        map.put("patientUserId", mPatientId);
        map.put("limit", "-1");
        map.put("type", RecordType.PEDOMETER.intVal());
        mApiProcess.execute(activity, ServiceManager.createService(activity, IPatientRecordsService.class).getRecordsList(map), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.has("itemList")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("itemList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mRcdData = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(jsonArray, Rcd.class);
                        // filtrationData groups records by day assuming ascending action times,
                        // which this reversal of the parsed order provides.
                        Collections.reverse(mRcdData);
                        // 过滤数据
                        filtrationData();
                        // 获取最大值
                        getMaxValue();
                        Rcd2Entry(mRcdData);
                    }
                }
                initDate();
            }

            @Override
            public void onFail(Context context, ApiProcess.Params params, JSONObject jsonObject) {
                super.onFail(context, params, jsonObject);
                // On failure only the base handling and a log line run; initDate is not called.
                CommonUtility.DebugLog.e("9527", "数据请求失败。。。。尼玛~~~");
            }
        });
        super.getData();
    }

    /**
     * For each calendar day, keeps the record with the most steps and drops the day when that
     * count is 0; records are grouped until one falls after the current day's 23:59:59.999. Ties
     * keep the earlier record because the comparison is strict: counts 500, 3200 and 3200 on one
     * day keep the first 3200.
     */
    void filtrationData() {
        List<Rcd> mTempList = new ArrayList<>();
        List<Rcd> mShowList = new ArrayList<>();
        long dayEndTime = new DateTime(mRcdData.get(0).getActionTime()).withTime(23, 59, 59, 999).getMillis();
        for (Rcd rcd : mRcdData) {
            if (Long.parseLong(rcd.getAction_time()) <= dayEndTime) {
                mTempList.add(rcd);
            } else {
                Rcd mRcdTemp = mTempList.get(0);
                for (Rcd rcd2 : mTempList) {
                    if (mRcdTemp.getContent(SportContent.class).getStepsCnt() < rcd2.getContent(SportContent.class).getStepsCnt()) {
                        mRcdTemp = rcd2;
                    }
                }

                mTempList.clear();
                if (mRcdTemp.getContent(SportContent.class).getStepsCnt() > 0) {
                    mShowList.add(mRcdTemp);
                }
                dayEndTime = new DateTime(rcd.getActionTime()).withTime(23, 59, 59, 999).getMillis();
                mTempList.add(rcd);
            }
        }
        // Flushes the final day, which no later record closes.
        if (mTempList.size() > 0) {
            Rcd mRcdTemp = mTempList.get(0);
            for (Rcd rcd2 : mTempList) {
                if (mRcdTemp.getContent(SportContent.class).getStepsCnt() < rcd2.getContent(SportContent.class).getStepsCnt()) {
                    mRcdTemp = rcd2;
                }
            }
            if (mRcdTemp.getContent(SportContent.class).getStepsCnt() > 0) {
                mShowList.add(mRcdTemp);
            }
        }
        mRcdData = mShowList;
        // If every day had 0 steps the list stays empty and no padding is done, so getMaxValue and
        // Rcd2Entry receive an empty list.
        if (mRcdData.size() > 0) {
            // getMaxValue, which runs next, overwrites this text with the average.
            mTextValue.setText(mRcdData.get(mRcdData.size() - 1).getContent(HWContent.class).getStrWeight());
            initMap();
        }
    }

    private void initMap() {
        mMapData.clear();
        for (Rcd rcd : mRcdData) {
            DateTime mDateTime = new DateTime(rcd.getActionTime());
            mMapData.put(mDateTime.toString("MM-dd"), rcd);
        }
        formatData();
    }

    /**
     * Produces exactly 31 slots from mStartTime; days without a record get an Rcd that carries
     * only the action time, and records outside the window are dropped.
     */
    private void formatData() {
        List<Rcd> rcdList = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            DateTime mDateTime = mStartTime.plusDays(i);
            String mStr = mDateTime.toString("MM-dd");
            if (mMapData.containsKey(mStr)) {
                rcdList.add(mMapData.get(mStr));
            } else {
                Rcd rcd = new Rcd();
                rcd.setActionTime(CommonUtility.formatString(mDateTime.getMillis()));
                rcdList.add(rcd);
            }
        }
        mRcdData = rcdList;
    }

    /**
     * Raises mMaxRcdValue to the largest step count and shows the average. Placeholder days are
     * skipped for the maximum and the total but still count in the divisor.
     */
    @Override
    public void getMaxValue() {
        float totalValue = 0;
        for (Rcd rcd : mRcdData) {
            if (CommonUtility.Utility.isNull(rcd.getContent())) {
                continue;
            }
            SportContent content = rcd.getContent(SportContent.class);
            if (content.getStepsCnt() > mMaxRcdValue) {
                mMaxRcdValue = content.getStepsCnt();
            }
            totalValue += content.getStepsCnt();
        }
        // The average covers the whole window: 6000, 9000 and 3000 steps on three of 31 days give
        // 18000 / 31, truncated to 580. On an empty list the float division gives NaN, which the
        // int cast turns into 0.
        mTextValue.setText(CommonUtility.formatString((int) (totalValue / mRcdData.size()))); //平均步数
    }

    @Override
    public void Rcd2Entry(List<Rcd> rcdList) {
        // On an empty list nothing is cleared or added, so entries from an earlier load stay.
        if (!CommonUtility.Utility.isNull(rcdList) && rcdList.size() > 0) {
            mXLabels.clear();
            mEntry.clear();
            mValues.clear();
            int i = 1;
            mXLabels.add("");
            mValues.add("");
            for (Rcd rcd : rcdList) {
                if (CommonUtility.Utility.isNull(rcd.getContent())) {
                    mValues.add("0");
                    // Days without content get a zero bar, built with the extra true argument, and
                    // the value "0".
                    mEntry.add(new BarEntry(i, 0, true));
                } else {
                    SportContent content = rcd.getContent(SportContent.class);
                    float bldsugarValue = content.getStepsCnt();

                    // The raw step string is kept for display, while the bar height may be scaled
                    // below.
                    mValues.add(content.steps_cnt);
                    // Every bar is scaled once any day exceeds 15000 steps.
                    if (mMaxRcdValue > mMaxValue) {
                        bldsugarValue = setValue(bldsugarValue);
                    }
                    mEntry.add(new BarEntry(i, bldsugarValue));
                }
                DateTime mDateTime = new DateTime(rcd.getActionTime());
                mXLabels.add(mDateTime.toString("MM-dd"));
                i++;
            }
        }
    }
}
