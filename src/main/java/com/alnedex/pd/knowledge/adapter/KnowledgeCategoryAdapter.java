/*
 * Binds a list of articles to a RecyclerView, with one generated KnowledgeInfoView per row that is
 * given the whole article object.
 */
package com.alnedex.pd.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.knowledge.view.KnowledgeInfoView;
import com.alnedex.pd.knowledge.view.KnowledgeInfoView_;

/**
 * 分类下的文章列表: one KnowledgeInfoView per article.
 */
public class KnowledgeCategoryAdapter extends TRecyclerAdapter<KnowledgeInfo> {

    public KnowledgeCategoryAdapter(Context context) {
        super(context, KnowledgeCategoryViewHolder.class);
    }

    public class KnowledgeCategoryViewHolder extends ViewHolderObj {
        /**
         * The cast assumes itemView is the KnowledgeInfoView made in createViewAndMapHolder below.
         */
        @Override
        protected void populateItemView(RecyclerView.ViewHolder viewHolder, KnowledgeInfo knowledgeInfo, int position) {
            ((KnowledgeInfoView) viewHolder.itemView).setData(knowledgeInfo);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup group, int type) {
            // The parent group and view type are unused; every row gets a new view built with the
            // adapter's context.
            return KnowledgeInfoView_.build(_context);
        }
    }
}
