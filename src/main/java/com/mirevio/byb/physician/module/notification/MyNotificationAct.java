/*
 * Lists notifications stored in the local database, newest first, and opens the matching screen
 * for a tapped one. Type 4 opens NotificationInfoAct and type 6 opens NotificationWebViewAct, each
 * passed the Notification object; other types open nothing. Whatever the type, an unread item
 * ("0") is then set to "1" in memory and in its table row, and the list is redrawn.
 */
package com.mirevio.byb.physician.module.notification;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.qlib.db.TableDataOper;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.NotificationAdapter;
import com.mirevio.byb.physician.model.user.Notification;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

import java.io.Serializable;
import java.util.List;

public class MyNotificationAct extends BaseAct_inclTop implements
		AdapterView.OnItemClickListener {

	private ListView lv_notifications;

	private NotificationAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notification);
		if (initNavbar()) {
			setTitle("我的通知");
		}
		initView();
	}

	private void initView() {
		lv_notifications = (ListView) findViewById(R.id.lv_notifications);
		lv_notifications.setOnItemClickListener(this);
		adapter = new NotificationAdapter(this, getNotifications());
		lv_notifications.setAdapter(adapter);
	}

	/**
	 * 查询通知个人数据
	 */
	private List<Serializable> getNotifications() {
		// Sorting by _id descending puts the most recently inserted rows at the top.
		String sql = "select * from "
				+ TableDataOper.getTableName(Notification.class)
				+ " order by _id desc";
		return TableDataOper.getSerializable(sql);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Notification notification = (Notification) adapter.getItem(position);
		// type is held as text and parsed to choose which screen to open.
		int type = Integer.parseInt(notification.type);
		switch (type) {
		case 4:
			Intent intent = new Intent(this,
					NotificationInfoAct.class);
			intent.putExtra("notification", notification);
			startActivity(intent);
			break;
		case 6:
			// 跳转至网页
			Intent intent2 = new Intent(this,
					NotificationWebViewAct.class);
			intent2.putExtra("notification", notification);
			startActivity(intent2);
			break;
		}
		// The row is matched by the notification's id against _id; changing the object in place
		// lets notifyDataSetChanged show it as read without re-running the query.
		if (notification.isread.equals("0")) {
			notification.isread = "1";
			ContentValues values = new ContentValues();
			values.put("isread", notification.isread);
			TableDataOper.updateUnRead(notification, values, "_id = ?",
					new String[] { notification.id });
			adapter.notifyDataSetChanged();
		}
	}
}
