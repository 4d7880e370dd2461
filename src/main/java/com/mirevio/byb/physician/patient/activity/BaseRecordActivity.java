package com.mirevio.byb.physician.patient.activity;

import android.os.Bundle;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.sectionlist.PinnedSectionListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.db.entity.RCDComparator;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.adapter.BaseAllRecordAdapter;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.joda.time.DateTime;

/**
 * Loads one patient's records of a given type and shows them in a pinned-section list grouped by
 * day. Subclasses call initData after the layout exists, attach mAdapter to mRecordListView, then
 * call getData. The response tagged request_1 reaches onSuccess, which passes the parsed Rcd list
 * to operateData. operateData sorts the records and groups them by a day key in mObjects. It then
 * flattens them into mRecordSections as header rows and item rows, the list the adapter was given.
 */
@EActivity
public class BaseRecordActivity extends WBaseActivity {
    /**
     * Maps Joda-Time ISO day-of-week values, 1 for Monday through 7 for Sunday, to the Chinese
     * numerals used in day headers.
     */
    public static final HashMap<Integer, String> DAY_OF_WEEK = new HashMap<Integer, String>();
    /**
     * Maps RecordType integer codes to display names.
     */
    public static final HashMap<Integer, String> TYPE_MAP = new HashMap<Integer, String>();

    static {
        DAY_OF_WEEK.put(1, "一");
        DAY_OF_WEEK.put(2, "二");
        DAY_OF_WEEK.put(3, "三");
        DAY_OF_WEEK.put(4, "四");
        DAY_OF_WEEK.put(5, "五");
        DAY_OF_WEEK.put(6, "六");
        DAY_OF_WEEK.put(7, "日");

        TYPE_MAP.put(RecordType.BLOOD.intVal(), "血糖");
        TYPE_MAP.put(RecordType.DRUG.intVal(), "用药");
        TYPE_MAP.put(RecordType.MEAL.intVal(), "饮食");
        TYPE_MAP.put(RecordType.EXERCISE.intVal(), "运动");
        TYPE_MAP.put(RecordType.MOOD.intVal(), "心情");
        TYPE_MAP.put(RecordType.BLDPRESSURE.intVal(), "血压");
        TYPE_MAP.put(RecordType.WH.intVal(), "体重身高");
        TYPE_MAP.put(RecordType.EXAM.intVal(), "检查");
        TYPE_MAP.put(RecordType.ALL.intVal(), "所有");
    }

    PinnedSectionListView mRecordListView;

    BaseAllRecordAdapter mAdapter;

    public List<SectionRow> mRecordSections = new ArrayList<SectionRow>();
    /**
     * Keyed by the formatted day string. LinkedHashMap keeps insertion order, which follows the
     * sorted record order.
     */
    public LinkedHashMap<String, ArrayList<Object>> mObjects = new LinkedHashMap<String, ArrayList<Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain listView_record, because initData looks it up by that id.
        setContentView(R.layout.activity_base_record);
    }

    /**
     * Must run after setContentView. The adapter receives the mRecordSections list itself, so
     * operateData can refill that list and notify the adapter without rebinding.
     */
    public void initData() {
        mRecordListView = (PinnedSectionListView) findViewById(R.id.listView_record);
        mRecordListView.setShadowVisible(false);
        mAdapter = new BaseAllRecordAdapter(activity);
        mAdapter.updateData(mRecordSections);
    }

    public void getData(int recordType) {
        HashMap<String, Object> requestMap = NetUtility.getJSONPostMap();
        requestMap.put("patientUserId", mPatientId);
        requestMap.put("limit", "-1");

        requestMap.put("type", recordType);

        // Tags the request with request_1, the only tag onSuccess handles.
        mRequestInterceptor.request(activity, "/weitang/patient_events/doctors/fetch/records", requestMap, this, R.id.request_1, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1:
                // Converts the "itemList" JSON array into Rcd objects by reflection.
                List<Rcd> rcds = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(event.getData().optJSONArray("itemList"), Rcd.class);
                operateData(rcds);
                break;
        }
    }

    public void operateData(List<Rcd> records) {
        // An empty or null result returns early, so the previously shown sections stay on screen.
        if (records == null || records.isEmpty()) return;

        // Sorting first means day keys enter mObjects in comparator order, which becomes the
        // section order.
        Collections.sort(records, new RCDComparator());
        mObjects.clear();

        DateTime dateTime = null;
        for (Rcd rcd : records) {
            try {
                // action_time is parsed as epoch milliseconds; a record whose time cannot be
                // parsed is caught and skipped.
                dateTime = new DateTime(Long.parseLong(rcd.getAction_time()));
                // Builds a key shaped "yyyy-MM-dd  周三", the date, two spaces, 周 and the weekday
                // numeral; records on the same calendar day share a key.
                String key = dateTime.toString("yyyy-MM-dd") + "  周" + DAY_OF_WEEK.get(dateTime.getDayOfWeek());


                ArrayList<Object> ob = mObjects.get(key);
                if (CommonUtility.Utility.isNull(ob)) {
                    ob = new ArrayList<Object>();
                    mObjects.put(key, ob);
                }
                ob.add(rcd);
            } catch (Exception e) {
                continue;
            }

        }

        // Sections are rebuilt from scratch on every response.
        mRecordSections.clear();
        ArrayList<SectionRow> rows = new ArrayList<SectionRow>();
        int sectionPosition = 0;
        int listPosition = 0;
        for (Map.Entry<String, ArrayList<Object>> entries : mObjects.entrySet()) {
            boolean isSame = false;
            if (mRecordSections.size() > 0) {
                SectionRow row = mRecordSections.get(mRecordSections.size() - 1);
                Rcd tempRcd = (Rcd) row.obj;
                dateTime = dateTime.withMillis(Long.parseLong(tempRcd.getAction_time()));
                String key = dateTime.toString("yyyy-MM-dd") + "  周" + DAY_OF_WEEK.get(dateTime.getDayOfWeek());
                String newDataKey = entries.getKey();
                if (key.equals(newDataKey)) {
                    isSame = true;
                } else {
                    isSame = false;
                }
            }
            if (!isSame) {
                String key = entries.getKey();
                // A header row has type 1 and carries the day string; item rows below have type 0
                // and carry the Rcd.
                SectionRow section = new SectionRow(1, key);
                section.sectionPosition = sectionPosition;
                // listPosition numbers every row, headers included, while sectionPosition numbers
                // groups. For example, two days with 2 and 1 records give header(0,0), item(0,1),
                // item(0,2), header(1,3), item(1,4).
                section.listPosition = listPosition++;
                rows.add(section);
            }

            ArrayList<Object> object = entries.getValue();
            int counter = 0;
            for (Object rcd : object) {
                SectionRow item = new SectionRow(0, rcd);
                if (counter == 0) {
                    // Only the first record of each day group is flagged isFirst.
                    item.isFirst = true;
                }
                item.sectionPosition = sectionPosition;
                item.listPosition = listPosition++;
                rows.add(item);
                counter++;
            }
            sectionPosition++;
        }

        // Filling the same list the adapter holds, then notifying it, refreshes the visible rows.
        mRecordSections.addAll(rows);
        mAdapter.notifyDataSetChanged();
    }

}
