package com.alnedex.pd.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.entity.PrivateChat;
import com.alnedex.pd.chat.entity.PrivateChatMessage;
import com.alnedex.pd.user.entity.Patient;

import java.util.List;

import org.joda.time.DateTime;

/**
 * List adapter for private chat threads. Each row shows the other members, the last message, its
 * time and the unread count.
 */
public class PrivateChatListAdapter extends TAdapter<PrivateChat>{

	public PrivateChatListAdapter(Context con) {
		super(con, ViewHolderPrivateChatList.class);
	}

	public class ViewHolderPrivateChatList extends TAdapter<PrivateChat>.ViewHolderObj {
		TextView mTextUserName;
		TextView mTextMessage;
		TextView mTextUnRead;
		TextView mTextDate;
		TextView mTextTitle;
		ImageLoaderView mImageAvatar;

		@Override
		protected void populateItemView(View convertView, PrivateChat obj, int position) {
			// Tags the row with its thread so that click handlers can read it back.
			CommonUtility.UIUtility.setObj2View(convertView, obj);
			if (!CommonUtility.Utility.isNull(obj)) {
				List<Patient> patients = null;
				try {
					patients = obj.getOtherUsers();
					// The avatar comes from the first other user. The name line joins every
					// member's name with commas.
					if (patients.size() > 0) {
						mImageAvatar.loadImage(patients.get(0).avatar);
						StringBuilder sb = new StringBuilder();
						for (Patient p : patients) {
							sb.append(p.name).append(",");
						}
						// Drops the trailing comma, so "A,B," becomes "A,B".
						if (sb.length() > 1) {
							sb.deleteCharAt(sb.length() - 1);
						}
						mTextUserName.setText(sb.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			PrivateChatMessage privateChatMessage=obj.getLastChatMessage();
			
			if(!CommonUtility.Utility.isNull(privateChatMessage)){
				mTextMessage.setText(privateChatMessage.getMsgContent(_context));
				DateTime dateTime=new DateTime(privateChatMessage.getCreateTime());
				// Messages from today show only the time, such as "09:30". Older ones show a short
				// year/month/day.
				mTextDate.setText(dateTime.toString(CommonUtility.CalendarUtility.isToday(dateTime)?"HH:mm":"yy/M/d"));
			}
			int unRead=obj.getChatThreadUsers().getUnread();
			if(unRead>0){
				mTextUnRead.setVisibility(View.VISIBLE);
				// Counts above 99 are capped, so 150 unread shows as "99+".
				if(unRead>99){
					mTextUnRead.setText("99+");
				}else{
					mTextUnRead.setText(unRead+"");
				}
				
			}else{
				mTextUnRead.setVisibility(View.GONE);
			}
		}

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_private_chat, null);
			mTextUserName = (TextView) convertView.findViewById(R.id.text_name);
			mTextMessage = (TextView) convertView.findViewById(R.id.text_message);
			mTextUnRead = (TextView) convertView.findViewById(R.id.effectBtn_unread);
			mTextDate = (TextView) convertView.findViewById(R.id.text_date);
			mTextTitle = (TextView) convertView.findViewById(R.id.text_doctor_title);
			mImageAvatar = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_user_avatar);
			return convertView;
		}

	}

}
