/*
 * Shows each NewQuickReplyMsg's category name in a RecyclerView row: createViewAndMapHolder
 * inflates the row layout and keeps its title TextView, which populateItemView then fills with the
 * bound item's category name.
 */
package com.mirevio.byb.physician.quickreply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.quickreply.entity.NewQuickReplyMsg;
import com.alnedex.common.adapter.TRecyclerAdapter;

public class ReplyCategoryAdapter extends TRecyclerAdapter<NewQuickReplyMsg> {
	public ReplyCategoryAdapter(Context con) {
		super(con, ViewHolder_ReplyMsg.class);
	}

	public class ViewHolder_ReplyMsg extends ViewHolderObj {
		private TextView       mTextTitle;

		@Override
		protected void populateItemView(RecyclerView.ViewHolder holder, NewQuickReplyMsg newQuickReplyMsg,
										int position) {
			mTextTitle.setText(newQuickReplyMsg.getCatName());
		}

		@Override
		protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
			// Inflating with a null root means the layout's own root layout parameters are not
			// resolved against the RecyclerView parent.
			View convertView = mInflater.inflate(R.layout.item_quick_reply_list, null);
			mTextTitle = (TextView) convertView.findViewById(R.id.mTextTitle);
			return convertView;
		}
	}
}
