/*
 * Shows each JSON item of a list as a row with a name, a frequency text, an award-count limit and
 * a signed award amount. The constructor passes the ViewHolder class to TAdapter.
 * createViewAndMapHolder inflates the row and caches its four text views. populateItemView fills
 * those views from one JSONObject per position.
 */
package com.mirevio.byb.physician.module.score.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TAdapter;

import org.json.JSONObject;

/**
 * 
 * @ClassName: ScoreProAdapter
 * @Description: 积分增长项适配器
 * 
 */
public class ScoreProAdapter extends TAdapter<JSONObject> {

	public ScoreProAdapter(Context con) {
		super(con, ViewHolder.class);
	}

	class ViewHolder extends ViewHolderObj {
		private TextView tv_pro_name, tv_pro_cycle, tv_pro_count, tv_pro_apple;

		@Override
		protected void populateItemView(View convertView, JSONObject jsonObject, int position) {

			tv_pro_name.setText(jsonObject.optString("name"));
			tv_pro_cycle.setText(jsonObject.optString("str_frequency"));
			// optInt returns 0 when the key is missing or not numeric, so an absent limit is shown
			// as unlimited ("不限制"). A limit of 3 is shown as "3次".
			int max_award_times = jsonObject.optInt("max_award_times");
			tv_pro_count.setText(max_award_times == 0 ? "不限制" : max_award_times + "次");
			int award_amount = jsonObject.optInt("award_amount");
			// "+" is added only for non-negative amounts, because negative ints already print with
			// "-". So 5 shows "+5", 0 shows "+0" and -2 shows "-2".
			tv_pro_apple.setText((award_amount >= 0 ? "+" : "") + award_amount);

		}

		@Override
		protected View createViewAndMapHolder() {

			View convertView = mInflater.inflate(R.layout.item_score_pro, null);
			tv_pro_name = (TextView) convertView.findViewById(R.id.tv_pro_name);
			tv_pro_cycle = (TextView) convertView.findViewById(R.id.tv_pro_cycle);
			tv_pro_count = (TextView) convertView.findViewById(R.id.tv_pro_count);
			tv_pro_apple = (TextView) convertView.findViewById(R.id.tv_pro_apple);
			return convertView;
		}
	}

}
