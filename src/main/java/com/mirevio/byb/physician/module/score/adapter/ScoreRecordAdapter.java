/*
 * Shows each JSON score-history record as a row with a loaded logo, a type name, a signed amount,
 * a reason and a formatted time, and hides the divider on the last row. createViewAndMapHolder
 * inflates the row and caches its six views. populateItemView refills them for each position, so
 * every view state it changes, divider visibility included, is set on both branches.
 */
package com.mirevio.byb.physician.module.score.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * @ClassName: ScoreRecordAdapter
 * @Description: 积分历史适配器
 * 
 */
public class ScoreRecordAdapter extends TAdapter<JSONObject> {

	public ScoreRecordAdapter(Context con) {
		super(con, ViewHolder.class);
	}

	class ViewHolder extends ViewHolderObj {
		private TextView tv_pro_name, tv_record_apple, tv_pro_type, tv_record_date;
		private View v_line;
		private ImageLoaderView iv_record_type;

		@Override
		protected void populateItemView(View convertView, JSONObject jsonObject, int position) {
			iv_record_type.loadImage(jsonObject.optString("creditLogo"), R.drawable.icon_default_service_logo);
			tv_pro_name.setText(jsonObject.optString("type_name"));
			int amount = jsonObject.optInt("amount");
			// Same sign rule as the growth-item list: 10 becomes "+10", 0 becomes "+0" and -3
			// stays "-3".
			tv_record_apple.setText((amount >= 0 ? "+" : "") + amount);
			tv_pro_type.setText(jsonObject.optString("reason"));
			// operate_time is read as seconds and multiplied by 1000 to get the milliseconds
			// DateTime expects. A missing key gives 0, which is the epoch in the default time
			// zone. The pattern puts a comma between the date and the time.
			DateTime dateTime = new DateTime(jsonObject.optLong("operate_time") * 1000);
			tv_record_date.setText(dateTime.toString("yyyy-MM-dd,HH:mm"));
			// Both branches set the divider's visibility. If a row view is reused for another
			// position, it must not keep a state set for the last row.
			if (position == getCount() - 1) {
				v_line.setVisibility(View.GONE);
			} else {
				v_line.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected View createViewAndMapHolder() {

			View convertView = mInflater.inflate(R.layout.item_score_record, null);
			tv_pro_name = (TextView) convertView.findViewById(R.id.tv_pro_name);
			tv_record_apple = (TextView) convertView.findViewById(R.id.tv_record_apple);
			tv_pro_type = (TextView) convertView.findViewById(R.id.tv_pro_type);
			tv_record_date = (TextView) convertView.findViewById(R.id.tv_record_date);
			v_line = convertView.findViewById(R.id.v_line);
			iv_record_type = (ImageLoaderView) convertView.findViewById(R.id.iv_record_type);
			return convertView;
		}
	}

}
