/*
 * Binds comment entities to item_bibi rows for the TAdapter base, whose holder methods work on a
 * convert view rather than a RecyclerView holder. Rows show the author, time, like box with count,
 * optional quoted parent comment and the comment text. The like listener is attached once when a
 * view is created and finds its item through the object attached on each bind. The avatar listener
 * is created anew on each bind and captures the item directly. Liking follows the same rules as
 * the RecyclerView comment adapter: no self-likes, no withdrawing, and a local count update before
 * an appreciate POST.
 */
package com.alnedex.pd.article.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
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

public class BiBiAdapter extends TAdapter<BiBi> {

    public BiBiAdapter(Context con) {
        super(con, ViewHolder_BiBi.class);
    }

    public class ViewHolder_BiBi extends ViewHolderObj {

        private TextView mTextName;
        private ImageLoaderView mImageLoaderAvatar;
        private TextView mTextComment;
        private TextView mTextPublishTime;
        private CheckBox mCheckBoxZan;
        private TextView mTextReplyer;

        @Override
        protected void populateItemView(View convertView, final BiBi bibi, int position) {
            mTextName.setText(bibi.getUserName());
            int imageId = Patient.getDefaultAvatar(bibi.getGender());
            mImageLoaderAvatar.loadImage(bibi.getAvatar(), imageId);

            /**发表时间****/
            DateTime dt = new DateTime(bibi.getCreateTime());
            // Today's items show HH:mm, such as 14:30; older ones show yyyy-MM-dd.
            if (CommonUtility.CalendarUtility.isToday(dt)) {
                mTextPublishTime.setText(dt.toString("HH:mm"));
            } else {
                mTextPublishTime.setText(dt.toString("yyyy-MM-dd"));
            }

            /**点赞**/
            if (bibi.isAppreciate()) { //加背景
                mCheckBoxZan.setChecked(true);
            } else { //不加
                mCheckBoxZan.setChecked(false);
            }
            if (bibi.getAppreciateCount() > 0) {
                mCheckBoxZan.setText(CommonUtility.formatString(bibi.getAppreciateCount()));
            } else {
                mCheckBoxZan.setText(null);
            }

            /**回复人**/
            StringBuilder content = new StringBuilder();
            if (bibi.isReplyComment()) {
                // Renders the parent author's name in color #576b95, followed by the parent
                // comment's text, through Html.fromHtml.
                content.append("<font color='#576b95'>").append(bibi.getParentCommentUserName()).append("：").append("</font>").append(bibi.getParentCommentContent());
                mTextReplyer.setVisibility(View.VISIBLE);
                mTextReplyer.setText(Html.fromHtml(content.toString()));
            } else {
                mTextReplyer.setVisibility(View.GONE);
            }

            mTextComment.setText(bibi.getContent());
            // The checkbox listener is shared by every item this view has shown, so this
            // attachment tells it which item was clicked; without it, a reused view would act on a
            // stale item.
            CommonUtility.UIUtility.setObj2View(mCheckBoxZan, bibi);
            // A new listener per bind captures this item, so unlike the checkbox, the avatar needs
            // no attached object.
            mImageLoaderAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SNSPersonalPageActivity_.intent(_context).mPassiveId(bibi.getUserId()).start();
                }
            }) ;
        }

        @Override
        protected View createViewAndMapHolder() {
            // Inflated with a null parent, so the XML root's layout params are not resolved
            // against a parent.
            View convertView = mInflater.inflate(R.layout.item_bibi, null);
            mImageLoaderAvatar = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_header);
            mTextName = (TextView) convertView.findViewById(R.id.text_name);
            mTextComment = (TextView) convertView.findViewById(R.id.text_comment);
            mTextPublishTime = (TextView) convertView.findViewById(R.id.text_publish_time);
            mCheckBoxZan = (CheckBox) convertView.findViewById(R.id.checkBox_zan);
            mTextReplyer = (TextView) convertView.findViewById(R.id.text_replyer);
            // Set only once per created view, since the listener reads its item from the view at
            // click time.
            mCheckBoxZan.setOnClickListener(mOnClickListener);
            return convertView;
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean flag = checkBox.isChecked();
                final BiBi bibi = (BiBi) CommonUtility.UIUtility.getObjFromView(v);
                // Self-likes are refused: the box is forced back to unchecked and no request is
                // sent.
                if (bibi.getUserId() == PDUtility.getUserId(_context)) {
                    CommonUtility.UIUtility.toast(_context, "不可以给自己点赞");
                    checkBox.setChecked(false);
                    return;
                }
                // An unchecking tap is undone by re-checking the box, so an existing like stays
                // and nothing is sent.
                if (!flag) {
                    checkBox.setChecked(true);
                } else {
                    String appreciateCount = CommonUtility.UIUtility.getText(checkBox);
                    // A label rejected by isNull counts as 0; otherwise a label of "2" becomes 3
                    // after this tap.
                    int count = CommonUtility.Utility.isNull(appreciateCount) ? 0 : Integer.parseInt(appreciateCount);
                    if (flag) {
                        count++;
                        bibi.setIsAppreciate(true);
                    } else {
                        count--;
                        bibi.setIsAppreciate(false);
                    }
                    // The count is stored on the entity so the next bind shows it; a count of 0 or
                    // less clears the label.
                    bibi.setAppreciateCount(count);
                    if (count > 0) {
                        checkBox.setText(CommonUtility.formatString(count));
                    } else {
                        checkBox.setText(null);
                    }

                    HashMap<String, Object> params = NetUtility.getJSONPostMap();
                    params.put("commentId", bibi.getId());
                    // Sent without a callback, so no response handling happens here.
                    RequestInterceptor_.getInstance_(_context).requestByHandler("/weitang/knowledge/comment/add_or_delete/appreciate", params, false, null);
                }
            }

        };

    }

}
