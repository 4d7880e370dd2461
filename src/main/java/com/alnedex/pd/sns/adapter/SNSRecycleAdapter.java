/*
 * Feeds community post entities into a RecyclerView, with one generated SNSView per row. Each bind
 * passes the view this adapter, the entity and whether to show the follow control.
 * setOperationAttend pushes a follow change to every post by the same user and then redraws the
 * list.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.fragment.SNSBaseFragment;
import com.alnedex.pd.sns.view.SNSView;
import com.alnedex.pd.sns.view.SNSView_;

public class SNSRecycleAdapter extends TRecyclerAdapter<SNSEntity> {
    boolean isShowAttend = false;

    public SNSRecycleAdapter(Context context) {
        super(context, ViewHolderSNS.class);
    }

    public SNSRecycleAdapter(Context context, int snsType) {
        this(context);
        // The follow control is shown on every list type except the attend feed; the one-argument
        // constructor leaves it hidden.
        isShowAttend = (snsType != SNSBaseFragment.TYPE_SNS_ATTEND);
    }

    /**
     * Each entry whose user id equals that of the given post is updated; for example, three posts
     * by that user all get the new follow state before the full redraw.
     */
    public void setOperationAttend(SNSEntity snsEntity, boolean isOperationAttend) {
        for (SNSEntity temp : _dataEntries) {
            if (temp.getUser().getUserId() == snsEntity.getUser().getUserId()) {
                temp.setOperationAttend(isOperationAttend);
                temp.setIsFollow(snsEntity.getIsFollow());
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolderSNS extends ViewHolderObj {
        private SNSView mSNSView;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, SNSEntity snsEntity, int position) {
            mSNSView.setSNS(SNSRecycleAdapter.this, snsEntity, isShowAttend);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // isDetail(false) builds the list form of the post view; the same view instance is
            // both the row and the holder's bound view.
            mSNSView = SNSView_.build(_context).isDetail(false);
            return mSNSView;
        }


    }
}
