/*
 * Shows each item as a Notification in a platform two-line row, with the title on top and
 * action_time below. Every entry must be a Notification, or the cast throws.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.model.user.Notification;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表：标题与时间，未读（isread 为 "0"）的标题加粗
 */
public class NotificationAdapter extends SimpleBaseAdapter<Serializable> {

	public NotificationAdapter(Activity context, List<Serializable> notifications) {
		super(notifications, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Notification notification = (Notification) getItem(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(notification.title);
		// Set both ways on every bind, so a recycled bold row turns normal for a read item.
		// "0".equals also treats a null isread as read.
		title.setTypeface(null, "0".equals(notification.isread) ? Typeface.BOLD : Typeface.NORMAL);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(notification.action_time);
		return convertView;
	}
}
