/*
 * Lists time strings in item_moments rows. Each row's delete icon removes its entry from mObjects
 * and refreshes the list.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

import java.util.List;

/**
 * 提醒时刻列表（"HH:mm"），每行可删除
 */
public class MomentsAdapter extends SimpleBaseAdapter<String> {

	public MomentsAdapter(Activity context, List<String> moments) {
		super(moments, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_moments, null);
		}
		((TextView) convertView.findViewById(R.id.tv_time)).setText(getItem(position));
		ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
		// Kept non-focusable so that tapping the row still reaches the list.
		delete.setFocusable(false);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by the position captured at this bind. Listeners are replaced on every
				// bind, so after notifyDataSetChanged each row holds its new position.
				mObjects.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
