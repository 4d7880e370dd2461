/*
 * Shows one notification received as an extra, using AndroidAnnotations to inject the extras and
 * the views. initView runs once the views are bound, after onCreate has set the layout. It fills
 * in the text and the send time, then posts an event.
 */
package com.alnedex.pd.notices.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.event.EventIsMarketNotification;
import com.alnedex.pd.R;
import com.alnedex.pd.notices.entity.MyNotification;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EActivity
public class MyNotificationDetailActivity extends BaseActivity {
	/** Passed by the push receiver that opens this screen. */
	@Extra
	boolean isBackHome;
	@ViewById
	public TextView		mTextContent;
	@ViewById
	public TextView		mTextTitle;
	@ViewById
	public TextView		mTextTime;
	@Extra
	public MyNotification mNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notification_detail);
	}
	@AfterViews
	public void initView() {
		initActionBar();
		mActionBar.setNavTitle("我的通知");
		// With no notification extra the screen stays empty and no event is posted.
		if(mNotification != null) {
			mTextContent.setText(mNotification.getAlert());
			// sendTime is wrapped in a Joda DateTime and shown as month/day and 24-hour time.
			mTextTime.setText(new DateTime(mNotification.getSendTime()).toString("MM/dd HH:mm"));
			// The event is posted only after a notification has been displayed.
			EventBus.getDefault().post(new EventIsMarketNotification());
		}
	}

}
