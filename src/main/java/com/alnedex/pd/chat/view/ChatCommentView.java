/*
 * Renders a customer-service comment entry whose tap opens the comment screen. The screen receives
 * the thread id captured by the latest binding.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.activity.KeFuCommentActivity_;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.CommonChatMessage;

public class ChatCommentView extends BaseChatView {
    String mMsgId;

    public ChatCommentView(Context context) {
        super(context);
        initData();
    }

    /**
     * Overrides the base initData to inflate the layout and attach the click handler before
     * delegating to the base class.
     */
    @Override
    public void initData() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_kefu_comment, this);
        findViewById(R.id.mEffectLayoutComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored value as the mMsgId extra. It is null if no message has been
                // bound yet.
                KeFuCommentActivity_.intent(getContext()).mMsgId(mMsgId).start();
            }
        });
        super.initData();
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
        // The field is filled from the thread id, not a message id.
        mMsgId = chatMessage.getThreadId();
    }
}
