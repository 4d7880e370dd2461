/*
 * Shows a one-line chat tip chosen by message type: plain text for text messages, HTML content for
 * type 10, and a fixed unsupported-version notice for null messages and every other type.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.CommonChatMessage;

public class ChatTipView extends BaseChatView{
	EffectColorButton mTextTip;
	
	public ChatTipView(Context context) {
		super(context);
		init();
	}
	
	void init(){
		CommonUtility.UIUtility.inflate(R.layout.view_chat_tips, this);
		mTextTip = (EffectColorButton) findViewById(R.id.text_tips);
         super.initData();
	}

	@Override
	public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage commonChatMessage, int position) {
		// A null message gets the same notice as an unknown type.
		if (commonChatMessage == null) {
			mTextTip.setText("当前版本不支持此消息类型");
			return;
		} else {
			switch (commonChatMessage.getMsgType()) {
			case CommonChatMessage.MSG_TYPE_TEXT:
				// Text messages are shown as given, without HTML parsing.
				mTextTip.setText(commonChatMessage.getMsg());
				break;
			case 10:
				// The tip is cleared first so that a failing cast, caught below, also leaves it
				// empty rather than showing earlier text.
				mTextTip.setText("");
				try {
					ChatMsg mChatMsg = (ChatMsg) commonChatMessage.getMsgByObj();
					// Type 10 renders its content as HTML; missing or empty content leaves the
					// tip blank.
					if (mChatMsg != null && !TextUtils.isEmpty(mChatMsg.content)) {
						mTextTip.setText(Html.fromHtml(mChatMsg.content));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				mTextTip.setText("当前版本不支持此消息类型");
				break;
			}
		}
	}

}
