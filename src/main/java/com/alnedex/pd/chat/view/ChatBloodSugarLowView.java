/*
 * Renders a blood sugar alert or a shared item as one HTML-formatted line of text, and reports
 * clicks through EventBus. A ChatMessage produces fixed text selected by the warning's type code.
 * A NewChatMessage produces the share entity's title, chosen by whether this is the patient
 * client. The text is parsed as HTML so the font tags colour the threshold values. A click posts
 * an EventTypeChatClick carrying the sender id of the message stored on the content view.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatBloodSugarWarning;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;
import com.alnedex.pd.chat.event.EventTypeChatClick;

import de.greenrobot.event.EventBus;

public class ChatBloodSugarLowView extends BaseChatView implements View.OnClickListener {
	TextView mTextContent;
	View mArrow;
	View mEffectLayoutContent;
	private Context mContext;

	public ChatBloodSugarLowView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {
		CommonUtility.UIUtility.inflate(R.layout.view_chat_bloodsugar_low, this);

		mEffectLayoutContent = findViewById(R.id.effectLayout_content);
		mTextContent = (TextView) findViewById(R.id.text_content);
		mArrow = findViewById(R.id.include_arrow_right);

		super.initData();
	}

	public void setChatMsg(CommonChatAdapter CommonChatAdapter, CommonChatMessage chatMessage, int position) {
		// The builder starts empty, so a message of neither handled type sets empty text.
		StringBuilder textBloodSugarWaringInfo = new StringBuilder();

		if (chatMessage instanceof ChatMessage) {
			// Assumes a ChatMessage wraps a ChatMsg with a bloodSugarWarning. The arrow visibility
			// is not touched in this branch, so it keeps whatever the last binding of this view
			// set.
			ChatMsg msg = (ChatMsg) chatMessage.getMsgByObj();
			ChatBloodSugarWarning warning = msg.bloodSugarWarning;

			// Type codes 1 to 7 each select their own fixed sentence, and any other code falls to
			// the generic abnormal-reading text. For example, type 2 yields the prefix followed by
			// the below-minimum text, with 2.8 in red.
			int operate = warning.getType();

			textBloodSugarWaringInfo.append("系统检测到患者的");

			switch (operate) {
				case 1: {
					textBloodSugarWaringInfo.append("血糖高于最大值<font color='red'>16.7</font>");
					break;
				}
				case 2: {
					textBloodSugarWaringInfo.append("血糖低于最小值<font color='red'>2.8</font>");
					break;
				}
				case 3: {
					textBloodSugarWaringInfo.append("血糖低于设定血糖管理目标");
					break;
				}
				case 4: {
					textBloodSugarWaringInfo.append("血糖高于<font color='red'>13.9</font>");
					break;
				}
				case 5: {
					textBloodSugarWaringInfo.append("血糖低于<font color='red'>3.9</font>");
					break;
				}
				case 6: {
					textBloodSugarWaringInfo.append("睡前血糖7天内二次以上低于<font color='red'>6.0</font>");
					break;
				}
				case 7: {
					textBloodSugarWaringInfo.append("血糖高于设定血糖管理目标");
					break;
				}
				default: {
					textBloodSugarWaringInfo.append("血糖异常");
					break;
				}
			}
		} else if (chatMessage instanceof NewChatMessage) {
			NewChatMessage newChatMessage = (NewChatMessage) chatMessage;
			ChatShareEntity chatShareEntity = (ChatShareEntity) newChatMessage.getMsgByObj();
			// In the patient client the arrow is hidden only for share type 11 and otherwise
			// shown; the other client always shows it.
			if (isPatientClient) {
				if (chatShareEntity.getType() == 11) {
					mArrow.setVisibility(GONE);
				} else {
					mArrow.setVisibility(VISIBLE);
				}
			} else {
				mArrow.setVisibility(VISIBLE);
			}

			// Client-specific titles are used only when both the patient and doctor sub-entities
			// exist. If either one is missing, the top-level title is used. For example, a patient
			// client with both present shows patientApp's title.
			if (chatShareEntity.getPatientApp() != null && chatShareEntity.getDoctorApp() != null) {
				if (isPatientClient) {
					ChatShareEntity patientApp = chatShareEntity.getPatientApp();
					textBloodSugarWaringInfo.append(patientApp.getTitle());
				} else {
					ChatShareEntity doctorApp = chatShareEntity.getDoctorApp();
					textBloodSugarWaringInfo.append(doctorApp.getTitle());
				}
			} else {
				textBloodSugarWaringInfo.append(chatShareEntity.getTitle());
			}
		}

		// Html.fromHtml turns the font tags into coloured spans. Plain titles pass through as
		// text.
		mTextContent.setText(Html.fromHtml(textBloodSugarWaringInfo.toString()));

		// The whole message is the tag so onClick can read its sender id. The listener is re-set
		// on every bind.
		mEffectLayoutContent.setTag(chatMessage);
		mEffectLayoutContent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		// The id stays 0 when the tag is neither message type.
		long fromId = 0;
		if (obj instanceof ChatMessage) {
			ChatMessage chatMessage = (ChatMessage) obj;
			fromId = chatMessage.getFromId();
		} else if (obj instanceof NewChatMessage) {
			NewChatMessage chatMessage = (NewChatMessage) obj;
			fromId = chatMessage.getFromId();
		}
		EventBus.getDefault().post(new EventTypeChatClick(fromId, 1));
	}

}
