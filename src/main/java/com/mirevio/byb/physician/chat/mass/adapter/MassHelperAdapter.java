/*
 * Binds ChatMessage items to list rows that show the recipients' names, the send time, the
 * logged-in doctor's avatar and a text, voice or image bubble. The adapter registers itself as
 * each message's change listener, so a message can ask for a redraw, and every redraw runs
 * populateItemView again. Each row's holder first inflates and maps its views in
 * createViewAndMapHolder. populateItemView then tags the bubble and the send button with the
 * message, and onClick reads that tag back to play a voice message or to open MassChatActivity
 * with the message.
 */
package com.mirevio.byb.physician.chat.mass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.mass.activity.MassChatActivity_;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.download.DownloadUtility;
import com.alnedex.common.manager.download.DownloadUtility_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.i.OnNotifyDataSetChangeListener;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.user.utility.UserUtility_;

import org.joda.time.DateTime;

public class MassHelperAdapter extends TAdapter<ChatMessage> implements OnNotifyDataSetChangeListener {

    public MassHelperAdapter(Context context) {
        super(context, ViewHolderMassHelper.class);
    }

    @Override
	public void onNotifyDataSetChange() {
		// Called by a message through the listener set in populateItemView, so a change in one
		// message redraws every visible row.
		notifyDataSetChanged();
	}

    public class ViewHolderMassHelper extends ViewHolderObj implements View.OnClickListener {

        View mViewChatVoice, mViewChatVoiceStatus, mChatView;
        EffectColorButton mEffectBtnSend, mTextGroupMembers;
        TextView mTextChat, mTextChatVoiceTime, mTextChatTime;
        ImageView mImageChatVoice;
        ImageLoaderView mImageChatPic, mImageHeader;
        /** 下载 */
        DownloadUtility mDownloadUtility;
        Doctor mDoctor;

        public ViewHolderMassHelper() {
            // The doctor is read once per holder and reused for every row that holder binds, so
            // the avatar is always the current user's.
            mDoctor = UserUtility_.getInstance_(_context).getDoctor();
            mDownloadUtility = DownloadUtility_.getInstance_(_context);
        }

        @Override
        protected void populateItemView(View convertView, ChatMessage item, int position) {
            ChatMessage entity = item;
            // Both clickable views carry the current message, because a recycled holder's views
            // would otherwise still point at the message they showed before.
            mChatView.setTag(entity);
            mEffectBtnSend.setTag(entity);
            mTextGroupMembers.setText(entity.userNames);

            // After a redraw the voice branch reads isVoicePlaying again, so a playing state the
            // message reports starts or stops the row animation.
            entity.setOnNotifyDataSetChangeListener(MassHelperAdapter.this);
            mTextChatTime.setText(new DateTime(entity.getCreateTime()).toString("yyyy年MM月dd HH:mm"));
            mImageHeader.loadImage(mDoctor.avatar);
            // The default background is set again on every bind because showChatImageView switches
            // it to transparent, and a recycled row would otherwise keep that.
            mChatView.setBackgroundResource(R.drawable.bg_chat_to);
            switch (entity.getMsgType()) {
                case ChatMessage.MSG_TYPE_TEXT:// 文字
                    showChatTextView();
                    mTextChat.setText(entity.getMsg());
                    break;
                case ChatMessage.MSG_TYPE_VOICE://声音
                    showChatVoiceView(entity);
                    // A failure here is only logged; the views already set stay as they are.
                    try {
                        if (entity.getAudioDuration() != null) {
                            // The duration is taken as milliseconds and integer-divided to whole
                            // seconds before formatting; for example, 12500 gives 12.
                            mTextChatVoiceTime.setText(CommonUtility.CalendarUtility.formatSecond(entity.getAudioDuration().longValue() / 1000L));
                            mTextChatVoiceTime.setVisibility(View.VISIBLE);
                        } else {
                            mTextChatVoiceTime.setVisibility(View.GONE);
                        }
                        if (entity.isVoicePlaying) {
                            CommonUtility.AnimationUtility.playAnimation(mImageChatVoice);
                        } else {
                            CommonUtility.AnimationUtility.stopAnimation(mImageChatVoice);
                        }
                        // The voice file is downloaded when the row is bound, not when it is
                        // tapped, into the voice temp directory.
                        mDownloadUtility.download(entity.getResFile(), CommonUtility.FileUtility.getVoiceTempDirPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ChatMessage.MSG_TYPE_IMAGE://图片
                    showChatImageView();
                    String imgUrl = CommonUtility.ImageUtility.formatUrl(entity.getResFile());
                    mImageChatPic.loadImage(imgUrl);
                    mImageChatPic.setVisibility(View.VISIBLE);
                    // The formatted URL is also attached to the image view, apart from the loading
                    // call, through setObj2View.
                    CommonUtility.UIUtility.setObj2View(mImageChatPic, imgUrl);
                    break;
            }
        }

        private void showChatTextView() {
            mImageChatPic.setVisibility(View.GONE);
            mViewChatVoice.setVisibility(View.GONE);
            mTextChatVoiceTime.setVisibility(View.GONE);
            mTextChat.setVisibility(View.VISIBLE);
            // WRAP_CONTENT undoes the fixed width showChatVoiceView sets on a recycled bubble.
            mChatView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        private void showChatVoiceView(ChatMessage entity) {
            mImageChatPic.setVisibility(View.GONE);
            mTextChat.setVisibility(View.GONE);
            mViewChatVoice.setVisibility(View.VISIBLE);
            mViewChatVoiceStatus.setVisibility(View.VISIBLE);
            // The container and the bubble get the same width, computed by the message from its
            // own data.
            mViewChatVoice.getLayoutParams().width = entity.getVoiceWidth(_context);
            mChatView.getLayoutParams().width = entity.getVoiceWidth(_context);
        }

        private void showChatImageView() {
            mTextChat.setVisibility(View.GONE);
            mViewChatVoice.setVisibility(View.GONE);
            mTextChatVoiceTime.setVisibility(View.GONE);
            mChatView.setBackgroundResource(R.drawable.drawable_transparent);
            mImageChatPic.setVisibility(View.VISIBLE);
            mChatView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        protected View createViewAndMapHolder() {
            // The row is inflated with no parent; its click targets get their tags later, in
            // populateItemView, not here.
            View convertView = mInflater.inflate(R.layout.item_chat_mass_helper, null);
            mTextGroupMembers = (EffectColorButton) convertView.findViewById(R.id.text_group_members);
            mChatView = convertView.findViewById(R.id.rl_content);
            mTextChat = (TextView) convertView.findViewById(R.id.chat_text);
            mImageChatPic = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_chat_pic);
            mViewChatVoice = convertView.findViewById(R.id.ll_chat_voice);
            mViewChatVoiceStatus = convertView.findViewById(R.id.ll_chat_voice_status);
            mImageChatVoice = (ImageView) convertView.findViewById(R.id.chat_type_img_voice);
            mTextChatVoiceTime = (TextView) convertView.findViewById(R.id.chat_voice_time);
            mTextChatTime = (TextView) convertView.findViewById(R.id.tv_time);
            mEffectBtnSend = (EffectColorButton) convertView.findViewById(R.id.effectBtn_send);
            mImageHeader = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_user_head);
            mChatView.setOnClickListener(this);
            mEffectBtnSend.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag is the ChatMessage that populateItemView set on this view.
            ChatMessage massHelperEntity = (ChatMessage) v.getTag();
            switch (v.getId()) {
                case R.id.rl_content:
                    // Taps on a text or image bubble do nothing; only a voice message plays.
                    if (massHelperEntity.getMsgType() == ChatMessage.MSG_TYPE_VOICE) {
                        massHelperEntity.play(_context);
                    }
                    break;
                case R.id.effectBtn_send:
                    // The send button opens MassChatActivity with the tapped row's message.
                    MassChatActivity_.intent(_context).mChatMassEntity(massHelperEntity).start();
                    break;
            }
        }
    }
}
