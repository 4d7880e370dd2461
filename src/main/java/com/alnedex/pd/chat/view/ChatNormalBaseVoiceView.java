/*
 * Renders a voice chat bubble. On bind it sizes the bubble from the message, shows the duration in
 * seconds, runs or stops the playing animation, toggles the unread red dot and starts a download
 * when the resource is a URL. Tapping the container plays a type-1 message and marks its
 * VoiceChatRecord as opened in the database. The downloader and DAO are created in the
 * constructor, so they exist before the subclass inflates its layout and calls initData.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.manager.download.DownloadUtility;
import com.alnedex.common.manager.download.DownloadUtility_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.db.entity.VoiceChatRecord;
import com.alnedex.pd.db.entity.VoiceChatRecordDao;

public class ChatNormalBaseVoiceView extends ChatNormalBaseView {

    public ImageView
            mImageVoice
            ;
    public TextView
            mTextVoiceTime
            ;
    DownloadUtility mDownloadUtility;

    View mLayoutChatVoiceStatus;
    View mLayoutChatVoice;
    View mEffectBtnVoiceRed;
    VoiceChatRecordDao mVoiceChatRecordDao;
    public ChatNormalBaseVoiceView(Context context) {
        super(context);
        mDownloadUtility = DownloadUtility_.getInstance_(context);
        // mPDApplication is inherited; the DAO comes from the application's shared DAO session.
        mVoiceChatRecordDao = mPDApplication.getDaoSession().getVoiceChatRecordDao();
    }
    @Override
    public void initData() {
        mImageVoice = (ImageView) findViewById(R.id.chat_type_img_voice);
        mTextVoiceTime = (TextView) findViewById(R.id.chat_voice_time);
        mLayoutChatVoice = findViewById(R.id.ll_chat_voice);
        mLayoutChatVoiceStatus = findViewById(R.id.ll_chat_voice_status);
        mEffectBtnVoiceRed = findViewById(R.id.mEffectBtnVoiceRed);
        super.initData();
    }

    @Override
    public void setChatMsg(final CommonChatAdapter chatAdapter, final CommonChatMessage chatMessage, int position) {
        switch (chatMessage.getMsgType()) {
            case CommonChatMessage.MSG_TYPE_VOICE: {
                setLayoutWidth(chatMessage);
                // The duration is in milliseconds and integer division truncates it: 65400 / 1000
                // = 65 seconds, which is then passed to formatSecond.
                mTextVoiceTime.setText(CommonUtility.CalendarUtility.formatSecond(chatMessage.getAudioDuration().longValue() / 1000L));
                // Set on every bind so a recycled row shows the playing state of its current
                // message.
                if (chatMessage.isVoicePlaying) {
                    CommonUtility.AnimationUtility.playAnimation(mImageVoice);
                } else {
                    CommonUtility.AnimationUtility.stopAnimation(mImageVoice);
                }
                if (mEffectBtnVoiceRed != null) {
                    mEffectBtnVoiceRed.setVisibility(chatMessage.isShowVoiceRed(getContext(), mVoiceChatRecordDao) ?
                            View.VISIBLE : View.GONE
                    );
                }
                // A download is requested on every bind of a voice message with a URL resource,
                // into the voice temp directory.
                if (CommonUtility.Utility.checkUrl(chatMessage.getResFile())) {
                    mDownloadUtility.download(chatMessage.getResFile(), CommonUtility.FileUtility.getVoiceTempDirPath());
                }
            }
            default:
                break;
        }
        // The base class tags rl_content with the message, which onClick depends on.
        super.setChatMsg(chatAdapter, chatMessage, position);
    }
    public void setLayoutWidth(CommonChatMessage chatMessage) {
        // The same width is applied to both the inner voice layout and the outer container, so the
        // two stay the same size.
        int defaultWidth = chatMessage.getVoiceWidth(getContext());
        mLayoutChatVoice.getLayoutParams().width = defaultWidth;
        mLayoutContainer.getLayoutParams().width = defaultWidth;
    }
    @Override
    public void onClick(View v) {
        CommonChatMessage commonChatMessage = (CommonChatMessage) CommonUtility.UIUtility.getObjFromView(v);
        if (commonChatMessage != null) {
            if (v.getId() == R.id.rl_content) {
                // Only messages whose type is 1 are played.
                if (commonChatMessage.getMsgType() == 1) {
                    commonChatMessage.play(getContext());
                    // mark the voice record of this thread as listened
                    if (mEffectBtnVoiceRed != null && !TextUtils.isEmpty(commonChatMessage.getThreadId())) {

                        // Matches on both thread id and message id and expects at most one record;
                        // if there is none, nothing is updated.
                        VoiceChatRecord voiceChatRecord = mVoiceChatRecordDao
                                .queryBuilder()
                                .where(VoiceChatRecordDao.Properties.ThreadId.eq(commonChatMessage.getThreadId())
                                        , VoiceChatRecordDao.Properties.Id.eq(commonChatMessage.id))
                                .unique();
                        if (voiceChatRecord != null) {
                            voiceChatRecord.setIsOpen(true);
                            mVoiceChatRecordDao.update(voiceChatRecord);
                        }
                    }
                }
            }
        }
        // Called even when the tag is null, so the base class still handles the fail icon.
        super.onClick(v);
    }
}
