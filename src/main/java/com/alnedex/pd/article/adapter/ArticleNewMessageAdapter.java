/*
 * Binds message entities to item_article_new_message rows: sender name and avatar, either a like
 * icon or the comment text, the time, the article title, and a background color pair chosen by
 * read state. populateItemView casts holder.itemView to EffectColorLinearLayout, so the layout's
 * root must be that type. Read state drives only the background, which the activity refreshes
 * after it flips isRead on a click.
 */
package com.alnedex.pd.article.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.BiBi;
import com.alnedex.pd.user.entity.Patient;

import org.joda.time.DateTime;

/**
 * 知识评论的适配器
 */
public class ArticleNewMessageAdapter extends TRecyclerAdapter<BiBi> {

    /**
     * Color pairs passed to EffectColorLinearLayout.setBgColor: unread rows use grey and read rows
     * white as the first color, and both share the same second color.
     */
    private final int[] mDefaultColor = new int[]{0xffe2e2e2, 0xffcccccc};
    private final int[] mReadedColor = new int[]{0xffffffff, 0xffcccccc};

    public ArticleNewMessageAdapter(Context context) {
        super(context, ViewHolderArticleNewMessage.class);
    }

    public class ViewHolderArticleNewMessage extends ViewHolderObj {

        ImageLoaderView mImageLoaderAvatar;
        TextView mTextName;
        TextView mTextComment;
        TextView mTextPublishTime;
        TextView mTextKnowledgeTitle;
        ImageView mImageZan;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, BiBi biBi, int position) {
            EffectColorLinearLayout rootView = (EffectColorLinearLayout) holder.itemView;
            //用户名称
            mTextName.setText(biBi.getUserName());
            // With no avatar URL, the gender-based default drawable is loaded locally instead of a
            // remote image.
            if (CommonUtility.Utility.isNull(biBi.getAvatar())) {
                mImageLoaderAvatar.loadLocalDrawable(Patient.getDefaultAvatar(biBi.getGender()));
            } else {
                mImageLoaderAvatar.loadImage(biBi.getAvatar());
            }
            //是赞还是评论
            if (biBi.isZan()) {
                mTextComment.setVisibility(View.GONE);
                mImageZan.setVisibility(View.VISIBLE);
            } else {
                mTextComment.setVisibility(View.VISIBLE);
                mImageZan.setVisibility(View.GONE);
                mTextComment.setText(biBi.getCommentContent());
            }
            //时间
            DateTime dt = new DateTime(biBi.getCreateTime());
            // Today's messages show the time, such as 09:05; older ones show yyyy-MM-dd.
            if (CommonUtility.CalendarUtility.isToday(dt)) {
                mTextPublishTime.setText(dt.toString("HH:mm"));
            } else {
                mTextPublishTime.setText(dt.toString("yyyy-MM-dd"));
            }
            //背景颜色
            if (biBi.isRead()) {
                rootView.setBgColor(mReadedColor);
            } else {
                rootView.setBgColor(mDefaultColor);
            }
            //知识名字
            mTextKnowledgeTitle.setText(biBi.getKnowledgeTitle());
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            View convertView = mInflater.inflate(R.layout.item_article_new_message, null);
            mImageLoaderAvatar = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_header);
            mTextName = (TextView) convertView.findViewById(R.id.text_name);
            mTextComment = (TextView) convertView.findViewById(R.id.text_comment);
            mTextPublishTime = (TextView) convertView.findViewById(R.id.text_publish_time);
            mTextKnowledgeTitle = (TextView) convertView.findViewById(R.id.text_knowledge_title);
            mImageZan = (ImageView) convertView.findViewById(R.id.image_zan);
            return convertView;
        }

    }
}
