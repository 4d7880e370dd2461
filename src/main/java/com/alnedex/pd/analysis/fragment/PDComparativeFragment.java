/*
 * Shows a week-by-week comparison of the patient's blood sugar data. Each week is a header row
 * with fingertip and sensor standard rates, followed by one row per day, newest first. Loading
 * runs in a fixed order: afterView fetches the sleep plan, initTimeTable builds the adapter from
 * it and calls initData, and fetchData then reads the range from the local database on a
 * background thread. Load-more steps back one week at a time. Sync, record and time-table events
 * reload the list or patch single rows. mLoadingMore and mReloadPending hold back a reload until a
 * running load-more has merged.
 */
package com.alnedex.pd.analysis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.TimeLogger;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.pullrecyclerview.PtrClassicFrameLayout;
import com.alnedex.common.widget.pullrecyclerview.loadmore.OnLoadMoreListener;
import com.alnedex.common.widget.pullrecyclerview.recyclerview.RecyclerAdapterWithHF;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.adapter.ComparativeAdapter;
import com.alnedex.pd.analysis.entity.ComparativeDataBean;
import com.alnedex.pd.analysis.entity.ComparativeParentBean;
import com.alnedex.pd.analysis.entity.TimeTable;
import com.alnedex.pd.analysis.view.ComparativeItemDecoration;
import com.alnedex.pd.api.ISleepPlanService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.bloodsugar.event.EventTypeRecord;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.db.entity.RequestRecord;
import com.alnedex.pd.db.entity.SGSugarRecord;
import com.alnedex.pd.db.entity.SGSugarRecordDao;
import com.alnedex.pd.event.EventTypeSetTimeTable;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.sync.event.EventTypeSync;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONObject;

@EFragment
public class PDComparativeFragment extends PDBaseFragment implements ComparativeAdapter.IClickCallback, RcdLogDialogFragment.RcdLogOnItemClickLister {
    @ViewById
    public PtrClassicFrameLayout mLayoutContainer;
    @ViewById
    public RecyclerView mRecyclerView;
    @ViewById
    public View mImageRcdBloodSugar;//记录血糖
    /**
     * Header/footer wrapper around the ComparativeAdapter. It is null until a time table loads,
     * which is why every notify call checks it.
     */
    RecyclerAdapterWithHF mComparativeAdapter;
    /**
     * Bounds of the latest fetch. loadMore moves both back by one week, starting from
     * mStartDateTime.
     */
    private DateTime mEndDateTime;
    private DateTime mStartDateTime;
    public RcdLogDialogFragment mRcdLogDialogFragment;
    /**
     * Flat row list handed to the adapter in initTimeTable and afterwards only changed in place,
     * never reassigned. Type 0 rows are week headers and type 1 rows hold one day.
     */
    private List<ComparativeParentBean> mComparativeParentBeans = new ArrayList<>();
    RcdDao mRcdDao;
    SGSugarRecordDao mSGSugarRecordDao;
    TimeTable mTimeTable;
    /**
     * True from a load-more request until its rows are merged on the UI thread.
     */
    private boolean mLoadingMore;
    /**
     * Set when a sync arrives during load-more. The merge then runs initData once.
     */
    private boolean mReloadPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comparative, null);
    }

    @AfterViews
    public void afterView() {
        mRcdDao = mApplication.getDaoSession().getRcdDao();
        mSGSugarRecordDao = mApplication.getDaoSession().getSGSugarRecordDao();
        if (isPatientClient) {
            mImageRcdBloodSugar.setVisibility(View.VISIBLE);
        } else {
            mImageRcdBloodSugar.setVisibility(View.GONE);
        }
        // The container itself is disabled here. Load-more is switched on separately in
        // initTimeTable, once the adapter exists.
        mLayoutContainer.setEnabled(false);
        LoadingView.show(activity);
        getTimeTable();
    }

    public void initData() {
        // On a Wednesday, the end is that day at 23:59:59.999 and the start is the previous week's
        // Monday at 00:00, nine days earlier. So the first fetch covers last week plus this week
        // so far.
        mEndDateTime = DateTime.now().withTime(23, 59, 59, 999);//设置为23:59:59
        mStartDateTime = DateTime.now().withDayOfWeek(1).minusDays(7).withTime(0, 0, 0, 0);//上周一 0点
        fetchData(mStartDateTime, mEndDateTime, true);
    }

    /*作息表*/
    private void getTimeTable() {
        // Cache key for the last successful response, read back when the request fails.
        final String partUrl = "/weitang/patientDietSleepPlan/list/" + mPatient.getUserIdStr();
        mApiProcess.executeWithoutShowErrorAndDialog(activity, ServiceManager.createService(activity, ISleepPlanService.class).getSleepPlan(mPatient.getUserIdStr()), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Only the domain object is used and cached. If it is missing, initTimeTable gets
                // null and builds nothing.
                JSONObject mJsonObject = data.optJSONObject("domain");
                initTimeTable(mJsonObject);
                RequestRecord.saveRequestRecord(activity, partUrl, mJsonObject);
            }

            @Override
            public void onFail(Context context, ApiProcess.Params params, JSONObject error) {
                super.onFail(context, params, error);
                // Falls back to the cached plan. With no cache there is no adapter and fetchData
                // never runs, so the loading view has to be hidden here.
                RequestRecord requestRecord = RequestRecord.getRequestRecord(activity, partUrl);
                JSONObject cachedJsonObject = requestRecord == null ? null : requestRecord.getResultJSONObject();
                initTimeTable(cachedJsonObject);
                if (cachedJsonObject == null)
                    LoadingView.hide(activity);
            }
        });
    }

    /**
     * Builds the adapter, layout manager, load-more listener and item decoration, then starts the
     * first fetch. For a null plan it does nothing.
     */
    private void initTimeTable(JSONObject mJsonObject) {
        if (mJsonObject != null) {
            mTimeTable = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(mJsonObject, TimeTable.class);
            ComparativeAdapter comparativeAdapter = new ComparativeAdapter(activity, mPatient, mManageGoalEntity, mTimeTable);
            comparativeAdapter.updateData(mComparativeParentBeans);
            comparativeAdapter.setClickCallback(this);
            mComparativeAdapter = new RecyclerAdapterWithHF(comparativeAdapter);
            mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            mLayoutContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    // Steps back one week. The new end is one millisecond before the old start,
                    // that is Sunday 23:59:59.999, and the new start is the Monday 00:00 of that
                    // same week.
                    mEndDateTime = mStartDateTime.minusMillis(1);
                    mStartDateTime = mEndDateTime.withDayOfWeek(1).withTime(0, 0, 0, 0);
                    CommonUtility.DebugLog.e("mark", "====>>>mStartDateTime:" + mStartDateTime.toString("yyyy-MM-dd") + "------mEndDateTime:" + mEndDateTime.toString("yyyy-MM-dd"));
                    mLoadingMore = true;
                    fetchData(mStartDateTime, mEndDateTime, false);
                }
            });
            mRecyclerView.addItemDecoration(new ComparativeItemDecoration(activity, mComparativeAdapter));

            mRecyclerView.setAdapter(mComparativeAdapter);
            mLayoutContainer.setLoadMoreEnable(true);

            initData();
        }
    }

    /**
     * Runs on a background thread. It walks the range day by day from the end back to the start
     * and groups the days by week of year into headers carrying standard rates. It then flattens
     * headers and days into rows and passes them to notifyDataSetChanged. With isFirst the rows
     * replace the list; otherwise they are appended.
     */
    @Background
    public void fetchData(DateTime startDateTime, DateTime endDateTime, boolean isFirst) {
        long startMills = startDateTime.getMillis();
        long endMills = endDateTime.getMillis();

        //从结束日期起倒序逐天读取，按周分组
        Map<Integer, ComparativeParentBean> comparativeParentBeanMap = new LinkedHashMap<>();
        // Stepping back a day at a time from the end visits the days newest first, down to the
        // start day.
        for (long mills = endMills; mills >= startMills; mills = mills - DateUtils.DAY_IN_MILLIS) {
            DateTime dateTime = new DateTime(mills);
            // The LinkedHashMap keeps weeks in the order they are first met, so the newest week
            // comes first.
            ComparativeParentBean comparativeParentBean = comparativeParentBeanMap.get(dateTime.getWeekOfWeekyear());
            if (comparativeParentBean == null) {
                comparativeParentBean = new ComparativeParentBean();
                DateTime start = dateTime.withDayOfWeek(1).withTime(0, 0, 0, 0);
                DateTime end;
                // The current week ends today at 23:59:59.999 and gets the this-week label.
                // Earlier weeks run Monday to Sunday and are labelled with their MM/dd range.
                if (dateTime.getWeekOfWeekyear() == DateTime.now().getWeekOfWeekyear() && dateTime.getWeekyear() == DateTime.now().getWeekyear()) {
                    end = DateTime.now().withTime(23, 59, 59, 999);
                    comparativeParentBean.setGroupName("本周");
                } else {
                    end = dateTime.withDayOfWeek(7).withTime(23, 59, 59, 999);
                    comparativeParentBean.setGroupName(start.toString("MM/dd") + " - " + end.toString("MM/dd"));
                }
                comparativeParentBean.setDateTime(start, end);
                TimeLogger timeLogger = new TimeLogger("xx", "test");
                // Both rates query the database over the whole week span, once per header.
                comparativeParentBean.setFingertipStandardRate(Rcd.getFingertipStandardRate(activity, mPatientId, start.getMillis(), end.getMillis(), mManageGoalEntity));
                timeLogger.addSplit("fingertip standardrate end");
                comparativeParentBean.setSgStandardRate(SGSugarRecord.getSGStandardRate(activity, mPatientId, start.getMillis(), end.getMillis()));
                timeLogger.addSplit("sgsugar standardrate end");
                timeLogger.dumpToLog();
                comparativeParentBeanMap.put(dateTime.getWeekOfWeekyear(), comparativeParentBean);
            }

            List<ComparativeDataBean> comparativeDataBeans = comparativeParentBean.getComparativeDataBeans();
            if (comparativeDataBeans == null) {
                comparativeDataBeans = new ArrayList<>();
                comparativeParentBean.setComparativeDataBeans(comparativeDataBeans);
            }
            comparativeDataBeans.add(ComparativeDataBean.getComparativeDataBean(activity, dateTime, mPatientId));
        }

        List<ComparativeParentBean> tempComparativeParentBeans = new ArrayList<>();
        for (Map.Entry<Integer, ComparativeParentBean> entry : comparativeParentBeanMap.entrySet()) {
            ComparativeParentBean comparativeParentBean = entry.getValue();
            // Type 0 marks a header. Each of its days follows as its own type 1 row, in the
            // newest-first order they were added.
            comparativeParentBean.setType(0);
            tempComparativeParentBeans.add(comparativeParentBean);
            for (ComparativeDataBean comparativeDataBean : comparativeParentBean.getComparativeDataBeans()) {
                tempComparativeParentBeans.add(new ComparativeParentBean(comparativeDataBean, 1));
            }
        }
        notifyDataSetChanged(isFirst, tempComparativeParentBeans);
    }

    @UiThread
    public void notifyDataSetChanged(boolean isFirst, List<ComparativeParentBean> comparativeParentBeans) {
        // If the adapter does not exist yet, the rows are dropped and only the loading view and
        // the container are reset.
        LoadingView.hide(activity);
        if (mComparativeAdapter != null) {
            if (isFirst) {
                mComparativeParentBeans.clear();
                mComparativeParentBeans.addAll(comparativeParentBeans);
                mComparativeAdapter.notifyDataSetChanged();
            } else {
                mLoadingMore = false;
                // New rows go after the existing ones, so only the inserted range is notified. For
                // example, 20 existing rows plus 8 new ones notifies positions 20 through 27.
                int positionStart = mComparativeParentBeans.size();
                mComparativeParentBeans.addAll(comparativeParentBeans);
                mComparativeAdapter.notifyItemRangeInserted(positionStart, comparativeParentBeans.size());
                // A sync that arrived during load-more is applied now, which restarts the list
                // from the first two weeks.
                if (mReloadPending) {
                    mReloadPending = false;
                    initData();
                }
            }
        }
        if (mLayoutContainer != null)
            mLayoutContainer.doComplete();
    }

    /**
     * Fetch or sync events reload from scratch. While a load-more is in flight, the reload waits
     * until that load has merged, so its appended rows do not land on the new list.
     */
    public void onEventMainThread(EventTypeSync event) {
        if (event.isFetch() || event.isSync()) {
            if (mLoadingMore)
                mReloadPending = true;
            else
                initData();
        }
    }

    /**
     * Only record events that carry an Rcd are handled. The tag says whether it is a blood sugar
     * record.
     */
    public void onEventMainThread(EventTypeRecord event) {
        if (event.getObject() != null && event.getObject() instanceof Rcd) {
            Rcd rcd = (Rcd) event.getObject();
            refreshItem(rcd, event.getTag() == RecordType.BLOOD.intVal());
        }
    }

    /**
     * For blood sugar records, every header whose span holds the action time gets its fingertip
     * rate recomputed. The day row for that date is rebuilt and marked open. Headers come before
     * their days, so the header is updated before the scan stops at the first matching day.
     */
    public void refreshItem(Rcd rcd, boolean isBloodSugarRcd) {
        DateTime actionTimeDateTime = rcd.getActionTimeDateTime();
        for (int i = 0; i < mComparativeParentBeans.size(); i++) {
            ComparativeParentBean comparativeParentBean = mComparativeParentBeans.get(i);
            if (isBloodSugarRcd && comparativeParentBean.getType() == 0 && comparativeParentBean.isContainerRcdActionTime(actionTimeDateTime)) {
                DateTime start = comparativeParentBean.getStartDateTime();
                DateTime end = comparativeParentBean.getEndDateTime();
                int fingertipStandardRate = Rcd.getFingertipStandardRate(activity, mPatientId, start.getMillis(), end.getMillis(), mManageGoalEntity);
                comparativeParentBean.setFingertipStandardRate(fingertipStandardRate);
                if (mComparativeAdapter != null)
                    mComparativeAdapter.notifyItemChanged(i, comparativeParentBean);
            }
            if (comparativeParentBean.getType() == 1) {
                ComparativeDataBean comparativeDataBean = comparativeParentBean.getComparativeDataBean();
                DateTime dateTime = comparativeDataBean.getDateTime();
                // Days are matched by their yyyy-MM-dd string, ignoring the time of day.
                if (dateTime.toString("yyyy-MM-dd").equals(actionTimeDateTime.toString("yyyy-MM-dd"))) {
                    comparativeDataBean = ComparativeDataBean.getComparativeDataBean(activity, dateTime, mPatientId);
                    comparativeDataBean.setOpen(true);
                    comparativeParentBean.setComparativeDataBean(comparativeDataBean);
                    if (mComparativeAdapter != null)
                        mComparativeAdapter.notifyItemChanged(i, comparativeParentBean);
                    return;
                }
            }
        }
    }

    @Override
    public void showRcdListDialog(ArrayList<Rcd> rcds, String title, int type) {
        mRcdLogDialogFragment = RcdLogDialogFragment_.builder().arg("mRcds", rcds).arg("mTitle", title).arg("mManageGoalEntity", mManageGoalEntity).build();
        mRcdLogDialogFragment.setRcdLogOnItemClickLister(this);
        mRcdLogDialogFragment.show(getFragmentManager(), null);
        if (isPatientClient) {
            switch (type) {
                case 0:
                    PDApplication.mReport.saveOnClick(activity, new ActionInfo("10511", "1001", 525));
                    break;
                case 1:
                    PDApplication.mReport.saveOnClick(activity, new ActionInfo("10511", "1001", 526));
                    break;
                case 2:
                    PDApplication.mReport.saveOnClick(activity, new ActionInfo("10511", "1001", 527));
                    break;
                case 3:
                    PDApplication.mReport.saveOnClick(activity, new ActionInfo("10511", "1001", 528));
                    break;
            }
        }
    }

    @Click
    public void mImageRcdBloodSugar() {
        // Starts the record screen through an intent action string rather than a class reference.
        activity.startActivity(new Intent("com.evdetec.patient.record.activity.RcdBloodSugarActivity_"));
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10511", "1001", 529));
    }

    /**
     * A changed time table reloads the first two weeks through initData.
     */
    public void onEventMainThread(EventTypeSetTimeTable event) {
        initData();
    }

    @Override
    public void onItemClick(Rcd rcd) {
        // Picking a record closes the dialog, if one was opened.
        if (mRcdLogDialogFragment != null)
            mRcdLogDialogFragment.dismiss();
    }

    /**
     * Layout manager that catches IndexOutOfBoundsException thrown during child layout and prints
     * the stack trace instead of letting it propagate.
     */
    public class WrapLinearLayoutManager extends LinearLayoutManager {
        public WrapLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
