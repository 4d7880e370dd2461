/*
 * Lists recommended topics in an AdapterView, capped at four rows. Each title is formatted with
 * "#" on both sides through CommonUtility.formatString, and entries with id -1 render as blank
 * rows.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSTopic;

/**
 * 社区话题推荐列表适配器Adapter
 *
 */
public class SNSTopicRecommendAdapter extends TAdapter<SNSTopic> {

    public SNSTopicRecommendAdapter(Context context) {
        super(context, SNSTopicRecommendViewHolder.class);
    }


    /**
     * Caps the row count at four: seven entries give 4, three give 3, and a null list gives 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (_dataEntries == null) {
            count = 0;
        } else count = (_dataEntries.size() > 4 ? 4 : _dataEntries.size());
        return count;
    }

    public class SNSTopicRecommendViewHolder extends ViewHolderObj {

        public TextView mTextTitle;

        @Override
        protected void populateItemView(View convertView, SNSTopic entity, int position) {
            // An id of -1 keeps its slot but shows empty text; the else branch clears any title
            // left over from recycling.
            if (entity.getId() != -1) {
                mTextTitle.setText(CommonUtility.formatString("#", entity.getTitle(), "#"));
            } else {
                mTextTitle.setText("");
            }

        }

        @Override
        protected View createViewAndMapHolder() {
            View view = mInflater.inflate(R.layout.item_sns_topic_recommend, null);
            mTextTitle = (TextView) view.findViewById(R.id.mTextTitle);
            return view;
        }
    }
}
