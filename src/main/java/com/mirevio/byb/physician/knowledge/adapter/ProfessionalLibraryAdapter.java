/*
 * Lists professional library knowledge items with their title and create date. It reuses the
 * collect row layout but hides that layout's source line. createViewAndMapHolder finds the three
 * text views, and populateItemView fills the first two.
 */
package com.mirevio.byb.physician.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.entity.KnowledgeInfo;

public class ProfessionalLibraryAdapter extends TAdapter<KnowledgeInfo> {


    public ProfessionalLibraryAdapter(Context context) {
        super(context, LibraryViewHolder.class);
    }

    public class LibraryViewHolder extends ViewHolderObj {

        private TextView mTextTitle;
        private TextView mTextTime;
        private TextView mTextFrom;

        @Override
        protected void populateItemView(View convertView, KnowledgeInfo obj, int position) {
            mTextTitle.setText(obj.title);
            mTextTime.setText(obj.getCreateTime("yyyy-MM-dd"));
            // Hidden on every bind, because this list never fills that slot.
            mTextFrom.setVisibility(View.GONE);
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_article_favorites, null);
            mTextTitle = (TextView) convertView.findViewById(R.id.text_title);
            mTextTime = (TextView) convertView.findViewById(R.id.text_time);
            mTextFrom = (TextView) convertView.findViewById(R.id.text_from);
            return convertView;
        }
    }
}
