/*
 * Lets the user edit the service time slots for one day of the week and save them. The slot list
 * comes from the launching intent, and the day's name and number come with it. A list shows the
 * slots. Tapping a row or the add button opens a three-wheel picker, and onValueSelected checks
 * the chosen start and end times before editing or adding an entry. Each row's delete button asks
 * for confirmation in delTime. The save button sends the whole list with dayOfWeek, then
 * broadcasts EventServiceSchedule and closes.
 */
package com.mirevio.byb.physician.module.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.ScheduleItem;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.service.event.EventServiceSchedule;
import com.alnedex.common.widget.wheel.bean.WheelItemEntity;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class ServiceTimeSettingAct extends BaseAct_inclTop implements
		ThreeWheelView.OnWheelValueSelectedListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView list;
	/**
	 * Inner adapter class, so its view holders can read scheduleList and call delTime directly.
	 */
	private adapter mAdapter;
	/**
	 * Shared, mutable slot list: onValueSelected and delTime change it in place, the adapter
	 * displays it, and setSchedule sends it.
	 */
	private List<ScheduleItem> scheduleList;
	/**
	 * Used only to build the screen title.
	 */
	private String week = "";
	/**
	 * Tells onValueSelected what to do: -1 means append a new slot, any other value is the list
	 * position being edited.
	 */
	private int index = -1;
	/**
	 * Defaults to 0 when the intent lacks it; it is stamped onto new slots and sent on save.
	 */
	private int dayOfWeek;
	/**
	 * Built once in initView and reused for every picker opening: start wheel, fixed label wheel,
	 * end wheel.
	 */
	private WheelItemEntity mItemEntityFrom, mItemEntityTo, mItemEntityLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_time);
		mContext = this;
		scheduleList = (List<ScheduleItem>) getIntent().getSerializableExtra(
				"schedule");
		week = getIntent().getStringExtra("week");
		dayOfWeek = getIntent().getIntExtra("dayOfWeek", 0);
		if (initNavbar()) {
			initTop(week + "时段设置", "保存");
		}
		initView();
	}

	private void initView() {
		mItemEntityFrom = new WheelItemEntity();
		mItemEntityFrom.setItemType(2);
		mItemEntityFrom.setWheelItems(getResources().getStringArray(
				R.array.date));
		mItemEntityLabel = new WheelItemEntity();
		mItemEntityLabel.setItemType(2);
		mItemEntityLabel.setWheelItems(new String[] { "到" });
		mItemEntityTo = new WheelItemEntity();
		mItemEntityTo.setItemType(2);
		mItemEntityTo.setWheelItems(getResources().getStringArray(R.array.date));

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		mAdapter = new adapter(mContext);
		list.setAdapter(mAdapter);
		mAdapter.updateData(scheduleList);
		findViewById(R.id.add_time).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// Only a row whose root is a LinearLayout opens the picker; the row's time TextView is
		// handed to it as the target view.
		if (view instanceof LinearLayout) {
			index = pos;
			LinearLayout linearLayout = (LinearLayout) view;
			Log.e("log", "ssssss"
					+ ((TextView) linearLayout.findViewById(R.id.time))
							.getText().toString());
			WheelViewUtility.getInstance(activity).showWheelView(
					activity,
					"请选择时间",
					(TextView) linearLayout.findViewById(R.id.time),
					"ABCDEFG", this, mItemEntityFrom,
					mItemEntityLabel, mItemEntityTo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			finish();
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			setSchedule();
			break;
		case R.id.add_time:
			// Reset so the picker result is appended rather than overwriting the row edited last.
			index = -1;
			WheelViewUtility.getInstance(activity).showWheelView(
					activity,
					"请选择时间",
					null,
					"ABCDEFG", this, mItemEntityFrom,
					mItemEntityLabel, mItemEntityTo);
			break;
		}
	}

	@Override
	public void onValueSelected(TextView targetTextView, Object... value) {
		// value[0] and value[2] are the start and end wheels; value[1], the label wheel, is not
		// read. dt is not used afterwards.
		String dt = value[0].toString() + "-" + value[2].toString();
		// Each value must be text like "08:30"; a part that is missing or not a number makes split
		// or parseFloat throw.
		float st = Float.parseFloat(value[0].toString().split(":")[0]);
		float sm = Float.parseFloat(value[0].toString().split(":")[1]);
		float et = Float.parseFloat(value[2].toString().split(":")[0]);
		float em = Float.parseFloat(value[2].toString().split(":")[1]);
		// Hours decide first, then minutes: 08:30 to 09:00 passes because 9 > 8, while 09:00 to
		// 09:00 and 10:00 to 09:30 are rejected.
		if (et > st || (st == et && em > sm)) {
			if (index == -1) {
				ScheduleItem scheduleItem = new ScheduleItem();
				scheduleItem.dayOfWeek = dayOfWeek;
				scheduleItem.startTime = value[0].toString();
				scheduleItem.endTime = value[2].toString();
				scheduleList.add(scheduleItem);
			} else {
				scheduleList.get(index).startTime = value[0].toString();
				scheduleList.get(index).endTime = value[2].toString();
			}
			mAdapter.updateData(scheduleList);
		} else {
			Toast.makeText(mContext, "开始时间不能大于结束时间，请重新选择！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Saving sends the full list for the day, including slots loaded from the intent.
	 */
	private void setSchedule() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("serviceScheduleList", scheduleList);
		map.put("dayOfWeek", dayOfWeek);
		NetWorkBusiness.getDataSync(activity,
				NetWorkBusiness.set_service_schedule, new OnProcessComplete<Boolean>() {
					@Override
					public void complete(Boolean result) {
						// A false or null result leaves the screen open with no message; only true
						// broadcasts the change and finishes.
						if (result != null && result) {
							EventBus.getDefault().post(new EventServiceSchedule());
							finish();
							Log.e("log", "设置成功");
						}
					}

					@Override
					public void onError(ErrorMessage error) {
						super.onError(error);
						Toast.makeText(mContext, error.getErrorMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}, map);
	}

	class adapter extends TAdapter<ScheduleItem> {
		public adapter(Context con) {
			super(con, ViewHolder.class);
		}

		class ViewHolder extends ViewHolderObj {
			private TextView time;
			private RelativeLayout delete;
			private View line;

			@Override
			protected void populateItemView(View convertView,
					ScheduleItem scheduleItem, final int position) {
				time.setText(new StringBuffer().append(scheduleItem.startTime)
						.append("-").append(scheduleItem.endTime));
				// The listener is set again on every bind so it captures this row's current
				// position, which shifts after a deletion.
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						delTime(position);
					}
				});

				// Compares against scheduleList, so the adapter data must be that same list for
				// the divider to hide on the true last row.
				if (scheduleList.size() - 1 == position) {// 是否是最后一个Item
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
				}

			}

			@Override
			protected View createViewAndMapHolder() {
				View convertView = mInflater.inflate(R.layout.item_time_setting,
						null);
				time = (TextView) convertView.findViewById(R.id.time);
				delete = (RelativeLayout) convertView.findViewById(R.id.delete);
				line = convertView.findViewById(R.id.line);
				return convertView;
			}
		}
	}

	/**
	 * 删除
	 * 
	 * @param position
	 */
	private void delTime(final int position) {
		// A new dialog is built on each delete tap; the list is unchanged until the user confirms.
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_exit_app, null);
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
		Button btnSure = (Button) view.findViewById(R.id.btn_sure);
		btnCancle.setText("取消");
		btnSure.setText("删除");

		TextView tv_title = (TextView) view.findViewById(R.id.tv_dialogTitle);
		TextView tv_content = (TextView) view
				.findViewById(R.id.tv_dialogContent);
		tv_title.setText("提示");
		tv_content.setText("确认删除该时间段？");

		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The isShowing check keeps a late second tap from removing another item after the
				// dialog has been dismissed.
				if (dialog != null && dialog.isShowing()) {
					scheduleList.remove(position);
					mAdapter.updateData(scheduleList);
					dialog.dismiss();
				}
			}
		});
		// Any exception while showing the dialog is caught, so the tap leaves the list unchanged.
		try {
			dialog.setContentView(view);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}
}
