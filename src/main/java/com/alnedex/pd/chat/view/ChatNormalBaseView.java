/*
 * Base row for normal chat messages. It finds the optional upload and fail icons and the
 * rl_content container, and it stores the message, adapter and position on each bind. It shows
 * exactly one status: uploading, failed, or none. Tapping the fail icon asks for confirmation and
 * then posts an EventTypeResend on the default EventBus. Subclasses inflate their layout first,
 * look up their own views, and call initData and setChatMsg through super.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.event.EventTypeResend;

import de.greenrobot.event.EventBus;

public class ChatNormalBaseView extends BaseChatView implements View.OnClickListener {
    /**
     * Both icons may be missing from a layout; they are null-checked wherever they are used.
     */
    public ImageView
            mImageMsgUpload
            , mImageMsgFail
            ;
    CommonChatAdapter mChatAdapter;
    View mLayoutContainer;
    public ChatNormalBaseView(Context context) {
        super(context);
    }
    @Override
    public void initData() {
        mImageMsgUpload = (ImageView) findViewById(R.id.image_upload);
        mImageMsgFail = (ImageView) findViewById(R.id.image_fail);
        if (mImageMsgFail != null)
            mImageMsgFail.setOnClickListener(this);
        mLayoutContainer = findViewById(R.id.rl_content);
        if (mLayoutContainer != null) {
            mLayoutContainer.setOnClickListener(this);
            // mOnLongClickListener is inherited from BaseChatView.
            mLayoutContainer.setOnLongClickListener(mOnLongClickListener);
        }
        super.initData();
    }

    @Override
    public void setChatMsg(final CommonChatAdapter chatAdapter, final CommonChatMessage chatMessage, int position) {
        this.mChatMessage = chatMessage;
        this.mChatAdapter = chatAdapter;
        this.mPosition = position;
        try {
            CommonUtility.UIUtility.setObj2View(mLayoutContainer, chatMessage);
            // The status is updated only when both icons exist. Uploading is tested first, so a
            // message that is both uploading and failed shows the upload animation.
            if (mImageMsgFail != null && mImageMsgUpload != null) {
                CommonUtility.UIUtility.setObj2View(mImageMsgFail, chatMessage);
                if (chatMessage.isUploading) {
                    mImageMsgUpload.setVisibility(VISIBLE);
                    mImageMsgFail.setVisibility(GONE);
                    CommonUtility.AnimationUtility.playAnimation(mImageMsgUpload);
                } else if (chatMessage.isSendFail()) {
                    mImageMsgUpload.setVisibility(GONE);
                    mImageMsgFail.setVisibility(VISIBLE);
                } else {
                    mImageMsgUpload.setVisibility(GONE);
                    mImageMsgFail.setVisibility(GONE);
                }
            }

            // Registers the adapter on the message, presumably so the message can request a list
            // refresh when its state changes.
            chatMessage.setOnNotifyDataSetChangeListener(chatAdapter);
        } catch (Exception e) {
            // Any exception during binding is printed, and the remaining steps of this method are
            // skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        final CommonChatMessage commonChatMessage = (CommonChatMessage) CommonUtility.UIUtility.getObjFromView(v);
        // Only the fail icon is handled here; taps on the container reach this method but do
        // nothing at this level.
        if (v.getId() == R.id.image_fail) {
            final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(getContext(), "是否重新发送？");
            dialogExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogExt.dismiss();
                    // Sends the message read from the icon's tag, which setChatMsg refreshes on
                    // every bind.
                    EventBus.getDefault().post(new
                            EventTypeResend(commonChatMessage));
                }
            });
        }
    }


}
