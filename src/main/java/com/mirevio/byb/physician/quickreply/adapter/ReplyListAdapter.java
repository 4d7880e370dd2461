/*
 * Shows each NewQuickReplyMsg in a RecyclerView as a NewQuickReplyView, built by the
 * NewQuickReplyView_ factory; the view renders the item itself through setData, so the holder
 * keeps no fields of its own.
 */
package com.mirevio.byb.physician.quickreply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mirevio.byb.physician.quickreply.entity.NewQuickReplyMsg;
import com.mirevio.byb.physician.view.NewQuickReplyView;
import com.mirevio.byb.physician.view.NewQuickReplyView_;
import com.alnedex.common.adapter.TRecyclerAdapter;

public class ReplyListAdapter extends TRecyclerAdapter<NewQuickReplyMsg> {
	public ReplyListAdapter(Context con) {
		super(con, ViewHolder_ReplyMsg.class);
	}

	public class ViewHolder_ReplyMsg extends ViewHolderObj {

		@Override
		protected void populateItemView(RecyclerView.ViewHolder holder, final NewQuickReplyMsg newQuickReplyMsg,
										int position) {
			// The cast relies on the item view being the NewQuickReplyView that
			// createViewAndMapHolder builds; any other view type there would throw
			// ClassCastException.
			NewQuickReplyView newQuickReplyView = (NewQuickReplyView) holder.itemView;
			newQuickReplyView.setData(newQuickReplyMsg);
		}

		@Override
		protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
			return NewQuickReplyView_.build(ReplyListAdapter.this._context);
		}
	}
}
