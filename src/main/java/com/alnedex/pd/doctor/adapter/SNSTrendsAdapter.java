/*
 * Feeds a doctor's posts into a recycler list, where each row is an SNSView built in list mode
 * (isDetail false); the holder builds the view once and later hands it the post to draw.
 */
package com.alnedex.pd.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.view.SNSView;
import com.alnedex.pd.sns.view.SNSView_;

public class SNSTrendsAdapter extends TRecyclerAdapter<SNSEntity> {

    public SNSTrendsAdapter(Context context) {
        super(context, ViewHolderSNSTrends.class);

        _context = context;
    }

    public class ViewHolderSNSTrends extends ViewHolderObj {
        @Override
        protected void populateItemView(RecyclerView.ViewHolder viewHolder, SNSEntity sns, int position) {
            // The cast holds because createViewAndMapHolder returns the SNSView built below.
            SNSView view = (SNSView) viewHolder.itemView;
            view.setSNS(sns);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup group, int type) {
            return SNSView_.build(_context).isDetail(false);
        }
    }

}
