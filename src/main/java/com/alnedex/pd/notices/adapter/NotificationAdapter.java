package com.alnedex.pd.notices.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.notices.entity.MyNotification;

import org.joda.time.DateTime;

/**
 * 我的消息 / 私信 列表适配器
 */
public class NotificationAdapter extends TAdapter<MyNotification> {
	/**
	 * Selects which read rule populateItemView applies; a value other than the two constants below
	 * leaves the badge visibility as it was.
	 */
	private int mCurrentIndex = 0;

	public static final int MY_NOTIFICATION_INDEX = 0;
	public static final int MY_PRIVATE_LETTER_INDEX = 1;

	/**
	 * @param index 区分我的提醒和私信
	 */
	public NotificationAdapter(Context context, int index) {
		super(context, ViewHolderNotification.class);
		this.mCurrentIndex = index;
	}

	public class ViewHolderNotification extends ViewHolderObj {

		private TextView textTitle;
		private TextView textTime;
		private EffectColorButton mIsRead;
		@Override
		protected void populateItemView(View convertView, MyNotification vo, int position) {
			textTitle.setText(vo.getAlert());
			textTime.setText(new DateTime(vo.getSendTime()).toString("yyyy-MM-dd HH:mm"));
			convertView.setTag(R.id.tag_obj, vo);
			// In the notification list an item counts as read once it carries a positive user id,
			// so a user id of 0 or below shows the unread badge.
			if (mCurrentIndex == MY_NOTIFICATION_INDEX) {
				/**
				 * 判断是否已读
				 */
				if (vo.getUserId() <= 0L) {
					mIsRead.setVisibility(View.VISIBLE);
				} else {
					mIsRead.setVisibility(View.GONE);
				}
			} else if (mCurrentIndex == MY_PRIVATE_LETTER_INDEX) {
				// Private letters use the isRead flag instead: only 1 hides the badge, and any
				// other value shows it.
				if (vo.getIsRead() == 1) {
					mIsRead.setVisibility(View.GONE);
				} else {
					mIsRead.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_notification, null);
			textTitle = (TextView) convertView.findViewById(R.id.tv_title);
			textTime = (TextView) convertView.findViewById(R.id.tv_time);
			mIsRead = (EffectColorButton) convertView.findViewById(R.id.effectBtn_is_read);
			return convertView;
		}

	}
}
