/*
 * Shows a bar chart of a patient's weight over a 31-day window starting at mStartTime, with the
 * latest weight as the headline value. afterViews sets the axis limits, then getData requests
 * weight records from the patient records service. On success the parsed list is reversed, cut
 * down by filtrationData to one record per day, spread by initMap and formatData over one slot per
 * day of the window, scanned by getMaxValue and turned into bars and labels by Rcd2Entry. Each of
 * these steps replaces mRcdData, so they must run in this order. initDate runs after every
 * successful response, whether or not records came back.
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
 * @className HWMpChartBarFragment
 * @packageName com.mirevio.byb.physician.patient.fragment
 * @description 体重柱状图
 */
@EFragment
public class HWMpChartBarFragment extends BaseMpChartBarFragment {
    /**
     * mMapData is rebuilt on every load, so it holds only the day keys of the current one.
     */
    RcdDao mRcdDao;
    /**
     * Keys are "MM-dd" strings, the same format formatData builds for each day of the window when
     * it looks a day up.
     */
    private HashMap<String, Rcd> mMapData = new HashMap<>();

    @Override
    public void afterViews() {
        mTextDate.setText("最新体重");
        mTextUnit.setText("kg");

        // Axis range 0 to 200 kg with the qualified line at 100; these are assigned before
        // super.afterViews() runs.
        mMaxValue = 200;
        mMinValue = 0;
        mQualifiedValue = 100;
        mRcdDao = mApplication.getDaoSession().getRcdDao();
        mBarChart.setNoDataTextDescription("您最近一个月没有记录过体重数据");
        super.afterViews();
    }

    @Override
    public void getData() {
        // The query covers mStartTime through today, passes limit "-1" as is and asks only for
        // weight records.
        Map<String, Object> map = new HashMap<>();
        map.put("from", mStartTime.toString("yyyy-MM-dd"));
        map.put("to", mApplication.getCurrentDateTime().toString("yyyy-MM-dd"));
        map.put("patientUserId", mPatientId);
        map.put("limit", "-1");
        map.put("type", RecordType.WH.intVal());
        mApiProcess.execute(activity, ServiceManager.createService(activity, IPatientRecordsService.class).getRecordsList(map), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.has("itemList")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("itemList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mRcdData = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(jsonArray, Rcd.class);
                        // filtrationData walks the list assuming ascending action times and relies
                        // on this reversal of the parsed order.
                        Collections.reverse(mRcdData);
                        // 过滤数据
                        filtrationData();
                        // 获取最大值
                        getMaxValue();
                        // 将Rcd转成Entry，并添加到过滤后的List中
                        Rcd2Entry(mRcdData);
                    }
                }
                // Runs on every successful response, including a missing or empty itemList, so
                // initDate is reached even with no records.
                initDate();
            }

            @Override
            public void onFail(Context context, ApiProcess.Params params, JSONObject jsonObject) {
                super.onFail(context, params, jsonObject);
                // On failure only the base handling and a log line run; initDate is not called.
                CommonUtility.DebugLog.e("9527", "数据请求失败。。。。尼玛~~~");
            }
        });
        // super.getData() is called once the request has been handed to mApiProcess, whatever the
        // outcome of that request.
        super.getData();
    }

    /**
     * Keeps only the last record of each calendar day: records collect in mTempList until one
     * falls after the current day's 23:59:59.999, then the last collected one is kept and a new
     * day starts. For example 03-01 08:00, 03-01 20:00 and 03-02 07:00 give 03-01 20:00 and 03-02
     * 07:00. mRcdData must be non-empty, which the caller checks.
     */
    void filtrationData() {
        List<Rcd> mTempList = new ArrayList<>();
        List<Rcd> mShowList = new ArrayList<>();
        long dayEndTime = new DateTime(mRcdData.get(0).getActionTime()).withTime(23, 59, 59, 999).getMillis();
        for (Rcd rcd : mRcdData) {
            if (Long.parseLong(rcd.getAction_time()) <= dayEndTime) {
                mTempList.add(rcd);
            } else {
                // mTempList is never empty here, because the first record always falls within its
                // own day and each new day starts with one record.
                mShowList.add(mTempList.get(mTempList.size() - 1));
                mTempList.clear();
                dayEndTime = new DateTime(rcd.getActionTime()).withTime(23, 59, 59, 999).getMillis();
                mTempList.add(rcd);
            }
        }
        // Flushes the last day, which no later record closes.
        if (mTempList.size() > 0) {
            mShowList.add(mTempList.get(mTempList.size() - 1));
        }
        mRcdData = mShowList;

        // The headline shows the weight of the newest kept record, read before formatData pads the
        // list.
        mTextValue.setText(mRcdData.get(mRcdData.size() - 1).getContent(HWContent.class).weight);
        initMap();
    }

    private void initMap() {
        mMapData.clear();
        for (Rcd rcd : mRcdData) {
            DateTime mDateTime = new DateTime(rcd.getActionTime());
            // After filtering each day appears once, so a put does not replace another record from
            // the same day.
            mMapData.put(mDateTime.toString("MM-dd"), rcd);
        }
        formatData();
    }

    /**
     * Produces exactly 31 entries, one per day from mStartTime; days without a record get an empty
     * Rcd that carries only the action time, and records outside this window are left out.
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


    @Override
    public void getMaxValue() {
        for (Rcd rcd : mRcdData) {
            HWContent content = rcd.getContent(HWContent.class);
            if (content.getWeight() > mMaxRcdValue) {
                mMaxRcdValue = content.getWeight();
            }
        }
    }

    @Override
    public void Rcd2Entry(List<Rcd> rcdList) {
        if (!CommonUtility.Utility.isNull(rcdList) && rcdList.size() > 0) {
            mXLabels.clear();
            mEntry.clear();
            mValues.clear();
            int i = 1;
            mXLabels.add("");
            mValues.add("");
            for (Rcd rcd : rcdList) {
                // Days without content get a zero-height bar and the value "0".
                if (CommonUtility.Utility.isNull(rcd.getContent())) {
                    mValues.add("0");
                    mEntry.add(new BarEntry(i, 0));
                } else {
                    HWContent content = rcd.getContent(HWContent.class);
                    float bldsugarValue = content.getWeight();

                    // The raw weight string is kept for display, while the bar height may be
                    // scaled below.
                    mValues.add(content.weight);
                    // Scaling applies to every bar once any weight exceeds mMaxValue; one day at
                    // 250 kg against the 200 limit sends each bar through setValue.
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
