/*
 * Lists articles with a checkbox on each row and tracks which ones are selected. The checkbox
 * listener keeps two lists in step, one of ids and one of the KnowledgeInfo objects. Every change
 * posts an EventTypeUpdateSelectCount on the default EventBus carrying the new id count.
 * populateItemView restores each box from the id list, so the selection lives in the adapter
 * rather than in the views. The two getters hand out the lists themselves, not copies.
 */
package com.mirevio.byb.physician.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.knowledge.event.EventTypeUpdateSelectCount;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.entity.KnowledgeInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LibraryOfArticlesAdapter extends TAdapter<KnowledgeInfo> {

    private List<String> mSelectedKnowledgeIds = new ArrayList<String>();
    private List<KnowledgeInfo> mSelectKnowledgeArray = new ArrayList<KnowledgeInfo>();

    /**
     * When true, the second text line shows the create date; when false, it shows the item's tags,
     * or nothing when tags is null.
     */
    private boolean mIsCollect;

    public LibraryOfArticlesAdapter(Context context) {
        super(context, LibraryOfArticlesViewHolder.class);
    }

    public LibraryOfArticlesAdapter(Context context, boolean isCollect) {
        super(context, LibraryOfArticlesViewHolder.class);
        mIsCollect = isCollect;
    }

    /**
     * Returns the live list, so a caller that changes it also changes which rows bind as checked.
     */
    public List<String> getKnowledgeIds() {
        return mSelectedKnowledgeIds;
    }

    public List<KnowledgeInfo> getSelectKnowledgeList() {
        return mSelectKnowledgeArray;
    }

    public class LibraryOfArticlesViewHolder extends ViewHolderObj {

        private TextView mTextArticleTitle;
        private TextView mTextArticleTag;
        private CheckBox mCheck;

        /**
         * One listener per holder; it reads the item from the checkbox tag set in populateItemView
         * rather than from holder state.
         */
        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KnowledgeInfo knowledgeInfo = (KnowledgeInfo) buttonView.getTag();
                if (isChecked) {
                    mSelectedKnowledgeIds.add(knowledgeInfo.id);
                    mSelectKnowledgeArray.add(knowledgeInfo);
                } else {
                    // The contains check leaves both lists untouched when an item outside the
                    // selection is unchecked; remove on each list drops only the first equal
                    // entry.
                    if (mSelectedKnowledgeIds.contains(knowledgeInfo.id)) {
                        mSelectedKnowledgeIds.remove(knowledgeInfo.id);
                        mSelectKnowledgeArray.remove(knowledgeInfo);
                    }
                }
                // Posted after unchecks too, so subscribers always get the current count, for
                // example 2 after checking three items and unchecking one.
                EventBus.getDefault().post(new EventTypeUpdateSelectCount(mSelectedKnowledgeIds.size()));
            }
        };

        @Override
        protected void populateItemView(View convertView, KnowledgeInfo knowledgeInfo, int position) {
            convertView.setTag(R.id.tag_obj, knowledgeInfo);
            mCheck.setTag(knowledgeInfo);
            mTextArticleTitle.setText(knowledgeInfo.title);
            if (mIsCollect)
                mTextArticleTag.setText(knowledgeInfo.getCreateTime("yyyy-MM-dd"));
            else {
                if (knowledgeInfo.tags != null)
                    mTextArticleTag.setText(knowledgeInfo.getTags());
                else
                    mTextArticleTag.setText("");
            }
            // Detaching first stops the setChecked calls below from firing the listener; otherwise
            // binding a selected row into an unchecked box would add its id a second time and post
            // a wrong count.
            mCheck.setOnCheckedChangeListener(null);
            if (mSelectedKnowledgeIds.contains(knowledgeInfo.id)) {
                mCheck.setChecked(true);
            } else
                mCheck.setChecked(false);
            mCheck.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_library_of_article, null);
            mTextArticleTitle = (TextView) convertView.findViewById(R.id.text_article_title);
            mTextArticleTag = (TextView) convertView.findViewById(R.id.text_article_tag);
            mCheck = (CheckBox) convertView.findViewById(R.id.check_article);
            return convertView;
        }
    }
}
