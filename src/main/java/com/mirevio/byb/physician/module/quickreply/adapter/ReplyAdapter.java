/*
 * Binds ReplyMsg items to list rows through TAdapter, which is given the holder class. Each holder
 * inflates item_quick_reply_msg, keeps its text view and divider, and fills them for a row.
 */
package com.mirevio.byb.physician.module.quickreply.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TAdapter;
import com.mirevio.byb.physician.model.ReplyMsg;

public class ReplyAdapter extends TAdapter<ReplyMsg> {

	public ReplyAdapter(Context con) {
		super(con, ViewHolder_ReplyMsg.class);
	}

	class ViewHolder_ReplyMsg extends TAdapter<ReplyMsg>.ViewHolderObj {
		private View v_line;
		private TextView tv_content;

		public ViewHolder_ReplyMsg() {
			super();
		}

		@Override
		protected void populateItemView(View paramInflatedView, ReplyMsg replyMsg, final int pos) {

			// The last row hides its divider; with three items, position 2 hides it. INVISIBLE
			// keeps the divider's space, so every row keeps the same height.
			if (pos == getCount() - 1) {
				v_line.setVisibility(View.INVISIBLE);
			} else {
				v_line.setVisibility(View.VISIBLE);
			}

			tv_content.setText(replyMsg.msg);
		}

		@Override
		protected View createViewAndMapHolder() {
			View localView = mInflater.inflate(R.layout.item_quick_reply_msg, null);
			tv_content = (TextView) localView.findViewById(R.id.tv_content);
			v_line = localView.findViewById(R.id.v_line);
			return localView;
		}
	}

}
