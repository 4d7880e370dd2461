/*
 * Shows a welcome chat message as HTML-formatted text in one text view, and tags that view with
 * the message; the left and right subclasses supply the layout before initData looks up the view.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.CommonChatMessage;

public class ChatWelcomeBaseView extends BaseChatView {

    TextView mTextMsg;

    public ChatWelcomeBaseView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        mTextMsg = (TextView) findViewById(R.id.chat_text);
        super.initData();
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
        CommonUtility.UIUtility.setObj2View(mTextMsg, chatMessage);

        ChatMsg chatMsg = (ChatMsg) chatMessage.getMsgByObj();
        // Without a ChatMsg, the text view is left unchanged.
        if (chatMsg != null) {
            mTextMsg.setText(Html.fromHtml(chatMsg.content));

        }
    }
}
