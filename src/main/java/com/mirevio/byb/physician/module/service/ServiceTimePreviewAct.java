/*
 * Builds a read-only weekly preview from the ScheduleList passed under "scheduleList". For each
 * day from Monday to Sunday that has at least one item, it inflates an item_doctor_time row with
 * the day label and that day's time ranges, then appends the row to mAddView in order. initData
 * reads every day field from the list, so the extra must be present when the activity is created.
 */
package com.mirevio.byb.physician.module.service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.ScheduleItem;
import com.mirevio.byb.physician.model.ScheduleList;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.Util;

import java.util.ArrayList;

public class ServiceTimePreviewAct extends BaseAct_inclTop {

	private Context mContext;
	private LinearLayout mAddView;
	private LayoutInflater inflater = null;
	private ScheduleList scheduleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_time_perview);
		mContext = this;
		// Reads the serialized list that ServiceTimeAct puts under this key.
		scheduleList = (ScheduleList) getIntent().getSerializableExtra("scheduleList");
		inflater = LayoutInflater.from(mContext);
		if (initNavbar()) {
			initTop("在线服务时间预览");
		}
		mAddView = (LinearLayout) findViewById(R.id.add_view);
		// Cleared so the rows added by initData are the container's only children.
		mAddView.removeAllViews();
		initData();
	}

	private void initData() {
		addJobTime(scheduleList.MONDAY, "周一");
		addJobTime(scheduleList.TUESDAY, "周二");
		addJobTime(scheduleList.WEDNESDAY, "周三");
		addJobTime(scheduleList.THURSDAY, "周四");
		addJobTime(scheduleList.FRIDAY, "周五");
		addJobTime(scheduleList.SATURDAY, "周六");
		addJobTime(scheduleList.SUNDAY, "周日");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_navbar_l:
			case R.id.imgbtn_navbar_l:
				finish();
				break;
		}
	}

	private void addJobTime(ArrayList<ScheduleItem> list, String week) {
		StringBuffer stringBuffer = new StringBuffer();
		// A day with a null or empty list adds no row at all.
		if (list != null && list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				ScheduleItem scheduleItem = list.get(j);
				int i = j;
				// i equals j, so a newline follows each odd index except the last item. With four
				// ranges, items 0, 2 and 3 end with two spaces and item 1 ends with a newline,
				// giving two ranges per line.
				if (i > 0 && (i - 1) % 2 == 0 && j != list.size() - 1) {
					stringBuffer.append(scheduleItem.startTime).append("-").append(scheduleItem.endTime).append("\n");
				} else {
					stringBuffer.append(scheduleItem.startTime).append("-").append(scheduleItem.endTime).append("  ");
				}
			}
			View view1 = inflater.inflate(R.layout.item_doctor_time, null);
			TextView date1 = (TextView) view1.findViewById(R.id.date);
			TextView time1 = (TextView) view1.findViewById(R.id.time);
			date1.setText(week);
			time1.setText(stringBuffer.toString());
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// The -1dp top margin pulls each row up so it overlaps the row above by one dp.
			lParams.setMargins(0, Util.dip2px(mContext, -1), 0, 0);
			view1.setLayoutParams(lParams);
			mAddView.addView(view1);
		}
	}
}
