/*
 * Shows social posts in a list, where each row is an SNSView that gets the adapter, its post and
 * whether to show the follow control. The follow control is hidden only when snsType is 1.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.view.SNSView;
import com.alnedex.pd.sns.view.SNSView_;

public class SNSNewAdapter extends TAdapter<SNSEntity> {
	boolean isShowAttend = false;

	public SNSNewAdapter(Context context,int snsType) {
		super(context, SNSViewHolder.class);
		this.isShowAttend = !(1 == snsType) ;
	}

	/**
	 * Every post by the same user, matched on user id, gets the new operation flag and follow
	 * state, so all of that author's rows agree. The list is then redrawn.
	 */
	public void setOperationAttend(SNSEntity snsEntity, boolean isOperationAttend) {
		for (SNSEntity entity : _dataEntries) {
			if (entity.getUser().getUserId() == snsEntity.getUser().getUserId()) {
				entity.setOperationAttend(isOperationAttend);
				entity.setIsFollow(snsEntity.getIsFollow());
			}
		}
		notifyDataSetChanged();
	}

	public class SNSViewHolder extends TAdapter<SNSEntity>.ViewHolderObj {
		public SNSViewHolder() {
			super();
		}

		@Override
		protected void populateItemView(View itemView, SNSEntity snsEntity, int position) {
			((SNSView) itemView).setSNS(SNSNewAdapter.this, snsEntity, isShowAttend);
		}

		@Override
		protected View createViewAndMapHolder() {
			// Rows are built in list mode rather than detail mode.
			return SNSView_.build(_context).isDetail(false);
		}

	}
}
