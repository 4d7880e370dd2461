/*
 * Binds comment entities to item_bibi rows in a RecyclerView: author name and avatar, publish
 * time, a like checkbox with its count, an optional quoted parent comment, and the comment text.
 * Each bind attaches the row's BiBi to the avatar and to the checkbox. The two shared click
 * listeners read it back from the clicked view, so they act on whatever item a recycled row
 * currently shows. Tapping the avatar opens the author's personal page. Tapping the like box
 * raises the count locally and sends an appreciate POST; a like cannot be withdrawn from here.
 */
package com.alnedex.pd.article.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.BiBi;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.PDUtility;

import java.util.HashMap;

import org.joda.time.DateTime;

/**
 * 碧哔评论列表适配器
 */
public class ArticleCommentAdapter extends TRecyclerAdapter<BiBi> {

    public ArticleCommentAdapter(Context con) {
        super(con, ViewHolderArticleComment.class);
    }

    public class ViewHolderArticleComment extends ViewHolderObj {

        private TextView mTextName;
        private ImageLoaderView mImageLoaderAvatar;
        private TextView mTextComment;
        private TextView mTextPublishTime;
        CheckBox mCheckBoxZan;
        private TextView mTextReply;


        /**
         * One instance serves every bind of this holder; it reads the item from the view's
         * attached object, which is why populateItemView calls setObj2View on the avatar.
         */
        private View.OnClickListener mImageLoaderAvatarClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BiBi bibi = (BiBi) CommonUtility.UIUtility.getObjFromView(v);
                SNSPersonalPageActivity_.intent(_context).mPassiveId(bibi.getUserId()).start();
            }
        };
        /**
         * By the time onClick runs, the CheckBox has already toggled, so isChecked reports the
         * state after the tap.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean flag = checkBox.isChecked();
                final BiBi bibi = (BiBi) CommonUtility.UIUtility.getObjFromView(v);
                //如果userId等于自己的userId则提示不可以给自己点赞, 否则给bibi点赞
                if (bibi.getUserId() == PDUtility.getUserId(_context)) {
                    CommonUtility.UIUtility.toast(_context, "不可以给自己点赞");
                    checkBox.setChecked(false);
                    return;
                }
                // flag false means a checked box was just unchecked; re-checking it keeps an
                // existing like in place, and nothing is sent.
                if (!flag) {
                    checkBox.setChecked(true);
                } else {
                    String appreciateCount = CommonUtility.UIUtility.getText(checkBox);
                    // The current count comes from the checkbox label; a label that isNull rejects
                    // counts as 0, otherwise it is parsed, so a label of "4" becomes 5 after this
                    // click.
                    int count = CommonUtility.Utility.isNull(appreciateCount) ? 0 : Integer.parseInt(appreciateCount);
                    if (flag) {
                        count++;
                        bibi.setIsAppreciate(true);
                    } else {
                        count--;
                        bibi.setIsAppreciate(false);
                    }
                    // Entity and label are updated before the request so that a later rebind shows
                    // the new state; a count of 0 or less clears the label instead of showing 0.
                    bibi.setAppreciateCount(count);
                    if (count > 0) {
                        checkBox.setText(CommonUtility.formatString(count));
                    } else {
                        checkBox.setText(null);
                    }
                    HashMap<String, Object> params = NetUtility.getJSONPostMap();
                    params.put("commentId", bibi.getId());
                    // No callback is passed, so nothing here reacts to the response and the local
                    // change stays as set.
                    RequestInterceptor_.getInstance_(_context).requestByHandler("/weitang/knowledge/comment/add_or_delete/appreciate", params, false, null);
                }
            }
        };

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, BiBi item, int position) {
            mTextName.setText(item.getUserName());
            int imageId = Patient.getDefaultAvatar(item.getGender());
            mImageLoaderAvatar.loadImage(item.getAvatar(), imageId);
            CommonUtility.UIUtility.setObj2View(mImageLoaderAvatar, item);

            /**发表时间****/
            DateTime dt = new DateTime(item.getCreateTime());
            // Items created today show only the time, such as 14:30; older ones show the date in
            // yyyy-MM-dd form.
            if (CommonUtility.CalendarUtility.isToday(dt)) {
                mTextPublishTime.setText(dt.toString("HH:mm"));
            } else {
                mTextPublishTime.setText(dt.toString("yyyy-MM-dd"));
            }
            /**点赞* */
            if (item.isAppreciate()) {
                mCheckBoxZan.setChecked(true);
            } else {
                mCheckBoxZan.setChecked(false);
            }
            if (item.getAppreciateCount() > 0) {
                mCheckBoxZan.setText(CommonUtility.formatString(item.getAppreciateCount()));
            } else {
                mCheckBoxZan.setText(null);
            }
            /**回复人**/
            StringBuilder content = new StringBuilder();
            if (item.isReplyComment()) {
                // The parent author's name is wrapped in a font tag with color #576b95 and
                // rendered through Html.fromHtml, followed by the parent comment's text.
                content.append("<font color='#576b95'>").append(item.getParentCommentUserName()).append("：").append("</font>").append(item.getParentCommentContent());
                mTextReply.setVisibility(View.VISIBLE);
                mTextReply.setText(Html.fromHtml(content.toString()));
            } else {
                mTextReply.setVisibility(View.GONE);
            }
            //评论
            mTextComment.setText(item.getContent());
            // Must run on every bind: rows are recycled, and mOnClickListener finds its item only
            // through this attached object.
            CommonUtility.UIUtility.setObj2View(mCheckBoxZan, item);
            //事件
            mImageLoaderAvatar.setOnClickListener(mImageLoaderAvatarClickListener);
            mCheckBoxZan.setOnClickListener(mOnClickListener);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the XML root's layout params are not resolved
            // against the RecyclerView; the views found here are kept on the holder for
            // populateItemView.
            View convertView = mInflater.inflate(R.layout.item_bibi, null);
            mTextName = (TextView) convertView.findViewById(R.id.text_name);
            mTextPublishTime = (TextView) convertView.findViewById(R.id.text_publish_time);
            mImageLoaderAvatar = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_header);
            mCheckBoxZan = (CheckBox) convertView.findViewById(R.id.checkBox_zan);
            mTextReply = (TextView) convertView.findViewById(R.id.text_replyer);
            mTextComment = (TextView) convertView.findViewById(R.id.text_comment);
            return convertView;
        }

    }

}
