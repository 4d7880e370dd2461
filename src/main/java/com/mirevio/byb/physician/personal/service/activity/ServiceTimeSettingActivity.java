/*
 * Lets the user build and edit the list of time slots for one day of the week, then saves the
 * whole list with that day to the URL passed in as an extra. A three-column wheel (start, a fixed
 * label, end) is opened either for a new slot or for the tapped row, and mIndex records which one.
 * onValueSelected checks that start is before end and that the range overlaps no other slot, then
 * appends or overwrites an entry in mScheduleList. Row deletion arrives as an EventServiceTime
 * posted by the list adapter and is confirmed before removal. Edits stay local until save
 * succeeds, which posts EventServiceSchedule and closes the screen.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.service.adapter.ServiceTimeListAdapter;
import com.mirevio.byb.physician.personal.service.entity.ScheduleItem;
import com.mirevio.byb.physician.personal.service.event.EventServiceSchedule;
import com.mirevio.byb.physician.personal.service.event.EventServiceTime;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.effect.button.BaseTextView;
import com.alnedex.common.widget.wheel.bean.WheelItemEntity;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting_time)
public class ServiceTimeSettingActivity extends WBaseActivity implements
		ThreeWheelView.OnWheelValueSelectedListener, AdapterView.OnItemClickListener {
	@ViewById(R.id.list)
	ListView mListView;
	@Extra
	public String mRequestUrl;
	/**
	 * Edited in place by add, edit and delete, and this same list is what the save request sends.
	 */
	@Extra
	public ArrayList<ScheduleItem> mScheduleList;
	@Extra
	public int mDayOfWeek;
	@Extra
	public String mWeek = "";
	@Bean
	WheelViewUtility mWheelViewUtility;
	/**
	 * The three wheel columns: start times from R.array.date, a one-item label column, and end
	 * times from the same array.
	 */
	private WheelItemEntity mItemEntityFrom, mItemEntityLabel, mItemEntityTo;
	private ServiceTimeListAdapter mAdapter;
	/**
	 * -1 means the next picked range is a new slot; any other value is the row position being
	 * edited, read by both onValueSelected and isEffectiveTime.
	 */
	private int mIndex = -1;

	@AfterViews
	public void initData() {
		initActionBar();
		mActionBar.setNavTitle("时段设置");
		mActionBar.setTextNavRight("保存");

		mItemEntityFrom = new WheelItemEntity();
		mItemEntityFrom.setItemType(2);
		mItemEntityFrom.setWheelItems(getResources()
				.getStringArray(R.array.date));
		mItemEntityLabel = new WheelItemEntity();
		mItemEntityLabel.setItemType(2);
		mItemEntityLabel.setWheelItems(new String[] { "到" });
		mItemEntityTo = new WheelItemEntity();
		mItemEntityTo.setItemType(2);
		mItemEntityTo.setWheelItems(getResources()
				.getStringArray(R.array.date));

		mListView.setOnItemClickListener(this);
		mAdapter = new ServiceTimeListAdapter(activity);
		mListView.setAdapter(mAdapter);
		// The list shows the schedule passed in as an extra until the user changes it.
		mAdapter.updateData(mScheduleList);
	}

	@Click({ R.id.effectLinear_add_time, R.id.ll_nav_right })
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.ll_nav_right: {
				// Save sends every slot at once, with the day, as one JSON post.
				HashMap<String, Object> params = NetUtility.getJSONPostMap();
				params.put("serviceScheduleList", mScheduleList);
				params.put("dayOfWeek", mDayOfWeek);
				// The request_1 tag is what onSuccess matches to know the save finished.
				mRequestInterceptor.request(activity, mRequestUrl, params,
						activity, R.id.request_1);
				break;
			}
			case R.id.effectLinear_add_time:
				// a new time slot is added, not an existing one edited
				mIndex = -1;
				mWheelViewUtility.showWheelViewYMD(activity, "请选择时间", null, "ABCDEFG",
						this, mItemEntityFrom, mItemEntityLabel, mItemEntityTo);
				break;

			default:
				break;
		}
	}

	@Override
	public void onValueSelected(TextView targetTextView, Object... value) {
		// value:select 08:09-到-08:09
		// 将时分转换为4位数字便于比较
		int startHoure = Integer.parseInt(value[0].toString().split(":")[0]);
		int startMinute = Integer.parseInt(value[0].toString().split(":")[1]);
		int endHoure = Integer.parseInt(value[2].toString().split(":")[0]);
		int endMinute = Integer.parseInt(value[2].toString().split(":")[1]);
		// value[0] is the start, value[1] the label, value[2] the end, each "HH:mm". 09:00 to
		// 08:59 fails on the hour test, and 08:30 to 08:30 fails on the minute test because equal
		// times are rejected too.
		if (endHoure < startHoure
				|| (startHoure == endHoure && endMinute <= startMinute)) {
			CommonUtility.UIUtility.toast(activity, "开始时间不能大于等于结束时间，请重新选择！");
			return;
		}
		// Packing as hour*100+minute keeps clock order because minutes stay below 100, e.g. 08:09
		// becomes 809 and 13:45 becomes 1345.
		int currentStartTime = startHoure * 100 + startMinute;
		int currentEndTime = endHoure * 100 + endMinute;
		if (isEffectiveTime(currentStartTime, currentEndTime)) {
			// The overlap check has already passed here, so either a new slot is appended or the
			// row being edited is overwritten.
			if (mIndex == -1) {
				ScheduleItem scheduleItem = new ScheduleItem();
				scheduleItem.dayOfWeek = mDayOfWeek;
				scheduleItem.startTime = value[0].toString();
				scheduleItem.endTime = value[2].toString();
				mScheduleList.add(scheduleItem);
			} else {
				mScheduleList.get(mIndex).startTime = value[0].toString();
				mScheduleList.get(mIndex).endTime = value[2].toString();
			}
			mAdapter.updateData(mScheduleList);
		} else {
			CommonUtility.UIUtility.toast(activity, "选择的时间跟目前已有时间段重叠，请修改！");
		}
	}

	/**
	 * 判断当前时间段是否有效
	 */
	private boolean isEffectiveTime(int currentStartTime, int currentEndTime) {
		boolean isEffective = false;
		for (ScheduleItem scheduleItem : mScheduleList) {
			// The slot being edited is skipped by reference so its old range cannot clash with its
			// own new one.
			if (mIndex != -1 && scheduleItem == mScheduleList.get(mIndex)) {
				continue;
			}
			// The stored "HH:mm" strings get the same hour*100+minute packing as the picked range,
			// so the numbers compare directly.
			int startTime = Integer.parseInt(scheduleItem.startTime.split(":")[0])
					* 100 + Integer.parseInt(scheduleItem.startTime.split(":")[1]);
			int endTime = Integer.parseInt(scheduleItem.endTime.split(":")[0])
					* 100 + Integer.parseInt(scheduleItem.endTime.split(":")[1]);
			// An existing slot counts when it shares any time with the new range. Existing
			// 09:00-10:00 against new 08:30-09:30 overlaps because both hold 09:00-09:30.
			// New 10:00-11:00 passes because the boundaries only touch.
			if (startTime < currentEndTime && endTime > currentStartTime) {
				// Returns false at the first overlapping slot without checking the rest.
				return isEffective;
			}
		}

		// Reached only when no slot overlaps, which includes an empty list.
		isEffective = true;

		return isEffective;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// Only a row whose root view is a LinearLayout opens the picker, and mIndex is set before
		// the wheel shows so the result edits that row.
		if (view instanceof LinearLayout) {
			mIndex = position;
			LinearLayout linearLayout = (LinearLayout) view;
			// The row text "08:00-09:00" becomes "08:00-a-09:00", which splits on the "-"
			// separator passed next into three parts, as many as the wheel columns. A throwaway
			// view carries it.
			TextView tempText = new BaseTextView(activity);
			tempText.setText(CommonUtility.UIUtility
					.getText((TextView) linearLayout
							.findViewById(R.id.text_time)).replace("-",
							"-a-"));
			mWheelViewUtility.showWheelViewYMD(activity, "请选择时间", tempText, "-",
					this, mItemEntityFrom, mItemEntityLabel, mItemEntityTo);
		}
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		// Only the save request closes the screen.
		if (event.getTag() == R.id.request_1) {
			// Tells other screens the schedule changed before this one finishes.
			EventBus.getDefault().post(new EventServiceSchedule());
			finish();
		}
	}

	public void onEventMainThread(final EventServiceTime event) {
		final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(
				activity, "确认删除该时间段？");
		dialogExt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal waits for the confirm click and changes only the local list. The server
				// sees it on the next save.
				mScheduleList.remove(event.position);
				mAdapter.updateData(mScheduleList);
				dialogExt.dismiss();
			}
		});
	}
}
