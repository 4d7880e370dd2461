/*
 * Binds each RandomValue to an item_random_blood_sugar row, showing its moment and its value text
 * coloured by its color index.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.RandomValue;

import java.util.List;

/**
 * 随机血糖列表：时刻和数值，数值按 color（0 红 1 黄 2 绿）着色
 */
public class RandomAdapter extends SimpleBaseAdapter<RandomValue> {

	/**
	 * Indexed by RandomValue.color: 0, 1 and 2 pick these three colours in order.
	 */
	private static final int[] COLORS = { Color.RED, Color.parseColor("#F5A623"), Color.parseColor("#2BB04A") };

	public RandomAdapter(List<RandomValue> randoms, Activity context) {
		super(randoms, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_random_blood_sugar, null);
		}
		RandomValue value = getItem(position);
		((TextView) convertView.findViewById(R.id.text_time)).setText(value.moment);
		TextView tvValue = (TextView) convertView.findViewById(R.id.text_value);
		tvValue.setText(value.valueString);
		// An out-of-range color leaves the text colour unchanged, which on a recycled row is the
		// colour of the item shown before.
		if (value.color >= 0 && value.color < COLORS.length) {
			tvValue.setTextColor(COLORS[value.color]);
		}
		return convertView;
	}
}
