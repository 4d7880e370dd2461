/*
 * Binds QuickReplyMsg items to list rows through the TAdapter holder pattern:
 * createViewAndMapHolder inflates a row and keeps its views in the holder's fields, then
 * populateItemView fills them for one position, so creation must run before population.
 */
package com.mirevio.byb.physician.quickreply.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.quickreply.entity.QuickReplyMsg;
import com.alnedex.common.adapter.TAdapter;

public class ReplyAdapter extends TAdapter<QuickReplyMsg> {
	public ReplyAdapter(Context con) {
		super(con, ViewHolder_ReplyMsg.class);
	}

	public class ViewHolder_ReplyMsg extends ViewHolderObj {
		private TextView tv_content;
		private View v_line;

		@Override
		protected void populateItemView(View convertView, QuickReplyMsg replyMsg,
										int position) {
			// Only the last row hides its divider, and it is made INVISIBLE rather than GONE so
			// the row keeps its height; with three items, position 2 hides it and 0 and 1 show it.
			if (position == getCount() - 1) {
				v_line.setVisibility(View.INVISIBLE);
			} else {
				v_line.setVisibility(View.VISIBLE);
			}
			tv_content.setText(replyMsg.getMsg());
		}

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_quick_reply_msg, null);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			v_line = convertView.findViewById(R.id.view_line);
			return convertView;
		}
	}
}
