/*
 * Shows each MessageInfo as a single line of text chosen by msgType. A text message shows its msg
 * and, when extra.link is present, the link text underlined in blue on a new line, rendered
 * through Html.fromHtml. Audio and image messages show fixed placeholders.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.message.MessageInfo;

import java.util.List;

public class LockMessageReplyAdapter extends SimpleBaseAdapter<MessageInfo> {
	private Activity activity;

	public LockMessageReplyAdapter(Activity context,List<MessageInfo> listMessages) {
		super(listMessages,context);
		activity = context;
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position.
		return position;

	}

	/**
	 * The holder is a field that each getView replaces.
	 */
	private ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call; on a reused row it is replaced at once by the one
		// stored in the tag.
		holder = new ViewHolder();

		MessageInfo message = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_lock_message_reply, null);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A msgType other than 0, 1 or 2 matches no case, so the text is left unchanged.
		switch (message.msgType) {
			case 0://文本消息
				if (message.extra != null && message.extra.link != null) {
					// The message and link text go into HTML as they are, so any markup in them is
					// read by Html.fromHtml; the <br/> puts the link on its own line.
					String str = message.msg + "<br/><u ><font color='blue'>"+ message.extra.link.text+"</font></u>";
					holder.tv_message.setText(Html.fromHtml(str));
				} else {
					holder.tv_message.setText(message.msg);
				}

				break;
			case 1://音频消息
				holder.tv_message.setText("[音频]");
				break;
			case 2://图片消息
				holder.tv_message.setText("[图片]");
				break;
		}


		return convertView;
	}

	class ViewHolder {
		TextView tv_message; // 内容

	}

}
