/*
 * Binds topic entities into RecyclerView rows that show a title, a description and an image. Views
 * are looked up once per holder in createViewAndMapHolder and refilled on each bind.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSTopic;

/**
 * 社区话题推荐列表适配器Adapter
 *
 */
public class SNSTopicListAdapter extends TRecyclerAdapter<SNSTopic> {

    public SNSTopicListAdapter(Context context) {
        super(context, ViewHolderSNSTopicList.class);
    }

    public class ViewHolderSNSTopicList extends ViewHolderObj {

        TextView mTextTitle, mTextContent;
        ImageLoaderView mImagePic;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, SNSTopic snsTopic, int position) {
            // Every bind sets all three views, so no state from a recycled row's previous topic
            // survives.
            mTextTitle.setText(snsTopic.getTitle());
            mTextContent.setText(snsTopic.getDescription());
            mImagePic.loadImage(snsTopic.getImg());
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent skips the parent's layout params, so the row keeps no
            // root layout attributes from the XML.
            View convertView = mInflater.inflate(R.layout.item_sns_topic_list, null);
            mTextTitle = (TextView) convertView.findViewById(R.id.mTextTitle);
            mTextContent = (TextView) convertView.findViewById(R.id.mTextContent);
            mImagePic = (ImageLoaderView) convertView.findViewById(R.id.mImagePic);
            return convertView;
        }
    }


}
