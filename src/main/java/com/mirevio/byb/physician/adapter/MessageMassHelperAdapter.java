/*
 * Shows past mass messages sent by the current doctor. Each row has a recipient title, text, voice
 * or image content, the send time and a resend button. For each row the recipients other than the
 * doctor, whose id is read from preferences, are collected into comma-separated names and
 * pipe-separated ids. These are handed to MessageMassActivity when resend is tapped. One
 * MediaPlayer is shared by every voice row, and clearPlayer stops it.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.business.message.PlayerClickerListener;
import com.mirevio.byb.physician.model.message.MessageMassHelper;
import com.mirevio.byb.physician.model.message.User;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.message.MessageMassActivity;
import com.mirevio.byb.physician.view.DateUtil;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 群发助手列表适配器
 */
public class MessageMassHelperAdapter extends
		SimpleBaseAdapter<MessageMassHelper> {
	/**
	 * Shared by all voice rows through PlayerClickerListener, so starting one clip uses the same
	 * player as any other.
	 */
	public MediaPlayer player;
	private Activity context;
	private String doctor_id;

	public MessageMassHelperAdapter(List<MessageMassHelper> list,
			Activity context) {
		super(list, context);
		this.context = context;
		this.player = new MediaPlayer();
		// 取出当前医生的id
		SharedPreferenceUtil share = new SharedPreferenceUtil(
				"doctor_preference", context);
		// If no id is stored this is "", and recipients are then filtered against an empty id.
		doctor_id = share.getSharedValue("id", "");

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final MessageMassHelper msgShow = getItem(position);
		// 重发按钮使用的患者名单
		final String finalNames;
		final String finalIds;
		// Names are joined with "," and ids with "|", and every recipient except the doctor goes
		// into both. The builder holds the shorter title.
		String names = "";
		String ids = "";
		StringBuilder builder = null;
		List<User> users = msgShow.getUsers();
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				if (!users.get(i).getUserId().equals(doctor_id)) {// 过滤当前用户
					if (builder == null) {
						builder = new StringBuilder();
						builder.append(users.get(i).getName());
						names += users.get(i).getName();
						ids += users.get(i).getUserId();
					} else {
						names += "," + users.get(i).getName();
						ids += "|" + users.get(i).getUserId();
						// The limit uses the list index, not a count of names. For example, with
						// the doctor at index 0 among 15 users, the title gets the names at
						// indexes 1 to 10, while names and ids still get all 14.
						if(i<11){
							builder.append("、" + users.get(i).getName());
						}
						
					}
				}
			}
			
		}
		// These final copies are captured by the resend listener.
		finalNames = names;
		finalIds = ids;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_messagemass_helper, null);
			holder = new ViewHolder();
			holder.tv_groupMembers = (TextView) convertView
					.findViewById(R.id.tv_groupMembers);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.img_radio = (ImageView) convertView
					.findViewById(R.id.img_radio);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_send_again = (Button) convertView
					.findViewById(R.id.btn_send_again);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resend opens MessageMassActivity with the full recipient lists and type "again", using
		// request code 1, so the result comes back to the hosting activity.
		holder.btn_send_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MessageMassActivity.class);
				intent.putExtra("names", finalNames);
				intent.putExtra("ids", finalIds);
				intent.putExtra("type","again");
				context.startActivityForResult(intent,1);
			}
		});

		// 拼接标题
		if (builder == null) {
			builder = new StringBuilder();
		}
		// The count is the list size minus one, which assumes one entry is the doctor. For
		// example, 5 users give "等4位患者". A null list gives 0.
		builder.append("等" + (users == null ? 0 : users.size() - 1) + "位患者");
		holder.tv_groupMembers.setText(builder.toString());
		// 0: 表示文字 1：语音 2：图片
		switch (Integer.parseInt(msgShow.getMsg_type())) {
		case 0:
			holder.img_pic.setVisibility(View.GONE);
			holder.img_radio.setVisibility(View.GONE);
			holder.tv_msg.setVisibility(View.VISIBLE);
			holder.tv_msg.setText(msgShow.getMsg());
			break;
		case 1:
			holder.tv_msg.setVisibility(View.GONE);
			holder.img_pic.setVisibility(View.GONE);
			holder.img_radio.setVisibility(View.VISIBLE);
			holder.img_radio.setOnClickListener(new PlayerClickerListener(
					context, msgShow.getRes_file(), false, player));
			break;
		case 2:
			holder.tv_msg.setVisibility(View.GONE);
			holder.img_radio.setVisibility(View.GONE);
			holder.img_pic.setVisibility(View.VISIBLE);
			holder.img_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The full-screen viewer receives the image's file and its stored width and
					// height.
					IntentUtil.startActivityImageShow(context,
							msgShow.getRes_file(), msgShow.getWidth(),
							msgShow.getHeight());
				}
			});
			ImageLoader.getInstance().displayImage(
					msgShow.getRes_file(),
					holder.img_pic,
					AppDctr.getDisplayImageOptions(R.drawable.ph_img,
							R.drawable.ph_img, true));
			break;
		}
		// The create time is turned into a string and parsed back as a long before formatting.
		holder.tv_time.setText(DateUtil.LongTimerToString("yyyy-MM-dd,HH:mm",
				Long.parseLong(msgShow.getCreate_time() + "")));

		return convertView;
	}

	/**
	 * Only stops a clip that is playing. The player object is kept.
	 */
	public void clearPlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
		} 
	}

	class ViewHolder {
		TextView tv_groupMembers, tv_msg, tv_time;
		Button btn_send_again;
		ImageView img_pic, img_radio;

	}

}
