/*
 * Shows a system notice in the chat and opens its link on tap. setChatMsg tags the whole view with
 * the NewChatMessage, then shows one of two things: a ChatShareEntity, picking the patient or
 * doctor variant by isPatientClient when both exist, or a plain string rendered as HTML. onClick
 * reads the tag back from this view, so a click before binding does nothing. Links go through
 * checkAction, except that a message without both variants and with system-param type 13 opens a
 * web page under a fixed title.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;
import com.alnedex.pd.chat.entity.NewChatSysParam;
import com.alnedex.pd.utility.WebUtility;

public class ChatSystemMessageView extends BaseChatView implements View.OnClickListener {

	EffectColorButton mTextTip;
	ImageLoaderView mImageIcon;

	public ChatSystemMessageView(Context context) {
		super(context);
		init();
	}

	void init() {
		CommonUtility.UIUtility.inflate(R.layout.view_chat_system_message, this);
		mTextTip = (EffectColorButton) findViewById(R.id.text_tips);
		mImageIcon = (ImageLoaderView) findViewById(R.id.mImageIcon);
		// The listener is on the whole view, matching the view that setChatMsg tags.
		setOnClickListener(this);
		super.initData();
	}

	@Override
	public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage commonChatMessage, int position) {

		if (!(commonChatMessage instanceof NewChatMessage)) {
			return;
		}
		NewChatMessage newChatMessage = (NewChatMessage) commonChatMessage;
		CommonUtility.UIUtility.setObj2View(this, newChatMessage);
		try {
			// This uses getMsg rather than getMsgByObj, and any other payload type leaves the
			// previous text and icon in place.
			Object msg = newChatMessage.getMsg();
			if (msg instanceof ChatShareEntity) {
				ChatShareEntity chatShareEntity = (ChatShareEntity) msg;
				ChatShareEntity patientApp = chatShareEntity.getPatientApp();
				ChatShareEntity doctorApp = chatShareEntity.getDoctorApp();
				if (patientApp != null && doctorApp != null) {
					if (isPatientClient) {
						setChatShareEntity(patientApp);
					} else {
						setChatShareEntity(doctorApp);
					}
				} else {
					setChatShareEntity(chatShareEntity);
				}
			} else if (msg instanceof String) {
				setTextTip(msg.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setChatShareEntity(ChatShareEntity chatShareEntity) {
		if (TextUtils.isEmpty(chatShareEntity.getLogo())) {
			// Without a logo the icon is hidden rather than replaced with a default image.
			mImageIcon.setVisibility(GONE);
		} else {
			mImageIcon.setVisibility(VISIBLE);
			mImageIcon.loadImage(chatShareEntity.getLogo());
		}
		setTextTip(chatShareEntity.getTitle());
	}

	private void setTextTip(String text) {
		// The null check keeps a layout without the text_tips view from throwing.
		if (mTextTip != null) {
			mTextTip.setText(Html.fromHtml(text));
		}
	}

	@Override
	public void onClick(View v) {
		Object obj = CommonUtility.UIUtility.getObjFromView(this);
		if (obj instanceof NewChatMessage) {
			NewChatMessage newChatMessage = ((NewChatMessage) obj);
			try {
				ChatShareEntity chatShareEntity = (ChatShareEntity) newChatMessage.getMsgByObj();
				NewChatSysParam newChatSysParam = newChatMessage.getSysParam();
				ChatShareEntity patientApp = chatShareEntity.getPatientApp();
				ChatShareEntity doctorApp = chatShareEntity.getDoctorApp();
				if (patientApp != null && doctorApp != null) {
					if (isPatientClient) {
						checkAction(patientApp);
					} else {
						checkAction(doctorApp);
					}
				} else {
					// This branch is reached only without both variants; a null sys param throws
					// here and is caught below.
					if (newChatSysParam.getType() == 13) {
						// This skips checkUrl and passes the URL straight to the web page.
						WebViewHelpActivity.go2Page(getContext(), "服务评价", chatShareEntity.getUrl());
					} else {
						checkAction(chatShareEntity);
					}
				}
			} catch (Exception e) {
				// Anything thrown, such as from casting a payload that is not a ChatShareEntity,
				// is printed, and the tap does nothing.
				e.printStackTrace();
			}
		}
	}

	private void checkAction(ChatShareEntity chatShareEntity) {
		if (!TextUtils.isEmpty(chatShareEntity.getUrl())) {
			if (CommonUtility.Utility.checkUrl(chatShareEntity.getUrl())) {
				WebViewHelpActivity.go2Page(getContext(), chatShareEntity.getTitle(), chatShareEntity.getUrl());
			} else {
				if (WebUtility.go2SpecActivity(getContext(), chatShareEntity.getUrl())) {
				}
			}
		}
	}
}
