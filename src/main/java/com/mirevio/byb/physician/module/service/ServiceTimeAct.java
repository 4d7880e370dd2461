/*
 * Shows a weekly service-time schedule: it fetches a ScheduleList through NetWorkBusiness, writes
 * each weekday's covered hours into that day's ItemLayout, and writes the weekly sum into
 * mTimeCount. Tapping a day opens ServiceTimeSettingAct with that day's items, a label and a day
 * number from 1 to 7. The right navbar button opens ServiceTimePreviewAct with the whole list.
 * timeCount is shared between the fetch callback and the reload paths, so each reload must reset
 * it to zero first, as initData and onEvent do. The activity stays registered on the default
 * EventBus from onCreate to onDestroy, so each EventServiceSchedule triggers a reload.
 */
package com.mirevio.byb.physician.module.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ScheduleItem;
import com.mirevio.byb.physician.model.ScheduleList;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.service.event.EventServiceSchedule;
import com.alnedex.common.widget.ItemLayout;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;

public class ServiceTimeAct extends BaseAct_inclTop {

	/**
	 * Request code sent with every startActivityForResult call to ServiceTimeSettingAct.
	 */
	public final static int SETTING_SERVICE_TIME = 1001;
	private ItemLayout mMonday;
	private ItemLayout mTuesday;
	private ItemLayout mWednesday;
	private ItemLayout mThursday;
	private ItemLayout mFriday;
	private ItemLayout mSaturday;
	private ItemLayout mSunday;
	private Context mContext;
	private TextView mTimeCount;
	/**
	 * Running weekly total in hours, built up day by day inside the fetch callback.
	 */
	private float timeCount = 0;
	/**
	 * Stays null until a fetch returns a non-null result; onClick uses it to gate the day rows.
	 */
	private ScheduleList scheduleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_time);
		mContext = this;
		if (initNavbar()) {
			initTop("预期在线时间设置", "预览");
		}
		// Paired with unregister in onDestroy; without that pairing the bus would keep delivering
		// events to a destroyed activity.
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	private void initView() {
		mTimeCount = (TextView) findViewById(R.id.time_count);
		mMonday = (ItemLayout) findViewById(R.id.monday);
		mTuesday = (ItemLayout) findViewById(R.id.tuesday);
		mWednesday = (ItemLayout) findViewById(R.id.wednesday);
		mThursday = (ItemLayout) findViewById(R.id.thursday);
		mFriday = (ItemLayout) findViewById(R.id.friday);
		mSaturday = (ItemLayout) findViewById(R.id.saturday);
		mSunday = (ItemLayout) findViewById(R.id.sunday);

		// All seven rows route to onClick, which dispatches on the view id.
		mMonday.setOnClickListener(this);
		mTuesday.setOnClickListener(this);
		mWednesday.setOnClickListener(this);
		mThursday.setOnClickListener(this);
		mFriday.setOnClickListener(this);
		mSaturday.setOnClickListener(this);
		mSunday.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initData() {
		// Starts the sum from zero, because the callback only adds to it.
		timeCount = 0;
		getServiceSchedule();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is not read here; totals are refreshed when onEvent receives an
		// EventServiceSchedule.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		// Day taps are ignored until the schedule has loaded, because each case reads a field of
		// scheduleList; navbar taps still pass through.
		if (scheduleList == null && (id == R.id.monday || id == R.id.tuesday || id == R.id.wednesday
				|| id == R.id.thursday || id == R.id.friday || id == R.id.saturday || id == R.id.sunday)) {
			return;
		}
		switch (v.getId()) {
			case R.id.monday:
				intent.putExtra("week", "周一");
				intent.setClass(this, ServiceTimeSettingAct.class);
				intent.putExtra("schedule", scheduleList.MONDAY);
				// Day numbers run from Monday = 1 to Sunday = 7.
				intent.putExtra("dayOfWeek", 1);
				startActivityForResult(intent, SETTING_SERVICE_TIME);
				break;
			case R.id.tuesday:
				intent.putExtra("week", "周二");
				intent.setClass(this, ServiceTimeSettingAct.class);
				intent.putExtra("schedule", scheduleList.TUESDAY);
				intent.putExtra("dayOfWeek", 2);
				startActivityForResult(intent, SETTING_SERVICE_TIME);
				break;
			case R.id.wednesday:
				intent.putExtra("week", "周三");
				intent.setClass(this, ServiceTimeSettingAct.class);
				intent.putExtra("schedule", scheduleList.WEDNESDAY);
				intent.putExtra("dayOfWeek", 3);
				startActivityForResult(intent, SETTING_SERVICE_TIME);
				break;
			case R.id.thursday:
				intent.putExtra("week", "周四");
				intent.setClass(this, ServiceTimeSettingAct.class);
				intent.putExtra("schedule", scheduleList.THURSDAY);
				intent.putExtra("dayOfWeek", 4);
				startActivityForResult(intent, SETTING_SERVICE_TIME);
				break;
			case R.id.friday:
				intent.putExtra("week", "周五");
				intent.setClass(this, ServiceTimeSettingAct.class);
				intent.putExtra("schedule", scheduleList.FRIDAY);
				intent.putExtra("dayOfWeek", 5);
				startActivityForResult(intent, SETTING_SERVICE_TIME);
				break;
			case R.id.saturday:
				intent.putExtra("week", "周六");
				intent.setClass(this, ServiceTimeSettingAct.class);
				intent.putExtra("schedule", scheduleList.SATURDAY);
				intent.putExtra("dayOfWeek", 6);
				startActivityForResult(intent, SETTING_SERVICE_TIME);
				break;
			case R.id.sunday:
				intent.putExtra("week", "周日");
				intent.setClass(this, ServiceTimeSettingAct.class);
				intent.putExtra("schedule", scheduleList.SUNDAY);
				intent.putExtra("dayOfWeek", 7);
				startActivityForResult(intent, SETTING_SERVICE_TIME);
				break;
			case R.id.btn_navbar_l:
			case R.id.imgbtn_navbar_l:
				finish();
				break;
			case R.id.btn_navbar_r:
			case R.id.imgbtn_navbar_r:
				intent.setClass(this, ServiceTimePreviewAct.class);
				// Sent under the key that ServiceTimePreviewAct reads back.
				intent.putExtra("scheduleList", this.scheduleList);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	private void getServiceSchedule() {
		NetWorkBusiness.getDataSync(mContext, NetWorkBusiness.get_service_schedule, new OnProcessComplete<ScheduleList>() {
			@Override
			public void complete(ScheduleList result) {
				// A null result leaves every label unchanged and keeps the day rows disabled.
				scheduleList = result;
				if (scheduleList != null) {
					// A null or empty day shows "0小时" and adds nothing to the total. setSchedule
					// runs twice per day, once for the label and once for the sum. The label shows
					// the float text, so 1.5 gives "1.5小时" and 2 gives "2.0小时".
					if (scheduleList.MONDAY != null && scheduleList.MONDAY.size() > 0) {
						mMonday.getTextRight1().setText(setSchedule(scheduleList.MONDAY) + "小时");
						timeCount += setSchedule(scheduleList.MONDAY);
					} else {
						mMonday.getTextRight1().setText("0小时");
					}
					if (scheduleList.TUESDAY != null && scheduleList.TUESDAY.size() > 0) {
						mTuesday.getTextRight1().setText(setSchedule(scheduleList.TUESDAY) + "小时");
						timeCount += setSchedule(scheduleList.TUESDAY);
					} else {
						mTuesday.getTextRight1().setText("0小时");
					}

					if (scheduleList.WEDNESDAY != null && scheduleList.WEDNESDAY.size() > 0) {
						mWednesday.getTextRight1().setText(setSchedule(scheduleList.WEDNESDAY) + "小时");
						timeCount += setSchedule(scheduleList.WEDNESDAY);
					} else {
						mWednesday.getTextRight1().setText("0小时");
					}

					if (scheduleList.THURSDAY != null && scheduleList.THURSDAY.size() > 0) {
						mThursday.getTextRight1().setText(setSchedule(scheduleList.THURSDAY) + "小时");
						timeCount += setSchedule(scheduleList.THURSDAY);
					} else {
						mThursday.getTextRight1().setText("0小时");
					}

					if (scheduleList.FRIDAY != null && scheduleList.FRIDAY.size() > 0) {
						mFriday.getTextRight1().setText(setSchedule(scheduleList.FRIDAY) + "小时");
						timeCount += setSchedule(scheduleList.FRIDAY);
					} else {
						mFriday.getTextRight1().setText("0小时");
					}

					if (scheduleList.SATURDAY != null && scheduleList.SATURDAY.size() > 0) {
						mSaturday.getTextRight1().setText(setSchedule(scheduleList.SATURDAY) + "小时");
						timeCount += setSchedule(scheduleList.SATURDAY);
					} else {
						mSaturday.getTextRight1().setText("0小时");
					}

					if (scheduleList.SUNDAY != null && scheduleList.SUNDAY.size() > 0) {
						mSunday.getTextRight1().setText(setSchedule(scheduleList.SUNDAY) + "小时");
						timeCount += setSchedule(scheduleList.SUNDAY);
					} else {
						mSunday.getTextRight1().setText("0小时");
					}
					// The total goes through setCountShow, so a whole number loses its ".0": 8.0
					// shows as "8小时".
					mTimeCount.setText(setCountShow(timeCount) + "小时");
				}
			}
		});
	}

	// Counts the distinct half-hour slots covered by the items and returns them as hours
	private float setSchedule(List<ScheduleItem> list) {
		// Slots are keyed by their start in hours (9.5 means 9:30), so overlapping items are
		// counted once. Halves are exact in float, so the set's equality checks match.
		HashSet<Float> timeSet = new HashSet<Float>();
		for (ScheduleItem scheduleItem : list) {
			// Times must be "HH:mm"; a missing colon or a non-numeric part throws.
			float startHoure = Float.parseFloat(scheduleItem.startTime.split(":")[0]);
			float startMinute = Float.parseFloat(scheduleItem.startTime.split(":")[1]);
			float endHoure = Float.parseFloat(scheduleItem.endTime.split(":")[0]);
			float endMinute = Float.parseFloat(scheduleItem.endTime.split(":")[1]);
			// An end of 00:00 after a start other than midnight means midnight at the end of the
			// day: 22:00-00:00 becomes 22 to 24, which is 4 slots.
			if (endHoure == 0 && startHoure != 0) {
				endHoure = 24;
			}
			// Any nonzero minute is rounded to the half hour, so 09:15 and 09:30 both start at
			// 9.5.
			if (startMinute != 0) {
				startHoure += 0.5;
			}
			if (endMinute != 0) {
				endHoure += 0.5;
			}
			// The range is half-open, with the start included and the end excluded. An end at or
			// before the start adds nothing. 09:30-11:00 adds 9.5, 10 and 10.5.
			for (float i = startHoure; i < endHoure; i += 0.5) {
				timeSet.add(i);
			}
		}

		// Two slots make one hour: 3 slots give 1.5.
		return timeSet.size() / 2f;
	}

	/**
	 * EventBus calls this for each posted EventServiceSchedule, matched by the method name and
	 * parameter type. The reset stops the refetch from adding onto the old total.
	 */
	public void onEvent(EventServiceSchedule event) {
		timeCount = 0;
		getServiceSchedule();
	}

	private String setCountShow(float countData) {
		// The value is formatted to one decimal place, and a trailing ".0" is then dropped: 7.5
		// gives "7.5", while 8 gives "8.0" and then "8".
		DecimalFormat df = new DecimalFormat("#0.0");
		String countStr = df.format(countData).toString();
		String[] countStrs = countStr.split("\\.");
		if (countStrs.length > 1 && countStrs[1].equals("0")) {
			countStr = countStrs[0];
		}
		return countStr;
	}

}
