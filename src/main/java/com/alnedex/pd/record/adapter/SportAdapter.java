/*
 * Shows a list of Sport entries, each with its name and a calorie figure derived from its rate.
 * The holder inflates item_sport once, and each entry's values are then bound into its two text
 * views.
 */
package com.alnedex.pd.record.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Sport;

@SuppressLint("InflateParams")
public class SportAdapter extends TAdapter<Sport> {

	public SportAdapter(Context con) {
		super(con, SportViewHolder.class);
	}

	public class SportViewHolder extends ViewHolderObj {
		public TextView mTextName;
		public TextView mTextConsume;

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_sport, null);
			mTextName = (TextView) convertView.findViewById(R.id.text_sport_name);
			mTextConsume = (TextView) convertView.findViewById(R.id.text_sport_consume);
			return convertView;
		}

		@Override
		protected void populateItemView(View convertView, Sport obj, int position) {
			// The rate string is multiplied by 1800 and truncated to an int, so a rate of "0.05"
			// gives 90, shown as 90千卡/30分钟.
			try {
				mTextName.setText(obj.getName());
				// kcal per 30 minutes
				mTextConsume.setText(((int)(Double.parseDouble(obj.getKalRate()) * 1800.0)) + "千卡/30分钟");
			} catch (Exception e) {
				// A missing or non-numeric rate leaves the consumption text empty.
				mTextConsume.setText("");
				e.printStackTrace();
			}
		}
	}
}
