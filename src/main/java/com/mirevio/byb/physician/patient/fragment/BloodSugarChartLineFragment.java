/*
 * Shows a line chart for one record type over a date range and the average value of the fetched
 * records. initData reads the record type and mode from arguments and starts at range 0. setRcds
 * turns a range code into a from/to request. onSuccess caches the reply per range, draws it and
 * shows the average. Goal updates and filters redraw from those cached lists without fetching
 * again.
 */
package com.mirevio.byb.physician.patient.fragment;

import com.mirevio.byb.physician.R;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.fragment.BaseChartLineFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 血糖曲线折线图
 *
 */
@EFragment
public class BloodSugarChartLineFragment extends BaseChartLineFragment {

    @Override
    @AfterViews
    public void initData() {
        // Both keys are written by BloodSugarAnalyseFragment's builder calls. The chart view is
        // configured with them before any data is requested.
        mRecordType = getArguments().getInt("RECORDTYPE");
        mIsCal = getArguments().getBoolean("ISCAL");
        mChartView.setType(mRecordType, mIsCal);
        // Range 0 is the one-day range in setRcds.
        changeDataType(0);
        super.initData();
    }

    @Override
    public void setRcds(int type) {
        mType = type;
        mChartView.setManageGoalEntity(mManageGoalEntity);

        // endDate is today at 00:00. endTime adds one day in milliseconds (86,400,000), so the
        // range runs up to the start of tomorrow.
        DateTime endDate = new DateTime().withTime(0, 0, 0, 0);
        long endTime = endDate.getMillis() + (24 * 3600 * 1000L);
        long startTime = 0L;
        // Code 0 gives today only, 1 goes back 7 days and 2 goes back 30 days. Any other code
        // leaves startTime at 0, the epoch. For example, with today as 10th and code 1, "from" is
        // the 3rd and "to" is the 11th.
        switch (type) {
            case 0:
                startTime = endDate.getMillis();
                break;
            case 1:
                startTime = endDate.minusDays(7).getMillis();
                break;
            case 2:
                startTime = endDate.minusDays(30).getMillis();
                break;
        }

        HashMap<String, Object> requestMap = NetUtility.getJSONPostMap();

        // 已选定时间段时优先使用，否则按类型计算的时间段
        if(!CommonUtility.Utility.isNull(mStartTime) && !CommonUtility.Utility.isNull(mEndTime)){
            requestMap.put("from", mStartTime.toString("yyyy-MM-dd"));
            requestMap.put("to", mEndTime.toString("yyyy-MM-dd"));
        }else{
            requestMap.put("from", new DateTime(startTime).toString("yyyy-MM-dd"));
            requestMap.put("to", new DateTime(endTime).toString("yyyy-MM-dd"));
        }

        // The server-side type sent is mRecordType. The range code mType only decides the dates
        // and where the reply is stored.
        getRecordData(requestMap, mRecordType, R.id.request_1);
    }

    /**
     * Adds the patient, a limit of "-1" and the record type to the map. It then sends the request
     * tagged with requestTag, which onSuccess uses to pick the handler.
     */
    private void getRecordData(HashMap<String, Object> requestMap, int type, int requestTag) {
        requestMap.put("patientUserId", mPatientId);
        requestMap.put("limit", "-1");
        requestMap.put("type", type);
        mRequestInterceptor.request(activity, "/weitang/patient_events/doctors/fetch/records", requestMap, this, requestTag, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        JSONObject jsonObject = event.getData();
        switch (event.getTag()) {
            case R.id.request_1:
                // The reply is filed under mType as it is when the reply arrives. If the range
                // changed while waiting, the data lands in the newly selected slot.
                if (jsonObject != null && jsonObject.has("itemList")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("itemList");
                    List<Rcd> rcds = new ArrayList<>();
                    // A missing or empty array leaves an empty list rather than null, so the chart
                    // and the average always receive a list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        rcds = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(jsonArray, Rcd.class);
                    }

                    // The three cached lists let onEvent and filterRcds redraw without another
                    // request. Only the slot for the current range is replaced.
                    switch (mType) {
                        case 0:
                            mTodayList = rcds;
                            break;
                        case 1:
                            mBefore7DaysList = rcds;
                            break;
                        case 2:
                            mBefore30DaysList = rcds;
                            break;
                    }
                    mChartView.setRcdData(mType, rcds);
                    mAverageValue = getAverageValue(rcds);
                } else {
                    mChartView.setRcdData(mType, new ArrayList<Rcd>());
                    mAverageValue = getAverageValue(new ArrayList<Rcd>());
                }
                mTextValue.setText(mAverageValue);
                break;
        }
    }

    /**
     * When a new goal entity arrives, the chart gets the new goal and the cached list for the
     * current range is redrawn. Events without a goal entity are ignored.
     */
    public void onEvent(EventTypeUpdatePatientInfo eventTypeUpdatePatientInfo) {
        if (eventTypeUpdatePatientInfo.mManageGoalEntity != null) {
            mManageGoalEntity = eventTypeUpdatePatientInfo.mManageGoalEntity;
            mChartView.setManageGoalEntity(mManageGoalEntity);
            switch (mType) {
                case 0:
                    mChartView.setRcdData(mType, mTodayList);
                    break;
                case 1:
                    mChartView.setRcdData(mType, mBefore7DaysList);
                    break;
                case 2:
                    mChartView.setRcdData(mType, mBefore30DaysList);
                    break;
            }
        }
    }

    /**
     * Always filters the 30-day cache and draws into range 2. A null entry or the value "-1" shows
     * the whole list. Any other value keeps only records whose bldsugar_situation equals it.
     */
    @Override
    public void filterRcds(Map.Entry entry) {
        mCurrentEntry = entry;
        List<Rcd> tempList = new ArrayList<>();
        if (!CommonUtility.Utility.isNull(mCurrentEntry)) {
            if ("-1".equals(mCurrentEntry.getValue())) {
                tempList.addAll(mBefore30DaysList);
            }else {
                for (Rcd item : mBefore30DaysList) {
                    BloodSugarContent content = item.getContent(BloodSugarContent.class);
                    if (content.bldsugar_situation.equals(mCurrentEntry.getValue())) {
                        tempList.add(item);
                    }
                }
            }
        } else {
            tempList.addAll(mBefore30DaysList);
        }
        mChartView.setRcdData(2, tempList);
    }
}
