/*
 * Fills the rows of an article list through TAdapter, which is given ArticleViewHolder as the
 * holder class. The holder's createViewAndMapHolder inflates the row layout and keeps its four
 * views in fields. populateItemView then fills those views for each KnowledgeInfo: image, read
 * count, tags and title. It also alternates the row background. The title may get an inline "new"
 * or "hot" icon.
 */
package com.alnedex.pd.knowledge.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.KnowledgeInfo;

public class ArticleAdapter extends TAdapter<KnowledgeInfo> {

    Context mContext;

    public ArticleAdapter(Context con) {
        super(con, ArticleViewHolder.class);
        mContext = con;
    }

    public class ArticleViewHolder extends ViewHolderObj {
        TextView mTextTitle;
        TextView mTextTags;
        TextView mTextReadCount;
        ImageLoaderView mImagePic;

        @Override
        protected void populateItemView(View convertView, KnowledgeInfo knowledgeInfo, int position) {
            // Stores the item on the row view under R.id.tag_obj, so code that holds only the view
            // can get its article back.
            convertView.setTag(R.id.tag_obj, knowledgeInfo);
            mImagePic.loadImage(knowledgeInfo.picUrl);
            // readCount must be a plain integer string, because parseInt throws
            // NumberFormatException on null or other text.
            int count = Integer.parseInt(knowledgeInfo.readCount);
            if (count > 10000) {
                // Shows counts over 10000 in units of 万 with two decimals, e.g. 123456 → 12.3456 ×
                // 100 = 1234.56 → 1235 → "12.35万". Exactly 10000 falls through to the raw text.
                mTextReadCount.setText((Math.round(count / 10000.0 * 100) / 100.0) + "万");
            } else {
                mTextReadCount.setText(knowledgeInfo.readCount);
            }
            // Joins the tag texts with spaces, leaving a trailing space after the last tag.
            if (!CommonUtility.Utility.isNull(knowledgeInfo.tags)) {
                StringBuilder stringTag = new StringBuilder();
                for (KnowledgeInfo.Tag tag : knowledgeInfo.tags) {
                    stringTag.append(tag.tag).append(" ");
                }
                mTextTags.setText(stringTag.toString());
            } else {
                mTextTags.setText("");
            }
            mTextTitle.setText(knowledgeInfo.title);
            CommonUtility.UIUtility.backgroundAlternate(convertView, position, R.drawable.selector_bg_article_1, R.drawable.selector_bg_article_2);

            //Setting the new and hot icon
            StringBuilder builder = new StringBuilder(TextUtils.htmlEncode(knowledgeInfo.title));
            // Boolean stored in shared preferences under the article's id; it defaults to false
            // when nothing is stored.
            boolean isArticleItem = CommonUtility.SharedPreferencesUtility.getSharedPreferences
                    (mContext).getBoolean(knowledgeInfo.id,false);

            if (CommonUtility.CalendarUtility.isToday(knowledgeInfo.getPublishTime()) && !isArticleItem)
            {
                // The img src is the drawable's resource id written as decimal, and the
                // ImageGetter parses it back to load that drawable at its intrinsic size.
                builder.append("&nbsp;&nbsp;<img src='").append(R.drawable.icon_knowledge_new).append("'/>");
                mTextTitle.setText(Html.fromHtml(builder.toString(), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        Drawable d = mContext.getResources().getDrawable(id);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                }, null));
            }
            else if (knowledgeInfo.isHot == 1) {
                builder.append("&nbsp;&nbsp;<img src='").append(R.drawable.icon_knowledge_hot).append("'/>");
                mTextTitle.setText(Html.fromHtml(builder.toString(), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        Drawable d = mContext.getResources().getDrawable(id);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                }, null));
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            // Inflates without a parent, so the row's layout params come from the adapter's list
            // view, not from the layout's root.
            View convertView = mInflater.inflate(R.layout.item_article_list, null);
            mTextTitle = (TextView) convertView.findViewById(R.id.text_title);
            mTextTags = (TextView) convertView.findViewById(R.id.text_tags);
            mTextReadCount = (TextView) convertView.findViewById(R.id.text_view_count);
            mImagePic = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_type_pic);
            return convertView;
        }
    }
}
