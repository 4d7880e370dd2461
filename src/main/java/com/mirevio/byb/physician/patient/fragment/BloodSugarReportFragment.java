/*
 * Loads a patient's blood-sugar records and turns them into the report screen's summary, chart and
 * other figures. After the views are built, one request covers the last 90 days. Its reply (tag
 * request_1) is cached in two lists: all filtered records and those from the last 30 days. It is
 * also split into three 30-day buckets whose overall average is passed to initHabView. Later range
 * changes either re-filter those cached lists by a start time, or fetch a custom date range (tag
 * request_2) and show that reply directly without caching it.
 */
package com.mirevio.byb.physician.patient.fragment;

import com.mirevio.byb.physician.R;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.analysis.fragment.BaseBloodSugarReportFragment;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.joda.time.DateTime;

@EFragment
public class BloodSugarReportFragment extends BaseBloodSugarReportFragment {

    @AfterViews
    void afterViews() {
        // The base views must exist before initData, because the request's reply writes into them
        // through setChartData, onDataChanged and initHabView.
        super.initView();
        initData();
    }

    /**
     * Records from the 90-day reply that fall on or after 30 days before today's midnight,
     * including today's; this is the chart source for preset ranges.
     */
    List<Rcd> mRcdBloodSugarData;
    /**
     * Every record of the 90-day reply after Rcd.filterSGData; this is the source for
     * onDataChanged on preset ranges.
     */
    List<Rcd> mRcdData;

    void initData() {
        // The "to" date is today; the "from" date is 90 days before now, both sent as yyyy-MM-dd.
        String endDate = DateTime.now().withTime(0, 0, 0, 0).toString("yyyy-MM-dd");
        String ninety = DateTime.now().minusDays(90).toString("yyyy-MM-dd");
        getBaseData(ninety, endDate, R.id.request_1);
    }

    @Override
    public void getDataByDateType(int type, long startMills, long endMills) {
        // Both cached lists are filtered by startMills alone; records strictly after it are kept,
        // and nothing new is requested.
        setOtherDataByType(startMills);
        setBloodSugarByType(startMills);
    }

    private void setBloodSugarByType(long startTime) {
        List<Rcd> rcdBlood = new ArrayList<Rcd>();
        if (mRcdBloodSugarData != null && mRcdBloodSugarData.size() > 0) {
            for (Rcd rcd : mRcdBloodSugarData) {
                // The comparison is strict, so a record whose action time equals startTime is left
                // out. When nothing is cached yet, the chart still gets an empty list.
                if (rcd.getActionTime() > startTime) {
                    rcdBlood.add(rcd);
                }
            }
        }
        setChartData(rcdBlood);
    }

    private void getBaseData(String startTime, String endTime, int tag) {
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put("patientUserId", mPatientId);
        params.put("to", endTime);
        params.put("from", startTime);
        params.put("type", RecordType.BLOOD.intVal());
        // The reply comes back through onSuccess carrying tag, which decides how it is handled.
        mRequestInterceptor.request(activity, "/weitang/patient_events/doctors/fetch/records", params,
                this, tag, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                // itemList is converted to Rcd objects and passed through Rcd.filterSGData before
                // any bucketing.
                mRcdData = Rcd
                        .filterSGData(CommonUtility.JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"),
                                Rcd.class));
                if (mRcdData != null && mRcdData.size() > 0) {
                    float allTotalBloodValue = 0f;
                    float averageBlood = 0;
                    // Bucket bounds count back from today's midnight, not from now. Each lower
                    // bound is inclusive and each upper bound exclusive.
                    DateTime endDate = DateTime.now().withTime(0, 0, 0, 0);
                    long ninetyLong, sixtyLong, thirtyLong;
                    ninetyLong = endDate.minusDays(90).getMillis();
                    sixtyLong = endDate.minusDays(60).getMillis();
                    thirtyLong = endDate.minusDays(30).getMillis();
                    mRcdBloodSugarData = new ArrayList<Rcd>();
                    List<Rcd> rcdSugarThirty = new ArrayList<Rcd>();// 平均血糖数据
                    List<Rcd> rcdSugarSixty = new ArrayList<Rcd>();
                    List<Rcd> rcdSugarNinety = new ArrayList<Rcd>();
                    for (Rcd rcd : mRcdData) {
                        if (rcd.getActionTime() >= ninetyLong && rcd.getActionTime() < sixtyLong) {
                            rcdSugarNinety.add(rcd);

                        } else if (rcd.getActionTime() >= sixtyLong && rcd.getActionTime() < thirtyLong) {
                            rcdSugarSixty.add(rcd);

                        } else if (rcd.getActionTime() >= thirtyLong) {
                            if (rcd.getActionTime() < endDate.getMillis()) {
                                rcdSugarThirty.add(rcd);
                            }
                            mRcdBloodSugarData.add(rcd);
                        }
                    }
                    // An average is shown only when each of the three buckets holds at least 10
                    // records. For example, 10 readings of 5, 10 of 6 and 10 of 7 give 180 / 30 =
                    // 6.0. Records older than the 90-day bound count in no bucket.
                    if (rcdSugarThirty.size() >= 10 && rcdSugarSixty.size() >= 10 && rcdSugarNinety.size() >= 10) {
                        try {
                            List<Rcd> newRcdData = new ArrayList<Rcd>();
                            newRcdData.addAll(rcdSugarThirty);
                            newRcdData.addAll(rcdSugarSixty);
                            newRcdData.addAll(rcdSugarNinety);
                            int size = newRcdData.size();
                            if (size > 0) {
                                for (Rcd rcd : newRcdData) {
                                    BloodSugarContent content = rcd.getContent(BloodSugarContent.class);
                                    allTotalBloodValue += content.getBloodSugarValue();
                                }
                                averageBlood = allTotalBloodValue / size;
                                initHabView(true, averageBlood);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        initHabView(false, averageBlood);
                    }
                    CommonUtility.DebugLog.log(mRcdBloodSugarData.size() + ">>" + rcdSugarSixty.size() + ">>" + rcdSugarNinety.size()
                            + ">>" + mRcdData.size());

                }
                // Type 1 is passed to the base class to get the start time. The view is then
                // filtered even when the reply was empty, in which case mRcdBloodSugarData keeps
                // whatever it held before.
                long startTime = getStartTimeMillsByType(1);
                setOtherDataByType(startTime);
                setBloodSugarByType(startTime);
                break;
            case R.id.request_2:
                // A custom-range reply goes straight to both views and does not replace the cached
                // 90-day lists.
                List<Rcd> rcds = Rcd.filterSGData(CommonUtility.JSONObjectUtility.convertJSONArray2Array(event.getData()
                        .optJSONArray("itemList"), Rcd.class));
                setOtherDataByList(rcds);
                setChartData(rcds);
                break;
        }
    }

    /**
     * Unlike the chart, this filters the full 90-day list, not only the last 30 days.
     */
    public void setOtherDataByType(long startTime) {
        List<Rcd> rcdBlood = new ArrayList<Rcd>();
        if (mRcdData != null && mRcdData.size() > 0) {
            for (Rcd rcd : mRcdData) {
                if (rcd.getActionTime() > startTime) {
                    rcdBlood.add(rcd);
                }
            }
        }
        setOtherDataByList(rcdBlood);
    }

    public void setOtherDataByList(List<Rcd> rcdBlood) {
        onDataChanged(rcdBlood);
    }

    @Override
    public void selectDate(DateTime start, DateTime end) {
        super.selectDate(start, end);
        // The chosen range is fetched under request_2, so onSuccess shows it without touching the
        // cached lists.
        getBaseData(start.toString("yyyy-MM-dd"), end.toString("yyyy-MM-dd"), R.id.request_2);
    }
}
