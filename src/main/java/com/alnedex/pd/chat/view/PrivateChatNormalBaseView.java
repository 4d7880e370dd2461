/*
 * Row view for private-chat text, image and voice messages, with upload and failure markers.
 * initData binds the children once a subclass has inflated its layout. setPrivateChatMessage then
 * tags each interactive child with the message and registers the adapter for long clicks and
 * data-change notices. onClick reads the message back from those tags to resend a failed message,
 * or to play a voice message and mark its voice record as opened.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.manager.download.DownloadUtility;
import com.alnedex.common.manager.download.DownloadUtility_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.PrivateChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.PrivateChatMessage;
import com.alnedex.pd.chat.event.EventTypeResend;
import com.alnedex.pd.db.entity.VoiceChatRecord;
import com.alnedex.pd.db.entity.VoiceChatRecordDao;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PrivateChatNormalBaseView extends PrivateChatBaseView implements View.OnClickListener {
    View mLayoutContainer;
    public ImageLoaderView mChatPic;
    public ImageView mImageMsgUpload;
    public ImageView mImageMsgFail;
    public ImageView mImageVoice;
    public TextView mTextMsg;
    public TextView mTextVoiceTime;
    View mLayoutChatVoice;
    View mEffectBtnVoiceRed;

    DownloadUtility mDownloadUtility;
    private VoiceChatRecordDao mVoiceChatRecordDao;

    public PrivateChatNormalBaseView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        // Relies on mPDApplication from the parent constructor, and every lookup needs the
        // subclass layout already inflated. super.initData at the end binds the avatar and date.
        mVoiceChatRecordDao = mPDApplication.getDaoSession().getVoiceChatRecordDao();
        mChatPic = (ImageLoaderView) findViewById(R.id.imageLoader_chat_pic);
        mImageMsgUpload = (ImageView) findViewById(R.id.image_upload);
        mImageMsgFail = (ImageView) findViewById(R.id.image_fail);
        mImageVoice = (ImageView) findViewById(R.id.chat_type_img_voice);
        mTextMsg = (TextView) findViewById(R.id.chat_text);
        mTextVoiceTime = (TextView) findViewById(R.id.chat_voice_time);
        mLayoutContainer = findViewById(R.id.rl_content);
        mLayoutChatVoice = findViewById(R.id.ll_chat_voice);
        mEffectBtnVoiceRed = findViewById(R.id.mEffectBtnVoiceRed);

        mImageMsgFail.setOnClickListener(this);
        // A tap opens the preview only when a preview listener is set and the tagged message has a
        // resource file.
        mChatPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtility.Utility.isNull(mListener)) {
                    ChatMessage chatMessage = (ChatMessage) CommonUtility.UIUtility.getObjFromView(view);
                    if (!CommonUtility.Utility.isNull(chatMessage) && !CommonUtility.Utility.isNull(chatMessage.resFile))
                        mListener.onImageShow(view, chatMessage.resFile);
                }
            }
        });

        mDownloadUtility = DownloadUtility_.getInstance_(getContext());

        super.initData();
    }

    @Override
    public void setPrivateChatMessage(PrivateChatAdapter patientChatAdapter, PrivateChatMessage data) {
        try {
            // Each view carries the message as a tag, so the click and long-click handlers know
            // which message was touched without tracking list positions.
            CommonUtility.UIUtility.setObj2View(mLayoutContainer, data);
            CommonUtility.UIUtility.setObj2View(mImageMsgFail, data);
            CommonUtility.UIUtility.setObj2View(mTextMsg, data);
            CommonUtility.UIUtility.setObj2View(mChatPic, data);

            mChatPic.setOnLongClickListener(patientChatAdapter);
            mLayoutContainer.setOnLongClickListener(patientChatAdapter);
            mTextMsg.setOnLongClickListener(patientChatAdapter);
            mLayoutContainer.setOnClickListener(this);
            data.setOnNotifyDataSetChangeListener(patientChatAdapter);

            // Rows are reused, so all three content areas are hidden first and only the one
            // matching msgType is shown again. An unmatched type leaves the bubble empty.
            mLayoutChatVoice.setVisibility(View.GONE);
            mChatPic.setVisibility(View.GONE);
            mTextMsg.setVisibility(View.GONE);
            switch (data.msgType) {
                case PrivateChatMessage.MSG_TYPE_TEXT: {
                    StringBuilder sb = new StringBuilder();
                    sb.append(data.msg);
                    // Text containing a line break is shown as-is, because HTML parsing would fold
                    // the newline into a space. Single-line text is rendered as HTML.
                    if (sb.toString().contains("\n")) {
                        mTextMsg.setText(sb.toString());
                    } else {
                        mTextMsg.setText(Html.fromHtml(sb.toString()));
                    }
                    mTextMsg.setVisibility(View.VISIBLE);
                }
                break;
                case PrivateChatMessage.MSG_TYPE_IMAGE: {
                    String url = CommonUtility.ImageUtility.formatUrl(data.resFile);
                    mChatPic.loadImage(url);
                    mChatPic.setVisibility(View.VISIBLE);
                }
                break;
                case PrivateChatMessage.MSG_TYPE_VOICE:
                    mLayoutChatVoice.setVisibility(View.VISIBLE);
                    // Integer division by 1000, so 5300 becomes 5 before formatting and the
                    // remainder is dropped.
                    mTextVoiceTime.setText(CommonUtility.CalendarUtility.formatSecond(data.audioDuration / 1000));
                    // The play state is redrawn from the message each time, because a reused view
                    // could still be animating for another message.
                    if (data.isVoicePlaying) {
                        CommonUtility.AnimationUtility.playAnimation(mImageVoice);
                    } else {
                        CommonUtility.AnimationUtility.stopAnimation(mImageVoice);
                    }

                    if (mEffectBtnVoiceRed != null) {
                        mEffectBtnVoiceRed.setVisibility(data.isShowVoiceRed(getContext(), mVoiceChatRecordDao) ? VISIBLE : GONE);
                    }

                    //下载语音文件到本地
                    mDownloadUtility.download(data.resFile, CommonUtility.FileUtility.getVoiceTempDirPath());
                    break;
            }
            // While uploading, the upload icon animates and the failure icon is hidden. Otherwise
            // the failure icon appears only when isSendFail reports a failed send.
            if (data.isUploading) {
                mImageMsgUpload.setVisibility(View.VISIBLE);
                mImageMsgFail.setVisibility(View.GONE);
                CommonUtility.AnimationUtility.playAnimation(mImageMsgUpload);
            } else {
                if (data.isSendFail()) {
                    mImageMsgUpload.setVisibility(View.GONE);
                    mImageMsgFail.setVisibility(View.VISIBLE);
                } else {
                    mImageMsgUpload.setVisibility(View.GONE);
                    mImageMsgFail.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        ChatMessage data = (ChatMessage) CommonUtility.UIUtility.getObjFromView(view);
        int id = view.getId();
        // Tapping the failure icon marks the message as uploading with a success status, sends it
        // again, and posts an EventTypeResend for other subscribers.
        if (id == R.id.image_fail) {
            data.isUploading = true;
            data.setSendStatus(ChatMessage.SEND_STATUS_SUCCESS);
            data.sendMsg(getContext());

            EventBus.getDefault().post(new EventTypeResend(data));
        } else if (id == R.id.rl_content) {
            if (!CommonUtility.Utility.isNull(data)) {
                // For msgType 1 the voice plays, and the record matching both the thread id and
                // the message id is marked open. When no record exists, nothing is stored.
                if (data.msgType == 1) {
                    data.play(getContext());
                    VoiceChatRecord voiceChatRecord = mVoiceChatRecordDao.queryBuilder()
                            .where(VoiceChatRecordDao.Properties.ThreadId.eq(data.threadId),
                                    VoiceChatRecordDao.Properties.Id.eq(data.id)).unique();
                    if (voiceChatRecord != null) {
                        voiceChatRecord.setIsOpen(true);
                        mVoiceChatRecordDao.update(voiceChatRecord);
                    }
                }
            }
        }
    }

}
