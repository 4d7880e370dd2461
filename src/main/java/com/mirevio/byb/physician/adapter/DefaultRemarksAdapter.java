/*
 * Shows each DefaultRemarks as a platform single-choice row and checks it from remark.isChecked().
 * The adapter only reflects the check state; it never changes it.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.mirevio.byb.physician.model.DefaultRemarks;

import java.util.List;

/**
 * 常用备注列表，单选
 */
public class DefaultRemarksAdapter extends SimpleBaseAdapter<DefaultRemarks> {

	public DefaultRemarksAdapter(List<DefaultRemarks> mObjects, Activity context) {
		super(mObjects, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		}
		// The platform layout's root view is the CheckedTextView itself, so the row is cast
		// directly.
		CheckedTextView tv = (CheckedTextView) convertView;
		DefaultRemarks remark = getItem(position);
		tv.setText(remark.getValue());
		tv.setChecked(remark.isChecked());
		return convertView;
	}
}
