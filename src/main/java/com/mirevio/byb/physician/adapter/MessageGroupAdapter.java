/*
 * Shows message-centre conversation rows. Each row has a name label built from the group's
 * patients or from the all-patients case, the date of the latest message, an avatar, a preview
 * chosen by message type, and an unread badge. Rows are recycled through a ViewHolder stored as
 * the row's tag.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.view.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息中心 联系人列表
 */
public class MessageGroupAdapter extends SimpleBaseAdapter<GroupMessage> {

	public MessageGroupAdapter(List<GroupMessage> list, Activity context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created on every call, but for a recycled row it is replaced by the one kept
		// in the tag.
		ViewHolder holder = new ViewHolder();
		final GroupMessage msgShow = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_center_item, null);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_Title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.iv_Head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A group_id of "0" is the all-patients row. Any other value, null included, lists member
		// names separated by spaces and then the total. For example, members A and B with a total
		// of 2 give "A B （2）".
		if (!"0".equals(msgShow.group_id)) {
			StringBuffer name = new StringBuffer();
			for (Patient u : msgShow.users) {
				name.append(u.name).append(" ");
			}
			holder.tv_Name.setText(name + "（" + msgShow.total + "）");
		} else {
			holder.tv_Name.setText("所有病人（" + msgShow.total + "）");
		}

		// If formatting the time fails, the error is logged and the date text is left as it was,
		// which may be the previous value from a recycled row.
		try {
			holder.tv_Time.setText(DateUtil.LongTimerToString("yyyy-MM-dd",
					msgShow.latestMessage.createTime));
		} catch (Exception e) {
			Logger.e(e);
		}
		holder.tv_Name.setSelected(true);
		// An empty or null group_id loads the first user's avatar, so users must not be empty.
		// Other groups show the default avatar.
		if (TextUtils.isEmpty(msgShow.group_id)) {
			ImageLoader.getInstance().displayImage(
					msgShow.users.get(0).avatar,
					holder.iv_Head,
					AppDctr.getDisplayImageOptions(
							R.drawable.patient_avatar_default,
							R.drawable.patient_avatar_default, true));
		} else {
			holder.iv_Head
					.setImageResource(R.drawable.patient_avatar_default);
		}
		//0：文字消息、1：语音消息、2：图片消息
		switch (msgShow.latestMessage.msgType) {
		// Types outside 0 to 2 leave the preview text unchanged, which may be stale from a
		// recycled row.
		case 0:
			holder.tv_Title.setText(msgShow.latestMessage.msg);
			break;
		case 1:
			holder.tv_Title.setText("[语音]");
			break;
		case 2:
			holder.tv_Title.setText("[图片]");
			break;
		}
		// The badge is shown only for a positive unread count and is hidden otherwise.
		if (msgShow.unread > 0) {
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText(msgShow.unread + "");
		} else {
			holder.tv_count.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_Name, tv_Time, tv_Title, tv_count;
		ImageView iv_Head;
	}

}
