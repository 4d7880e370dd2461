/*
 * Shows one notification's alert text and action time, taken from the Serializable "notification"
 * extra. Navbar button 0 closes the screen, first starting MainTabAct when the intent flag
 * Constants.EXTRA_IS_FROM_NOTIFICATION is true, so that closing leads to the main tabs.
 */
package com.mirevio.byb.physician.module.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.Notification;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.main.MainTabAct;
import com.mirevio.byb.physician.util.Constants;

public class NotificationInfoAct extends BaseAct_inclTop
{
	private TextView mTvTitle;
	private TextView mTvTime;
	private Notification mNotification;
	private boolean isFromNotification;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notification_info);
		if (initNavbar())
		{
			setTitle("通知");
		}
		// Must run before the texts are set, since it binds mTvTitle and mTvTime.
		initView();
		isFromNotification = getIntent().getBooleanExtra(
				Constants.EXTRA_IS_FROM_NOTIFICATION, false);
		// The extra is read and used at once, so both texts depend on it being present.
		mNotification = (Notification) getIntent().getSerializableExtra(
				"notification");
		mTvTitle.setText(mNotification.alert);
		mTvTime.setText(mNotification.action_time);
		// Replaces the default action of navbar button 0; finish() runs in both branches, after
		// MainTabAct is started when the flag is set.
		setBtnAction(0, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (isFromNotification) { // 跳转至主分页面
					Intent intent = new Intent(NotificationInfoAct.this,
							MainTabAct.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}
	private void initView() {
		mTvTime = (TextView) NotificationInfoAct.this.findViewById(R.id.tv_time);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
	}
}
