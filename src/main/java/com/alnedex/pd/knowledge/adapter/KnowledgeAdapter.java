/*
 * Shows knowledge categories in a list, one row per KnowledgeType with just its name; the base
 * adapter is handed the holder class, whose createViewAndMapHolder builds a row and keeps its
 * title view.
 */
package com.alnedex.pd.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.entity.KnowledgeType;

public class KnowledgeAdapter extends TAdapter<KnowledgeType> {

    public KnowledgeAdapter(Context context) {
        super(context, LibraryViewHolder.class);
    }

    public class LibraryViewHolder extends ViewHolderObj {

        private TextView mTextKnowledgeTitle;

        @Override
        protected void populateItemView(View convertView, KnowledgeType obj, int position) {
            // Uses the title view found in createViewAndMapHolder, so that method must have run on
            // this holder first.
            mTextKnowledgeTitle.setText(obj.name);
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_knowledge_library, null);
            mTextKnowledgeTitle = (TextView) convertView.findViewById(R.id.text_knowledge_library_title);
            return convertView;
        }
    }
}
