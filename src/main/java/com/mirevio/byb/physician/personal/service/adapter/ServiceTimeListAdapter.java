/*
 * Lists a day's time slots as "start-end" rows with a delete area. A delete tap posts an
 * EventServiceTime carrying the row position on the default EventBus. ServiceTimeSettingActivity
 * receives it and confirms before removing the slot. The last row hides its divider.
 */
package com.mirevio.byb.physician.personal.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.service.entity.ScheduleItem;
import com.mirevio.byb.physician.personal.service.event.EventServiceTime;
import com.alnedex.common.adapter.TAdapter;

import de.greenrobot.event.EventBus;

/**
 * @Description：服务时段列表
 */
public class ServiceTimeListAdapter extends TAdapter<ScheduleItem> {

	public ServiceTimeListAdapter(Context con) {
		super(con, ViewHolderServiceTime.class);
	}

	public class ViewHolderServiceTime extends
			TAdapter<ScheduleItem>.ViewHolderObj {
		private TextView time;
		private RelativeLayout delete;
		private View line;

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater
					.inflate(R.layout.item_time_setting, null);
			time = (TextView) convertView.findViewById(R.id.text_time);
			delete = (RelativeLayout) convertView
					.findViewById(R.id.relative_delete);
			line = convertView.findViewById(R.id.view_line);
			return convertView;
		}

		@Override
		protected void populateItemView(View convertView,
		                             ScheduleItem scheduleItem, final int position) {
			// The "start-end" text here is what ServiceTimeSettingActivity reads back from
			// text_time when a row is tapped for editing.
			time.setText(new StringBuffer().append(scheduleItem.startTime)
					.append("-").append(scheduleItem.endTime));
			// The listener is replaced on every bind and captures this bind's position, so a
			// reused row reports its current position.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(
							new EventServiceTime(position));
				}
			});
			// With two slots, position 1 is last and hides the line. The else branch restores it
			// for reused rows.
			if (ServiceTimeListAdapter.this.getCount() - 1 == position) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
		}

	}
}
