/*
 * Row that shows a tip line for messages that get no other row. A text message of type TYPE_SYSTEM
 * leaves the tip text as it was. Every other message gets the notice that this version does not
 * support the message type.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.PrivateChatAdapter;
import com.alnedex.pd.chat.entity.PrivateChatMessage;

public class PrivateChatTipView extends PrivateChatBaseView {

    EffectColorButton mTextTip;

    public PrivateChatTipView(Context context) {
        super(context);
        init();
    }

    @Override
    public void setPrivateChatMessage(PrivateChatAdapter patientChatAdapter, PrivateChatMessage data) {

        switch (data.msgType) {
            case PrivateChatMessage.MSG_TYPE_TEXT:
                if (data.getType() == PrivateChatMessage.TYPE_SYSTEM) {
                    break;
                }
                // other text messages fall through to the unsupported tip

            default:
                mTextTip.setText("当前版本不支持此消息类型");
                break;
        }
    }

    /**
     * Inflation comes first so the tip button and the inherited date and avatar views can be
     * found.
     */
    void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_chat_tips, this);
        mTextTip = (EffectColorButton) findViewById(R.id.text_tips);
        super.initData();
    }

}
