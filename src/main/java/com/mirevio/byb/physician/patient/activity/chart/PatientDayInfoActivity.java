/*
 * Shows one day of a patient's blood sugar records as a chart plus eight time-of-day slot views,
 * and lets the user pick another day from a calendar. After the views are bound, initData stores
 * the patient id and calls getData. getData sends two requests for mFromDate: one fills the chart,
 * and the other returns the day's records, which initView sorts into the slot views. The calendar
 * is built on the first tap of the title area, and a per-year list of dates that have records is
 * fetched to mark its days. Picking a day that has data rewrites mFromDate and calls getData
 * again. Every request, title and parsed DateTime reads mFromDate, so it must hold a yyyy-MM-dd
 * string.
 */
package com.mirevio.byb.physician.patient.activity.chart;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.entity.DotSugar;
import com.mirevio.byb.physician.patient.view.PatientDayItemRecordInfoView;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.api.IPatientRecordsService;
import com.alnedex.pd.bloodsugar.views.BloodSugarChartView;
import com.alnedex.pd.calendar.CalendarView;
import com.alnedex.pd.calendar.CalendarView_;
import com.alnedex.pd.calendar.DayView;
import com.alnedex.pd.calendar.MonthView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.fragment.BaseChartLineFragment;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 血糖记录界面
 */
@EActivity(R.layout.activity_patient_day_info)
public class PatientDayInfoActivity extends WBaseActivity implements MonthView.OnDayItemClickListener, CalendarView.OnCalendarViewListener, BaseChartLineFragment.OnDataChangeListener {

    /**
     * Fixed clock times indexed by bldsugar_situation in getSugars, paired by position with mins;
     * for example, index 1 gives hours[1]=7 and mins[1]=30, so 07:30.
     */
    private int[] hours = {3, 7, 10, 11, 14, 17, 19, 22};
    private int[] mins = {0, 30, 0, 30, 0, 30, 0, 0};

    /**
     * One slot view for each of the eight time windows that initView cuts the day into; each
     * receives only the records whose action time falls in its window.
     */
    @ViewById(R.id.am3Stub)
    PatientDayItemRecordInfoView mAm3Stub;

    @ViewById(R.id.beforeBreakfast)
    PatientDayItemRecordInfoView mBeforeBreakfast;

    @ViewById(R.id.afterBreakfast)
    PatientDayItemRecordInfoView mAfterBreakfast;

    @ViewById(R.id.beforeLunch)
    PatientDayItemRecordInfoView mBeforeLunch;

    @ViewById(R.id.afterLunch)
    PatientDayItemRecordInfoView mAfterLunch;

    @ViewById(R.id.beforeDinner)
    PatientDayItemRecordInfoView mBeforeDinner;

    @ViewById(R.id.afterDinner)
    PatientDayItemRecordInfoView mAfterDinner;

    @ViewById(R.id.beforeSleep)
    PatientDayItemRecordInfoView mBeforeSleep;

    @ViewById(R.id.linear_calendarView)
    public LinearLayout mLinearCalendarView;

    @Extra
    public String mFromDate;

    /**
     * Stays null until the title area is first tapped, so onBackPressed and onClick check for null
     * before using it.
     */
    CalendarView mCalendarView;

    FragmentManager mFragmentManager;

    @ViewById(R.id.blood_sugar_chart_view)
    BloodSugarChartView mChartView;

    /**
     * Reusable buckets filled by initView; initThis clears them first, so loading a new day
     * replaces the old records instead of appending to them.
     */
    private List<Rcd> am3StubRecords = new ArrayList<>();
    private List<Rcd> beforeBreakfastRecords = new ArrayList<>();
    private List<Rcd> afterBreakfastRecords = new ArrayList<>();
    private List<Rcd> beforeLunchRecords = new ArrayList<>();
    private List<Rcd> afterLunchRecords = new ArrayList<>();
    private List<Rcd> beforeDinnerRecords = new ArrayList<>();
    private List<Rcd> afterDinnerRecords = new ArrayList<>();
    private List<Rcd> beforeSleepRecords = new ArrayList<>();

    /**
     * Starts this screen with its extras. The patient must not be null, because initData reads its
     * id right away, and fromDate must be yyyy-MM-dd, because it is parsed as a DateTime and its
     * first four characters are read as the year.
     */
    public static final void go2Page(Context context, String fromDate, Patient mPatient, ManageGoalEntity mManageGoalEntity) {
        PatientDayInfoActivity_.intent(context)
                .mManageGoalEntity(mManageGoalEntity)
                .mPatient(mPatient)
                .mFromDate(fromDate)
                .start();
    }

    @AfterViews
    public void initData() {
        // Set before getData, because both day requests and the year request send this id.
        mPatientId = mPatient.getUserIdStrForDoctor();
        initActionBar();
        mActionBar.setNavTitle(mFromDate);
        mScaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.pull_loading_scale_big_small);
        mActionBar.setImageNavCenterResource(R.drawable.icon_arrow_down);

        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction();

        mChartView.setManageGoalEntity(mManageGoalEntity);
        // Runs both day requests; the slot views stay empty until the request_1 result reaches
        // onSuccess.
        getData();
    }

    private void getData() {
        // The chart data comes through mApiProcess with its own callback, while the slot records
        // come back through onSuccess tagged request_1, so the two finish independently.
        setChartData(mFromDate);
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put("patientUserId", mPatientId);
        params.put("from", mFromDate);
        params.put("to", mFromDate);
        mRequestInterceptor.request(activity, "/weitang/patient_events/doctors/fetch/records", params, this, R.id.request_1, true);
    }

    @Click(R.id.ll_nav_center)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_center:
                // Builds and attaches the calendar lazily on the first tap; later taps only show
                // or hide the same instance.
                if (CommonUtility.Utility.isNull(mCalendarView)) {
                    mCalendarView = CalendarView_.build(activity);
                    mCalendarView.setMinMaxYear(2000, -1);
                    mCalendarView.setOnCalendarViewListener(this);

                    mCalendarView.setOnDayItemClickListener(this);
                    mCalendarView.setFlagDisable(0);
                    mCalendarView.setHeadBackgroundColor(R.color.theme_color);
                    mLinearCalendarView.addView(mCalendarView);
                    mCalendarView.show();
                    // Year data is fetched only while mJSONArray is null or empty; once a year
                    // list has arrived, reopening the calendar reuses what it already cached.
                    if (!CommonUtility.Utility.isNull(mJSONArray) && mJSONArray.length() > 0) {
                    } else {
                        // Takes the year from the first four characters of mFromDate, so
                        // yyyy-MM-dd yields yyyy for both the request and the calendar's year
                        // setup.
                        getPatientRecordsDate(Integer.parseInt(mFromDate.substring(0, 4)));
                        mCalendarView.initYearData(Integer.parseInt(mFromDate.substring(0, 4)));
                    }
                } else {
                    if (mCalendarView.isShown()) {
                        mCalendarView.toggle();
                    } else {
                        mCalendarView.show();
                        if (!CommonUtility.Utility.isNull(mJSONArray) && mJSONArray.length() > 0) {

                        } else {
                            getPatientRecordsDate(Integer.parseInt(mFromDate.substring(0, 4)));
                            mCalendarView.initYearData(Integer.parseInt(mFromDate.substring(0, 4)));
                            // On reopening, this also moves the calendar back to the currently
                            // shown day, which the first-open branch does not do.
                            mCalendarView.setDateTime(new DateTime(mFromDate));
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * The request is limited to blood records for a single day. The chart is always anchored at
     * mFromDate, not at the date argument, and getData passes mFromDate for both.
     */
    private void setChartData(String date) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", date);
        params.put("to", date);
        params.put("patientUserId", mPatientId);
        params.put("limit", "-1");
        params.put("type", RecordType.BLOOD.intVal());
        mApiProcess.execute(activity, ServiceManager.createService(activity, IPatientRecordsService.class).getRecordsList(params), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // There are three outcomes: items present gives parsed records, an empty itemList
                // gives an empty list with the day's date, and a null result or missing itemList
                // gives the two-argument call with no date.
                if (!(data == null || !data.has("itemList"))) {
                    JSONArray itemListJSONArray = data.optJSONArray("itemList");
                    if (!CommonUtility.Utility.isNull(itemListJSONArray) && itemListJSONArray.length() > 0) {
                        List<Rcd> rcdList = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(itemListJSONArray, Rcd.class);
                        mChartView.setRcdData(0, rcdList, new DateTime(mFromDate));
                    } else {
                        mChartView.setRcdData(0, new ArrayList<Rcd>(), new DateTime(mFromDate));
                    }
                } else {
                    mChartView.setRcdData(0, new ArrayList<Rcd>());
                }
            }

            @Override
            public void onFail(Context activity, ApiProcess.Params params, JSONObject data) {
                super.onFail(activity, params, data);
                CommonUtility.DebugLog.e("9527", "数据请求失败。。。。尼玛~~~");
            }
        });
    }

    /**
     * Splits the records into eight half-open windows on mFromDate's day. Each later branch's
     * not-after test repeats what the earlier else already ensures. For example, a 09:30 record is
     * not before 05:00 or 08:00 but is before 10:00, so it lands in afterBreakfast. A record at or
     * after 23:59:59.999 matches no branch and is dropped.
     */
    private void initView(List<Rcd> sugarRecords) {
        DateTime timeForm = new DateTime(mFromDate);
        DateTime am3StubDate = timeForm.withTime(5, 0, 0, 0);
        DateTime beforeBreakfastDate = timeForm.withTime(8, 0, 0, 0);
        DateTime afterBreakfastDate = timeForm.withTime(10, 0, 0, 0);
        DateTime beforeLunchDate = timeForm.withTime(12, 0, 0, 0);
        DateTime afterLunchDate = timeForm.withTime(16, 0, 0, 0);
        DateTime beforeDinnerDate = timeForm.withTime(18, 0, 0, 0);
        DateTime afterDinnerDate = timeForm.withTime(21, 0, 0, 0);
        DateTime beforeSleepDate = timeForm.withTime(23, 59, 59, 999);
        // Must run before the loop; otherwise the previous day's records would still be in the
        // buckets and in the slot views.
        initThis();

        for (Rcd sugar : sugarRecords) {
            // Any earlier instant, including one from a previous day, counts as this first window,
            // because it has no lower bound.
            if (am3StubDate.isAfter(sugar.getActionTime())) { // before 5:00
                am3StubRecords.add(sugar);
            } else if (!am3StubDate.isAfter(sugar.getActionTime()) && beforeBreakfastDate.isAfter(sugar.getActionTime())) { // 5:00 - 8:00
                beforeBreakfastRecords.add(sugar);
            } else if (!beforeBreakfastDate.isAfter(sugar.getActionTime()) && afterBreakfastDate.isAfter(sugar.getActionTime())) { // 8:00 - 10:00
                afterBreakfastRecords.add(sugar);
            } else if (!afterBreakfastDate.isAfter(sugar.getActionTime()) && beforeLunchDate.isAfter(sugar.getActionTime())) {  // 10:00 - 12:00
                beforeLunchRecords.add(sugar);
            } else if (!beforeLunchDate.isAfter(sugar.getActionTime()) && afterLunchDate.isAfter(sugar.getActionTime())) {  // 12:00 - 16:00
                afterLunchRecords.add(sugar);
            } else if (!afterLunchDate.isAfter(sugar.getActionTime()) && beforeDinnerDate.isAfter(sugar.getActionTime())) {  // 16:00 - 18:00
                beforeDinnerRecords.add(sugar);
            } else if (!beforeDinnerDate.isAfter(sugar.getActionTime()) && afterDinnerDate.isAfter(sugar.getActionTime())) {  // 18:00 - 21:00
                afterDinnerRecords.add(sugar);
            } else if (!afterDinnerDate.isAfter(sugar.getActionTime()) && beforeSleepDate.isAfter(sugar.getActionTime())) {  // 21:00 - 23:59:59 睡前
                beforeSleepRecords.add(sugar);
            }
        }


        // Every slot is anchored to the action bar before it gets its data.
        mAm3Stub.setBelowView(mActionBar);
        mBeforeBreakfast.setBelowView(mActionBar);
        mAfterBreakfast.setBelowView(mActionBar);
        mBeforeLunch.setBelowView(mActionBar);
        mAfterLunch.setBelowView(mActionBar);
        mBeforeDinner.setBelowView(mActionBar);
        mAfterDinner.setBelowView(mActionBar);
        mBeforeSleep.setBelowView(mActionBar);

        mAm3Stub.setData(am3StubRecords);
        mBeforeBreakfast.setData(beforeBreakfastRecords);
        mAfterBreakfast.setData(afterBreakfastRecords);
        mBeforeLunch.setData(beforeLunchRecords);
        mAfterLunch.setData(afterLunchRecords);
        mBeforeDinner.setData(beforeDinnerRecords);
        mAfterDinner.setData(afterDinnerRecords);
        mBeforeSleep.setData(beforeSleepRecords);
    }

    /**
     * Clears both the record buckets and the child views of the slot views, so initView starts
     * from empty state on every reload.
     */
    private void initThis() {
        am3StubRecords.clear();
        beforeBreakfastRecords.clear();
        afterBreakfastRecords.clear();
        beforeLunchRecords.clear();
        afterLunchRecords.clear();
        beforeDinnerRecords.clear();
        afterDinnerRecords.clear();
        beforeSleepRecords.clear();

        mAm3Stub.removeAllViews();
        mBeforeBreakfast.removeAllViews();
        mAfterBreakfast.removeAllViews();
        mBeforeLunch.removeAllViews();
        mAfterLunch.removeAllViews();
        mBeforeDinner.removeAllViews();
        mAfterDinner.removeAllViews();
        mBeforeSleep.removeAllViews();
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        JSONObject data = event.getData();
        switch (event.getTag()) {
            case R.id.request_1:
                // If itemList is missing, nothing changes, and the slot views keep whatever day
                // they last showed; an empty list only shows a toast.
                if (!(data == null || !data.has("itemList"))) {
                    JSONArray itemListJSONArray = data.optJSONArray("itemList");
                    if (!CommonUtility.Utility.isNull(itemListJSONArray) && itemListJSONArray.length() > 0) {
                        List<Rcd> rcdList = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(itemListJSONArray, Rcd.class);
                        initView(rcdList);
                        mActionBar.setNavTitle(mFromDate);
                    } else {
                        CommonUtility.UIUtility.toast(activity, mFromDate + "没有相关的数据");
                    }
                }
                break;
            case R.id.request_2:
                // Stored on the field, because onClick uses it to decide whether the year list
                // still has to be fetched.
                mJSONArray = data.optJSONArray("itemList");
                if (!CommonUtility.Utility.isNull(mJSONArray) && mJSONArray.length() > 0) {
                    initSpecYearData(mJSONArray);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sorts in place with a bubble sort on hour and then minute, returning the same list; a null
     * list is returned unchanged. For example, (10:00, 07:30, 07:00) becomes (07:00, 07:30,
     * 10:00).
     */
    private List<DotSugar> getAllOrderSugarRecord(List<DotSugar> sugarRecords) {
        if (!CommonUtility.Utility.isNull(sugarRecords)) {
            for (int i = 0; i < sugarRecords.size() - 1; i++) {
                for (int j = 0; j < sugarRecords.size() - i - 1; j++) {

                    if (sugarRecords.get(j).hour > sugarRecords.get(j + 1).hour) {
                        DotSugar temp = sugarRecords.get(j);
                        sugarRecords.set(j, sugarRecords.get(j + 1));
                        sugarRecords.set(j + 1, temp);
                    } else if (sugarRecords.get(j).hour == sugarRecords.get(j + 1).hour) {
                        if (sugarRecords.get(j).min > sugarRecords.get(j + 1).min) {
                            DotSugar temp = sugarRecords.get(j);
                            sugarRecords.set(j, sugarRecords.get(j + 1));
                            sugarRecords.set(j + 1, temp);
                        }
                    }
                }
            }
        }

        return sugarRecords;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty. Otherwise it returns one
     * DotSugar for each record whose numeric type equals the blood type; a non-numeric type throws
     * NumberFormatException.
     */
    private List<DotSugar> getAllSugarRecord(List<Rcd> mRcds) {
        List<DotSugar> sugarRecords = null;
        if (!CommonUtility.Utility.isNull(mRcds) && mRcds.size() > 0) {
            sugarRecords = new ArrayList<>();
            for (int i = 0; i < mRcds.size(); i++) {
                Rcd rcd = mRcds.get(i);
                int intType = Integer.parseInt(rcd.getType());
                if (Integer.parseInt(rcd.getType()) == RecordType.BLOOD.intVal()) {
                    sugarRecords.add(getSugars(rcd));
                }
            }
        }

        return sugarRecords;
    }

    /**
     * If the record has no blood sugar content, the DotSugar comes back with default fields.
     * Situation 8 uses the record's real action time, situation 9 shares index 0 of hours and
     * mins, and any other value indexes the arrays directly, so it must be 0 to 7.
     */
    private DotSugar getSugars(Rcd rcd) {
        DotSugar sugar = new DotSugar();
        BloodSugarContent sugarContent = rcd.getContent(BloodSugarContent.class);
        if (!CommonUtility.Utility.isNull(sugarContent)) {
            sugar.bldsugar_value = Float.parseFloat(sugarContent.bldsugar_value);
            sugar.bldsugar_situation = Integer.parseInt(sugarContent.bldsugar_situation);

            if (sugar.bldsugar_situation != 8) {
                sugar.hour = hours[sugar.bldsugar_situation != 9 ? sugar.bldsugar_situation : 0];
                sugar.min = mins[sugar.bldsugar_situation != 9 ? sugar.bldsugar_situation : 0];
            } else {
                Calendar c = Calendar.getInstance();
                // Here action_time is read as epoch milliseconds, and the hour and minute come
                // from the device's default time zone.
                c.setTimeInMillis(Long.parseLong(rcd.getAction_time()));

                sugar.hour = c.get(Calendar.HOUR_OF_DAY);
                sugar.min = c.get(Calendar.MINUTE);
            }
            sugar.color = mManageGoalEntity.getBloodSugarValueColor(sugarContent.bldsugar_situation, Float.parseFloat(sugarContent.bldsugar_value));
            sugar.type = mManageGoalEntity.checkSugarType(sugarContent.bldsugar_situation, Float.parseFloat(sugarContent.bldsugar_value));
        }
        return sugar;
    }

    private Animation mScaleAnimation;
    JSONArray mJSONArray;

    /**
     * Runs on the UI thread, so the network callbacks may call it directly. Hiding switches the
     * icon to the up arrow, which reflects the calendar being open; onDismiss switches it back
     * down.
     */
    @UiThread
    public void isShowProgressBar(boolean isShow) {
        if (isShow) {
            mActionBar.getImageNavCenter().loadLocalDrawable(R.drawable.pull_loading_11);
            mActionBar.getImageNavCenter().startAnimation(mScaleAnimation);
        } else {
            mActionBar.setImageNavCenterResource(R.drawable.icon_arrow_up);
            mActionBar.getImageNavCenter().clearAnimation();
        }
    }

    @UiThread
    public void initSpecYearData(JSONArray mJSONArray) {
        // Groups the dates by their first seven characters, so yyyy-MM-dd is filed under yyyy-MM,
        // which is the month key the calendar caches by. An entry that cannot be read or is
        // shorter than seven characters throws inside the try and is skipped.
        Map<String, List<String>> map = new HashMap<>();
        for (int i = 0; i < mJSONArray.length(); i++) {
            try {
                String date = mJSONArray.getString(i);
                String key = date.substring(0, 7);

                List<String> dateTimes = map.get(key);
                if (CommonUtility.Utility.isNull(dateTimes)) {
                    dateTimes = new ArrayList<>();
                    map.put(key, dateTimes);
                }
                dateTimes.add(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (Map.Entry entry : map.entrySet()) {
            String key = (String) entry.getKey();
            mCalendarView.cacheCurrentMonthData(key, (List<String>) entry.getValue());
        }
        // The spinner is stopped only here, so a year response with no dates leaves it running.
        isShowProgressBar(false);
        mCalendarView.notifyDataChanged();
    }

    /**
     * Starts the spinner before the request. The report URL uses the templated path, while the
     * request itself substitutes the real patient id and year.
     */
    private void getPatientRecordsDate(int year) {
        isShowProgressBar(true);
        HashMap<String, Object> params = NetUtility.getJSONCacheGetMap(activity);
        NetUtility.addReportUrl(params, "/patient_events/doctors/{patientUserId}/records/{year}");
        mRequestInterceptor.request(activity, String.format("/weitang/patient_events/doctors/%s/records/%s", mPatientId, year), params, this, R.id.request_2, false);
    }

    /**
     * Each year the calendar moves to triggers a fresh fetch, which replaces mJSONArray and caches
     * that year's months.
     */
    @Override
    public void onYearChanged(int year) {
        getPatientRecordsDate(year);
    }

    @Override
    public void onDayItemClick(DayView dayView) {
        // The day view's tag is taken to be a DateTime. mFromDate is updated even when the day has
        // no data, so the title area's next year lookup uses the picked day.
        mFromDate = ((DateTime) dayView.getTag()).toString("yyyy-MM-dd");
        if (dayView.isHasData()) {
            mCalendarView.dismiss();
            getData();
        } else {
            CommonUtility.UIUtility.toast(activity, CommonUtility.formatString(mFromDate.toString(), "没有记录数据！"));
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {
        mActionBar.setImageNavCenterResource(R.drawable.icon_arrow_down);
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in order: an open calendar closes first, then any slot view
        // that consumes the press, and only after that does the activity finish.
        if (!CommonUtility.Utility.isNull(mCalendarView) && mCalendarView.isShown()) {
            mCalendarView.toggle();
        } else {
            if (!setViewHide())
                super.onBackPressed();
        }
    }

    /**
     * The checks short-circuit, so only the first slot view that reports it handled back gets the
     * press, and the ones after it are not asked.
     */
    private boolean setViewHide() {
        return mAm3Stub.onBackPressed()
                || mBeforeBreakfast.onBackPressed()
                || mAfterBreakfast.onBackPressed()
                || mBeforeLunch.onBackPressed()
                || mAfterLunch.onBackPressed()
                || mBeforeDinner.onBackPressed()
                || mAfterDinner.onBackPressed()
                || mBeforeSleep.onBackPressed();
    }

    @Override
    public void onDataChanged(List<Rcd> mDataSource, int index) {

    }
}
