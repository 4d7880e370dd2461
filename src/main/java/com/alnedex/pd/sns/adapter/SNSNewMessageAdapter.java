/*
 * Binds new-message notices into list rows. The holder inflates one row layout and, on each bind,
 * fills in the avatar, the name, an optional role and a date. It then chooses between a comment
 * text and a praise icon by message type, and among a reference text, an article card, a reference
 * image or nothing. The avatar and name views carry the bound entity, so one click listener class
 * can hand it to the registered avatar listener. Comment and reference texts pass through
 * setClickable, which turns marker-delimited names into colored spans that open a personal page,
 * while a click elsewhere on the text opens the post detail.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.AlnedexClickableSpan;
import com.alnedex.common.utility.AlnedexLinkMovementMethod;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.activity.SNSDetailActivity_;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.entity.SNSNewMessage;
import com.alnedex.pd.sns.view.SNSArticleView;

import java.util.List;

import org.joda.time.DateTime;

public class SNSNewMessageAdapter extends TAdapter<SNSNewMessage> {
    /**
     * Stays null until setOnClickAvatarOrNameListener is called; avatar and name clicks do nothing
     * until then.
     */
    private OnClickAvatarOrNameListener mOnClickAvatarOrNameListener;

    public SNSNewMessageAdapter(Context context) {
        super(context, SNSNewMessageViewHolder.class);
    }

    public void setOnClickAvatarOrNameListener(OnClickAvatarOrNameListener onClickAvatarOrNameListener) {
        mOnClickAvatarOrNameListener = onClickAvatarOrNameListener;
    }

    public interface OnClickAvatarOrNameListener {
        void onClickAvatar(SNSNewMessage snsNewMessage);
    }

    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads back the entity that populateItemView attached to the avatar or name view, so
            // a recycled view always reports the row it is currently bound to.
            SNSNewMessage snsNewMessage = (SNSNewMessage) CommonUtility.UIUtility.getObjFromView(v);
            if (null == mOnClickAvatarOrNameListener || null == snsNewMessage) return;
            mOnClickAvatarOrNameListener.onClickAvatar(snsNewMessage);
        }
    }

    public class SNSNewMessageViewHolder extends ViewHolderObj {
        /**
         * A quarter of the screen width in pixels, for example 270 on a 1080-pixel-wide screen.
         */
        int mPictureDefaultWidth = CommonUtility.UIUtility.getScreenWidth(_context) / 4;
        private ImageLoaderView mImageLoaderAvatar;
        private TextView mTextUsername;
        private TextView mTextUserRole;
        private TextView mTextDate;
        private TextView mTextComment;
        private TextView mTextReference;
        private ImageView mImagePraise;
        private ImageLoaderView mImageReference;
        private View mLayoutReference;
        private SNSArticleView mSNSArticleView;
        /**
         * Resolved once per holder and used as the foreground color of every clickable name span.
         */
        int mThemeColor = _context.getResources().getColor(R.color.theme_color);
        /**
         * The same movement method object is given to both the comment and reference text views;
         * setClickable replaces its text-click listener on every call.
         */
        AlnedexLinkMovementMethod mAlnedexLinkMovementMethod = (AlnedexLinkMovementMethod) AlnedexLinkMovementMethod.getInstance();

        @Override
        protected void populateItemView(View convertView, SNSNewMessage snsNewMessage, int position) {
            mImageLoaderAvatar.loadImage(snsNewMessage.getAvatar());
            mTextUsername.setText(snsNewMessage.getName());
            // Attaching the entity lets MyOnClickListener find which message was tapped without
            // tracking positions.
            CommonUtility.UIUtility.setObj2View(mImageLoaderAvatar, snsNewMessage);
            CommonUtility.UIUtility.setObj2View(mTextUsername, snsNewMessage);

            String role = snsNewMessage.getUserRole();
            if (!CommonUtility.Utility.isNull(role)) {
                mTextUserRole.setText(role);
                mTextUserRole.setVisibility(View.VISIBLE);
            } else {
                mTextUserRole.setVisibility(View.GONE);
            }


            // Today's messages show only the hour and minute, and older ones show the year, month
            // and day.
            DateTime date = new DateTime(snsNewMessage.getLastModifyTime());
            if (CommonUtility.CalendarUtility.isToday(date)) {
                mTextDate.setText(date.toString("HH:mm"));
            } else {
                mTextDate.setText(date.toString("yyyy-MM-dd"));
            }

            // Types 1, 4 and 5 show the comment text, and types 2 and 3 show the praise icon
            // instead; any other type leaves both views as a recycled row last set them.
            if (snsNewMessage.getType() == 1 || snsNewMessage.getType() == 4 || snsNewMessage.getType() == 5) {
                String content = snsNewMessage.getOperatorContent();
                List<Integer> noticeIds = snsNewMessage.getNoticeIds();
                setClickable(content, noticeIds, mTextComment);
                mImagePraise.setVisibility(View.GONE);
                mTextComment.setVisibility(View.VISIBLE);
            } else if (snsNewMessage.getType() == 2 || snsNewMessage.getType() == 3) {
                mImagePraise.setVisibility(View.VISIBLE);
                mTextComment.setVisibility(View.GONE);
            }

            // The text-click listener in setClickable reads this entity from the clicked view to
            // get the post id.
            CommonUtility.UIUtility.setObj2View(mTextComment, snsNewMessage);

            CommonUtility.UIUtility.setObj2View(mTextReference, snsNewMessage);
            // Priority order: non-empty reference text first, then an article card when kId is
            // non-zero, then a reference image when a url is present, else the whole reference
            // area is hidden.
            if (!CommonUtility.Utility.isNull(snsNewMessage.getContent())) {
                String content = snsNewMessage.getContent();
                List<Integer> noticeIds = snsNewMessage.getReferenceNoticeIds();
                setClickable(content, noticeIds, mTextReference);
                mTextReference.setVisibility(View.VISIBLE);
                mImageReference.setVisibility(View.GONE);
                mLayoutReference.setVisibility(View.VISIBLE);
                mSNSArticleView.setVisibility(View.GONE);
            } else {
                if (snsNewMessage.getkId() != 0) {
                    mSNSArticleView.setTitle(snsNewMessage.getTitle());
                    mSNSArticleView.loadImage(snsNewMessage.getLogo());
                    mLayoutReference.setVisibility(View.GONE);
                    mSNSArticleView.setVisibility(View.VISIBLE);
                } else {
                    if (!CommonUtility.Utility.isNull(snsNewMessage.getUrl())) {
                        mImageReference.loadImage(snsNewMessage.getUrl());
                        mTextReference.setVisibility(View.GONE);
                        mImageReference.setVisibility(View.VISIBLE);
                        mLayoutReference.setVisibility(View.VISIBLE);
                        mSNSArticleView.setVisibility(View.GONE);
                    } else {
                        mLayoutReference.setVisibility(View.GONE);
                        mSNSArticleView.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Content marks the i-th name as "\t{i}" before it and "{i}\t" after it. For "Hi
         * \t{0}Tom{0}\t ok" with ids [7]: start=3, "Hi " is appended, the start marker is removed,
         * end=6, "Tom" is appended and spanned 3..6, the end marker is removed, and " ok" is
         * appended, giving "Hi Tom ok". Because the markers are stripped as the loop goes, offsets
         * in content match offsets in the builder.
         */
        private void setClickable(String content, List<Integer> noticeIds, TextView textView) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            // Without notice ids, the text is shown as is and any markers stay visible.
            if (noticeIds == null || noticeIds.size() <= 0) {
                spannableString.append(content);
            } else {
                try {
                    int prePosition = 0;
                    for (int i = 0; i < noticeIds.size(); i++) {
                        String startIndex = "\t" + "{" + i + "}";
                        String endIndex = "{" + i + "}" + "\t";
                        // A missing marker gives -1 here, so substring throws and the catch block
                        // takes over.
                        int start = content.indexOf(startIndex);
//                        get the string from prePosition to start
                        String text = content.substring(prePosition, start);
                        spannableString.append(text);
                        content = content.replace(startIndex, "");
                        int end = content.indexOf(endIndex);
//                        get the clickable string
                        String name = content.substring(start, end);
                        spannableString.append(name);
                        content = content.replace(endIndex, "");
                        // start and end hold for the builder as well, because content before end
                        // now equals what has been appended.
                        spannableString.setSpan(new ForegroundColorSpan(mThemeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        prePosition = end;
                        // The tail after the last name is appended only once, on the final
                        // iteration.
                        if (i == noticeIds.size() - 1) {
                            String lastText = content.substring(end, content.length());
                            spannableString.append(lastText);
                        }
                        // The span keeps the notice id as its object key, so each name opens the
                        // personal page of its own id.
                        spannableString.setSpan(new AlnedexClickableSpan(noticeIds.get(i)) {
                            @Override
                            public void onClick(View widget) {
                                super.onClick(widget);
                                int noticeId = (Integer) getObjectKey();
                                SNSPersonalPageActivity_
                                        .intent(_context)
                                        .mPassiveId(noticeId)
                                        .start();
                            }
                        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The builder length equals the processed prefix of content, so this appends
                    // the unprocessed remainder, including any markers still left in it.
                    spannableString.append(content.substring(spannableString.length()));
                }
            }
            // The listener fetches the entity attached to whichever text view was clicked and
            // opens that message's post detail.
            mAlnedexLinkMovementMethod.setOnTextClickListener(new AlnedexLinkMovementMethod.TextClickedListener() {
                @Override
                public void onTextClicked(View view) {
                    SNSNewMessage entity = (SNSNewMessage) CommonUtility.UIUtility.getObjFromView(view);
                    SNSDetailActivity_.intent(_context).mPostsId(entity.getPostsId()).start();
                }
            });
            // The spans only receive touches once this movement method is set on the view.
            textView.setMovementMethod(mAlnedexLinkMovementMethod);
            textView.setText(spannableString);
        }

        @Override
        protected View createViewAndMapHolder() {
            // Runs once per holder: it maps every child view and gives the name and avatar their
            // own click listener instances.
            View convertView = CommonUtility.UIUtility.inflate(_context, R.layout.item_sns_new_message);
            mImageLoaderAvatar = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_header);
            mTextUsername = (TextView) convertView.findViewById(R.id.text_name);
            mTextUserRole = (TextView) convertView.findViewById(R.id.mTextUserRole);
            mTextDate = (TextView) convertView.findViewById(R.id.text_publish_time);
            mTextComment = (TextView) convertView.findViewById(R.id.text_comment);
            mTextReference = (TextView) convertView.findViewById(R.id.text_reply);
            mImagePraise = (ImageView) convertView.findViewById(R.id.image_praise);
            mImageReference = (ImageLoaderView) convertView.findViewById(R.id.image_reference);
            mLayoutReference = convertView.findViewById(R.id.rl_reference);
            mSNSArticleView = (SNSArticleView) convertView.findViewById(R.id.mSNSArticleView);
            mTextUsername.setOnClickListener(new MyOnClickListener());
            mImageLoaderAvatar.setOnClickListener(new MyOnClickListener());
            return convertView;
        }
    }
}
