/*
 * Loads the doctor's weekly service schedule from one of two endpoints, chosen by mIsPhone, and
 * shows the hours covered on each weekday plus the weekly total. Taps on a day open the per-day
 * editor, and the right button opens a preview. The schedule arrives in onSuccess, which stores it
 * in mScheduleList and adds each day's hours into mTimeCount; onClick does nothing until that list
 * exists. The per-day editor receives the same request URL. An EventServiceSchedule event clears
 * mTimeCount and fetches again, so the totals are rebuilt from nothing. setSchedule turns a day's
 * time ranges into hours in half-hour steps, and setCountShow formats the total.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.service.entity.ScheduleItem;
import com.mirevio.byb.physician.personal.service.entity.ScheduleList;
import com.mirevio.byb.physician.personal.service.event.EventServiceSchedule;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_service_time)
public class ServiceTimeActivity extends WBaseActivity {

    /**
     * Phone mode picks the request URL, the titles and the tips text in initData.
     */
    @Extra
    public boolean mIsPhone;
    @ViewById(R.id.itemLayout_monday)
    ItemLayout mMonday;
    @ViewById(R.id.itemLayout_tuesday)
    ItemLayout mTuesday;
    @ViewById(R.id.itemLayout_wednesday)
    ItemLayout mWednesday;
    @ViewById(R.id.itemLayout_thursday)
    ItemLayout mThursday;
    @ViewById(R.id.itemLayout_friday)
    ItemLayout mFriday;
    @ViewById(R.id.itemLayout_saturday)
    ItemLayout mSaturday;
    @ViewById(R.id.itemLayout_sunday)
    ItemLayout mSunday;
    @ViewById(R.id.text_time_count)
    TextView mTextTimeCount;
    @ViewById(R.id.text_tips)
    TextView mTextTips;

    /**
     * Set once in initData; refreshes reuse it and it is passed to the per-day editor.
     */
    private String mRequestUrl;
    private ScheduleList mScheduleList;
    /**
     * Running weekly total in hours. Only onEventMainThread resets it, so each onSuccess adds onto
     * whatever it already holds.
     */
    private float mTimeCount = 0;
    private String mPreviewTitle;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setTextNavRight("预览");
        if (mIsPhone) {
            mRequestUrl = "/weitang/services/doctors/service_schedule";
            mActionBar.setNavTitle("电话预期在线时间设置");
            mPreviewTitle = "电话在线服务时间预览";
            mTextTips.setText("此服务时间为您预期可以给患者提供电话咨询的时间");
        } else {
            mRequestUrl = "/weitang/doctors/service_schedule";
            mActionBar.setNavTitle("预期在线时间设置");
            mPreviewTitle = "在线服务时间预览";
            mTextTips.setText("此服务时间为您预期可以在线给糖友提供服务的时间，仅供糖友参考！");
        }
        // onSuccess handles the response and fills the rows.
        mRequestInterceptor.request(activity, mRequestUrl, NetUtility.getJSONGetMap(), this);
    }

    @Override
    @Click({R.id.ll_nav_right, R.id.itemLayout_monday, R.id.itemLayout_tuesday, R.id.itemLayout_wednesday, R.id.itemLayout_thursday, R.id.itemLayout_friday, R.id.itemLayout_saturday, R.id.itemLayout_sunday})
    public void onClick(View v) {
        String week = "";
        int weekNo = 0;
        ArrayList<ScheduleItem> scheduleLists = new ArrayList<>();
        // Until the schedule has loaded, taps are ignored completely, including the base class
        // click handling.
        if (!CommonUtility.Utility.isNull(mScheduleList)) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.itemLayout_monday:
                    week = "周一";
                    weekNo = 1;
                    scheduleLists = mScheduleList.MONDAY;
                    break;
                case R.id.itemLayout_tuesday:
                    week = "周二";
                    weekNo = 2;
                    scheduleLists = mScheduleList.TUESDAY;
                    break;
                case R.id.itemLayout_wednesday:
                    week = "周三";
                    weekNo = 3;
                    scheduleLists = mScheduleList.WEDNESDAY;
                    break;
                case R.id.itemLayout_thursday:
                    week = "周四";
                    weekNo = 4;
                    scheduleLists = mScheduleList.THURSDAY;
                    break;
                case R.id.itemLayout_friday:
                    week = "周五";
                    weekNo = 5;
                    scheduleLists = mScheduleList.FRIDAY;
                    break;
                case R.id.itemLayout_saturday:
                    week = "周六";
                    weekNo = 6;
                    scheduleLists = mScheduleList.SATURDAY;
                    break;
                case R.id.itemLayout_sunday:
                    week = "周日";
                    weekNo = 7;
                    scheduleLists = mScheduleList.SUNDAY;
                    break;
                // The preview leaves weekNo at 0, so no day editor is opened below.
                case R.id.ll_nav_right:
                    ServiceTimePreviewActivity_.intent(activity).mScheduleList(mScheduleList).mTitle(mPreviewTitle).start();
                    break;
            }
            // Day rows set weekNo from 1 (Monday) to 7 (Sunday); the editor gets that day's list,
            // which is null if the parsed schedule had none for that day.
            if (weekNo != 0) {
                ServiceTimeSettingActivity_.intent(activity).mWeek(week).mDayOfWeek(weekNo).mScheduleList(scheduleLists).mRequestUrl(mRequestUrl).start();
            }
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // Every successful response is parsed here whatever its tag; the schedule sits under the
        // "domain" key.
        JSONObject jsonObject = event.getData().optJSONObject("domain");
        mScheduleList = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObject, ScheduleList.class);
        // If the conversion gives null, the rows and total keep their previous text, and clicks
        // are ignored again.
        if (mScheduleList != null) {
            // A day with items shows its hours and adds them to the total; setSchedule runs twice
            // on the same list and gives the same value both times. A null or empty day shows 0
            // hours and adds nothing.
            if (mScheduleList.MONDAY != null && mScheduleList.MONDAY.size() > 0) {
                mMonday.getTextRight1().setText(setSchedule(mScheduleList.MONDAY) + "小时");
                mTimeCount += setSchedule(mScheduleList.MONDAY);
            } else {
                mMonday.getTextRight1().setText("0小时");
            }
            if (mScheduleList.TUESDAY != null && mScheduleList.TUESDAY.size() > 0) {
                mTuesday.getTextRight1().setText(setSchedule(mScheduleList.TUESDAY) + "小时");
                mTimeCount += setSchedule(mScheduleList.TUESDAY);
            } else {
                mTuesday.getTextRight1().setText("0小时");
            }
            if (mScheduleList.WEDNESDAY != null && mScheduleList.WEDNESDAY.size() > 0) {
                mWednesday.getTextRight1().setText(setSchedule(mScheduleList.WEDNESDAY) + "小时");
                mTimeCount += setSchedule(mScheduleList.WEDNESDAY);
            } else {
                mWednesday.getTextRight1().setText("0小时");
            }
            if (mScheduleList.THURSDAY != null && mScheduleList.THURSDAY.size() > 0) {
                mThursday.getTextRight1().setText(setSchedule(mScheduleList.THURSDAY) + "小时");
                mTimeCount += setSchedule(mScheduleList.THURSDAY);
            } else {
                mThursday.getTextRight1().setText("0小时");
            }
            if (mScheduleList.FRIDAY != null && mScheduleList.FRIDAY.size() > 0) {
                mFriday.getTextRight1().setText(setSchedule(mScheduleList.FRIDAY) + "小时");
                mTimeCount += setSchedule(mScheduleList.FRIDAY);
            } else {
                mFriday.getTextRight1().setText("0小时");
            }
            if (mScheduleList.SATURDAY != null && mScheduleList.SATURDAY.size() > 0) {
                mSaturday.getTextRight1().setText(setSchedule(mScheduleList.SATURDAY) + "小时");
                mTimeCount += setSchedule(mScheduleList.SATURDAY);
            } else {
                mSaturday.getTextRight1().setText("0小时");
            }
            if (mScheduleList.SUNDAY != null && mScheduleList.SUNDAY.size() > 0) {
                mSunday.getTextRight1().setText(setSchedule(mScheduleList.SUNDAY) + "小时");
                mTimeCount += setSchedule(mScheduleList.SUNDAY);
            } else {
                mSunday.getTextRight1().setText("0小时");
            }
            // Example: Monday at 8 and Tuesday at 6.5 give 14.5, shown as "14.5小时"; a total of
            // 14.0 shows as "14小时".
            mTextTimeCount.setText(setCountShow(mTimeCount) + "小时");
        }

    }

    // counts distinct half-hour slots covered by the items and returns the total in hours
    private float setSchedule(List<ScheduleItem> lists) {
        // Each slot is keyed by its start hour in steps of 0.5. Halves are exact in float, so
        // equal slots from overlapping items merge in the set. Example: 09:00-11:00 and
        // 10:00-12:00 give 9, 9.5, 10, 10.5, 11 and 11.5, which is six slots and 3 hours.
        HashSet<Float> hashSet = new HashSet<>();
        for (ScheduleItem item : lists) {
            // Times must have the form "H:MM" with a colon; a missing part or a non-number throws
            // from the split indexing or from parseFloat.
            float startHoure = Float.parseFloat(item.startTime.split(":")[0]);
            float startMinute = Float.parseFloat(item.startTime.split(":")[1]);
            float endHoure = Float.parseFloat(item.endTime.split(":")[0]);
            float endMinute = Float.parseFloat(item.endTime.split(":")[1]);
            // An end of 00:00 after a nonzero start hour means midnight, so 22:00-00:00 covers 22
            // to 24, two hours. A start hour of 0 keeps the end at 0, so 00:00-00:00 adds nothing.
            if (endHoure == 0 && startHoure != 0)
                endHoure = 24;
            // Any nonzero minute becomes a half hour: start 09:15 becomes 9.5 and end 10:45
            // becomes 10.5, so 09:15-10:45 counts slots 9.5 and 10, one hour.
            if (startMinute != 0)
                startHoure = (float) (startHoure + 0.5);
            if (endMinute != 0)
                endHoure = (float) (endHoure + 0.5);
            // An end at or before the start adds no slots.
            for (float i = startHoure; i < endHoure; i = (float) (i + 0.5)) {
                hashSet.add(i);
            }
        }
        return hashSet.size() / 2f;
    }

    private String setCountShow(float countTime) {
        // Locale.US fixes the decimal separator as a dot, so the split below works; totals are
        // multiples of 0.5, so one decimal shows them exactly.
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        String value = df.format(countTime).toString();
        // Drops a ".0" suffix: 14.0 becomes "14", while 7.5 stays "7.5".
        if (value.split("\\.")[1].equals("0")) {
            value = value.split("\\.")[0];
        }
        return value;
    }

    public void onEventMainThread(EventServiceSchedule e) {
        // The total is reset before fetching again, because onSuccess adds to the running total.
        mTimeCount = 0;
        mRequestInterceptor.request(activity, mRequestUrl, NetUtility.getJSONGetMap(), this);
    }

}
