/*
 * Turns lists of Rcd records into a date-sectioned, pull-to-refresh list. onCreateView inflates
 * the layout and binds the list and button fields. initData must run after that, because it wires
 * the listeners and adapter onto those views and then requests a refresh. The refresh callbacks
 * reset or advance mCurrentPage before calling getData. operateData groups one page of records by
 * day into mObjects. It appends header and record rows to mRecordSections, clearing earlier rows
 * only when mCurrentPage is 0, and notifies the adapter.
 */
package com.alnedex.pd.bloodsugar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.RCDComparator;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.adapter.BaseAllRecordAdapter;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class BloodSugarLogListFragment extends PDBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    public static String INDEX = "INDEX";
    public static String RECORD_TYPE_OBJECTS = "RECORD_TYPE_OBJECTS";
    public static String ISLOADING = "ISLOADING";

    /**
     * Keys 1 to 7 match Joda's ISO getDayOfWeek (Monday is 1, Sunday is 7), so every parsed date
     * finds a weekday label.
     */
    public final static HashMap<Integer, String> DAY_OF_WEEK = new HashMap<Integer, String>();
    public final static HashMap<Integer, String> TYPE_MAP = new HashMap<Integer, String>();

    static {
        DAY_OF_WEEK.put(1, "一"); // 星期一
        DAY_OF_WEEK.put(2, "二");
        DAY_OF_WEEK.put(3, "三");
        DAY_OF_WEEK.put(4, "四");
        DAY_OF_WEEK.put(5, "五");
        DAY_OF_WEEK.put(6, "六");
        DAY_OF_WEEK.put(7, "日"); //星期天

        TYPE_MAP.put(RecordType.BLOOD.intVal(), "血糖");
        TYPE_MAP.put(RecordType.DRUG.intVal(), "用药");
        TYPE_MAP.put(RecordType.MEAL.intVal(), "饮食");
        TYPE_MAP.put(RecordType.EXERCISE.intVal(), "运动");
        TYPE_MAP.put(RecordType.HBA.intVal(), "糖化");
        TYPE_MAP.put(RecordType.BLDPRESSURE.intVal(), "血压");
        TYPE_MAP.put(RecordType.WH.intVal(), "体重身高");
        TYPE_MAP.put(RecordType.EXAM.intVal(), "检查");
        TYPE_MAP.put(RecordType.ALL.intVal(), "所有");
    }

    public Object[] mRecordTypeObjects = {};

    /**
     * Zero marks the first page; operateData discards previously accumulated rows only in that
     * case, so this must be set before a page's records are processed.
     */
    public int mCurrentPage = 0;

    public BaseAllRecordAdapter mAllRecordAdapter;
    public PullToRefreshListView mRecordListView;
    public EffectColorButton mEffectBtnRcd; // 记录
    public RelativeLayout mLinearBottomBtn1;

    public List<Rcd> records;

    /**
     * Rows for every page loaded so far: header rows built with type 1 and the date key, and
     * record rows built with type 0 and an Rcd.
     */
    public List<SectionRow> mRecordSections = new ArrayList<SectionRow>();

    /**
     * Day groups for the current operateData call only; it is cleared each call, and insertion
     * order preserves the order left by the sort.
     */
    public LinkedHashMap<String, ArrayList<Object>> mObjects = new LinkedHashMap<String, ArrayList<Object>>();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sugar_log_list, null);
        mRecordListView = (PullToRefreshListView) view.findViewById(R.id.base_pullListView);
        mEffectBtnRcd = (EffectColorButton) view.findViewById(R.id.mEffectBtnRcd);
        mLinearBottomBtn1 = (RelativeLayout) view.findViewById(R.id.mLinearBottomBtn1);


        return view;
    }

    /**
     * Uses mRecordListView and activity, so it must follow onCreateView; pull-up loading is off
     * while scroll loading is on, so paging is driven by scrolling to the end.
     */
    public void initData() {
        mRecordListView.setOnRefreshListener(this);
        mRecordListView.setPullLoadEnabled(false);
        mRecordListView.setScrollLoadEnabled(true);

        mRecordListView.setOnItemClickListener(this);

        mAllRecordAdapter = new BaseAllRecordAdapter(activity);
        mRecordListView.setAdapter(mAllRecordAdapter);

        mAllRecordAdapter.updateData(mRecordSections);

        mRecordListView.doPullRefreshing(true);
    }


    public void getData() {
    }

    /**
     * Records are sorted in place before grouping, so the caller's list order changes.
     */
    public void operateData(List<Rcd> records) {
        mObjects.clear();
        Collections.sort(records, new RCDComparator(false));
        DateTime dateTime = null;
        for (Rcd rcd : records) {
            try {
                // Action time is parsed as epoch milliseconds; a record whose time fails to parse
                // is skipped by the empty catch and appears in no group.
                dateTime = new DateTime(Long.parseLong(rcd.getAction_time()));
                // The key is the date text, a two-space separator and the weekday label, so two
                // records on the same calendar day share one group.
                String key = CommonUtility.formatString(dateTime.toString("yyyy-MM-dd"), "  周", DAY_OF_WEEK.get(dateTime.getDayOfWeek()));
                ArrayList<Object> ob;
                if (CommonUtility.Utility.isNull(ob = mObjects.get(key))) {
                    ob = new ArrayList<Object>();
                    mObjects.put(key, ob);
                }

                ob.add(rcd);
            } catch (Exception e) {
            }
        }

        // Later pages keep earlier rows so new rows are appended below them.
        if (mCurrentPage == 0) {
            mRecordSections.clear();
        }

        ArrayList<SectionRow> rows = new ArrayList<SectionRow>();
        int sectionPosition = 0, listPosition = 0;
        boolean isSame = false;
        for (Map.Entry<String, ArrayList<Object>> entries : mObjects.entrySet()) {
            isSame = false; //初始值
            // Checked for each group, but it compares against the last row accumulated before this
            // call, so only a new group for that same day can match it.
            if (mRecordSections.size() > 0) {
                SectionRow row = mRecordSections.get(mRecordSections.size() - 1);
                Rcd tempRcd = (Rcd) row.obj;
                // Reuses dateTime from the parsing loop; a group exists here only if at least one
                // record parsed, so dateTime is set.
                dateTime = dateTime.withMillis(tempRcd.getActionTime());
                String key = CommonUtility.formatString(dateTime.toString("yyyy-MM-dd"), "  周", DAY_OF_WEEK.get(dateTime.getDayOfWeek()));
                String newDataKey = entries.getKey();
                if (key.equals(newDataKey)) { //新加载进来的数据,跟之前的某一天的数据是同一天
                    isSame = true;
                }
            }
            // Example: page 0 with two days of 2 and 1 records gives header(list 0, section 0),
            // item 1 marked first, item 2, header(list 3, section 1), item 4 marked first.
            if (!isSame) { //不是同一天,需要加一个 section
                SectionRow section = new SectionRow(1, entries.getKey());
                section.sectionPosition = sectionPosition;
                section.listPosition = listPosition++;
                rows.add(section);
            }

            ArrayList<Object> object = entries.getValue();
            int counter = 0;
            for (Object rcd : object) {
                SectionRow item = new SectionRow(0, rcd);
                // Marks the first record of each group, including a group merged under an earlier
                // page's header.
                if (counter == 0) {
                    item.isFirst = true;
                }
                item.sectionPosition = sectionPosition;
                item.listPosition = listPosition++;
                rows.add(item);
                counter++;
            }
            sectionPosition++;
        }
        // Rows are staged in a separate list and appended in one step after all groups are built.
        mRecordSections.addAll(rows);
        mAllRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the next operateData replace all rows instead of appending.
        mCurrentPage = 0;
        getData();
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // A nonzero page makes operateData append its rows after those already shown.
        mCurrentPage++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
