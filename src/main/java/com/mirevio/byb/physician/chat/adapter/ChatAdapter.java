/*
 * Decides how each chat message row looks and whose avatar it shows. getItemViewType first splits
 * on whether the sender is the logged-in doctor, mDoctor, and then on message type. Types it does
 * not handle keep the base adapter's type. The view holder builds a dedicated text, voice or image
 * view for the six plain left and right types, and keeps the base view for all others. When a row
 * is populated, the avatar side and user are set: mass mode always uses the right side, and
 * otherwise the sender is resolved against mDoctor or the patient list.
 */
package com.mirevio.byb.physician.chat.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.image.listener.GetImagePathListener;
import com.alnedex.pd.chat.adapter.BaseChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatWebViewContent;
import com.alnedex.pd.chat.view.BaseChatView;
import com.alnedex.pd.chat.view.ChatNormalPicLeftView;
import com.alnedex.pd.chat.view.ChatNormalPicRightView;
import com.alnedex.pd.chat.view.ChatNormalTextLeftView;
import com.alnedex.pd.chat.view.ChatNormalTextRightView;
import com.alnedex.pd.chat.view.ChatNormalVoiceLeftView;
import com.alnedex.pd.chat.view.ChatNormalVoiceRightView;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.user.entity.Patient;

import java.util.List;

public class ChatAdapter extends BaseChatAdapter implements View.OnClickListener {

	/**
	 * Patients that senders of incoming rows are matched against. Only the first constructor
	 * supplies this list.
	 */
	private List<Patient> mPatients;
	/**
	 * In mass mode every row gets the right-side avatar of mDoctor, whoever sent it.
	 */
	private boolean mIsMass = false;


	public ChatAdapter(Context context, List<Patient> patients, GetImagePathListener getImagePathListener, BaseChatView.IChatViewOnLongClickListener mChatMenuItemClickListener) {
		super(context, ChatViewHolder.class, getImagePathListener, mChatMenuItemClickListener);
		mPatients = patients;
	}
	
	/**
	 * This constructor passes no long-click listener and leaves mPatients unset.
	 */
	public ChatAdapter(Context context, GetImagePathListener getImagePathListener, boolean isMass) {
		super(context, ChatViewHolder.class, getImagePathListener, null);
		mIsMass = isMass;
	}

	@Override
	public void setPatient(Patient patient){
		mPatient = patient;
	}
	
	@Override
	public int getItemViewType(int position) {

		// The base type is the result for any message type that neither switch handles.
		int type = super.getItemViewType(position);
		ChatMessage chatMessage = getItem(position);
		// message sent by the logged-in doctor
		if(mDoctor.getUserId() == chatMessage.getFromId()){
			switch (chatMessage.getMsgType()) {
			case ChatMessage.MSG_TYPE_TEXT:
				type = FROM_DOCTOR_TEXT;
				// A nurse's own text is shown as a left-side row, even though it was sent by the
				// logged-in user.
				if(Doctor.isNurse(chatMessage.getFromId())){
					type = FROM_PATIENT_TEXT;
				}
				break;
			case ChatMessage.MSG_TYPE_VOICE:
				type = FROM_DOCTOR_VOICE;
				if(Doctor.isNurse(chatMessage.getFromId())){
					type = FROM_PATIENT_VOICE;
				}
				break;
			case ChatMessage.MSG_TYPE_IMAGE:
				type = FROM_DOCTOR_IMAGE;
				if(Doctor.isNurse(chatMessage.getFromId())){
					type = FROM_PATIENT_IMAGE;
				}
				break;
			case ChatMessage.MSG_TYPE_ARTICLE:
				type = CHAT_ARTICLE_RIGHT;
				break;
			case ChatMessage.MSG_TYPE_WELCOME_MSG:
				type = CHAT_WELCOME_MSG_RIGHT;
				break;
			case ChatMessage.MSG_TYPE_NURSE:
				type = FROM_PATIENT_TEXT;
				break;
			// The doctorApp content, when present, decides the side. Without it, a message whose
			// type is 4 goes left and any other goes right. If the message cannot be read as a
			// ChatMsg, a tips row is shown.
			case ChatMessage.MSG_TYPE_WEB_VIEW: {
				ChatMsg chatMsg = (ChatMsg) chatMessage.getMsgByObj();
				if (chatMsg != null) {
					ChatWebViewContent content = chatMsg.getDoctorApp();
					if (content != null) {
						if (content.isShowLeftSide()) {
							type = CHAT_WEB_VIEW_LEFT;
						} else {
							type = CHAT_WEB_VIEW_RIGHT;
						}
					} else {
						if (chatMsg.type == 4) {
							type = CHAT_WEB_VIEW_LEFT;
						} else {
							type = CHAT_WEB_VIEW_RIGHT;
						}
					}
				} else {
					type = CHAT_TIPS;
				}
				break;
			}
			// Unlisted types fall through to the default case and keep the base type.
			case ChatMessage.MSG_TYPE_FOOD_VIEW:
				type = CHAT_FOOD_RIGHT;
				break;
			default:
				break;
			}
		
		}else{
			switch(chatMessage.getMsgType()){
			case ChatMessage.MSG_TYPE_TEXT:
				// 血糖图卡片
				if (chatMessage.isBloodSugarChart()){
					type = CHAT_PATIENT_BLOODSUGAR_CHART;
				} else {
					type = FROM_PATIENT_TEXT;
				}
				break;
			// A picture-text message from another sender uses the doctor picture-text layout.
			case ChatMessage.MSG_TYPE_PICTURE_TEXT:
				type = CHAT_PICTURE_TEXT_DOCTOR;
				break;
			case ChatMessage.MSG_TYPE_WEB_VIEW: {
				ChatMsg chatMsg = (ChatMsg) chatMessage.getMsgByObj();
				if (chatMsg != null) {
					ChatWebViewContent content = chatMsg.getDoctorApp();
					if (content != null) {
						if (content.isShowLeftSide()) {
							type = CHAT_WEB_VIEW_LEFT;
						} else {
							type = CHAT_WEB_VIEW_RIGHT;
						}
					} else {
						// This differs from the doctor branch. From another sender, a web-view
						// message with no doctorApp content and a type other than 4 becomes a tips
						// row. For example, type 2 gives CHAT_TIPS here but CHAT_WEB_VIEW_RIGHT
						// when the doctor sent it.
						if (chatMsg.type == 4) {
							type = CHAT_WEB_VIEW_LEFT;
						} else {
							type = CHAT_TIPS;
						}
					}
				} else {
					type = CHAT_TIPS;
				}
				break;
			}
			}
		}
		return type;
	}

	public class ChatViewHolder extends BaseChatAdapter.BaseChatViewHolder {

		@Override
		public void operatePopulateItemView(final BaseChatView baseView, ChatMessage chatMessage, int position) {

			if (mIsMass) {
				baseView.setAvatar(true, mDoctor, mPatient);
			} else {
				boolean isRight = true;
				// The message counts as right only when the sender is mDoctor.
				if (mDoctor.getUserId() == chatMessage.getFromId()) {
					isRight = true;
				} else {
					isRight = false;
				}

				UserEntity userEntity = null;
				if (isRight) {
					userEntity = mDoctor;
				} else {
					// The row's user is the first patient whose id matches the sender. If none
					// matches, userEntity stays null. The row shows mPatient's avatar either way.
					for (Patient patient : mPatients) {
						if (patient.getUserId() == chatMessage.getFromId()) {
							userEntity = patient;
							break;
						}
					}
				}
				baseView.setAvatar(isRight, userEntity, mPatient);
			}
		}


		@Override
		protected View createViewAndMapHolder() {
			BaseChatView chatItem = (BaseChatView) super.createViewAndMapHolder();
			// The view type of the row being created picks the concrete view. Types not listed
			// below keep the view from the base holder.
			int viewType = getItemViewType(getPosition());
			switch (viewType) {
			case FROM_DOCTOR_TEXT:
				chatItem = new ChatNormalTextRightView(_context);
				break;
			case FROM_DOCTOR_VOICE:
				chatItem = new ChatNormalVoiceRightView(_context);
				break;
			case FROM_DOCTOR_IMAGE:
				chatItem = new ChatNormalPicRightView(_context);
				break;
			case FROM_PATIENT_TEXT:
				chatItem = new ChatNormalTextLeftView(_context);
				break;
			case FROM_PATIENT_VOICE:
				chatItem = new ChatNormalVoiceLeftView(_context);
				break;
			case FROM_PATIENT_IMAGE:
				chatItem = new ChatNormalPicLeftView(_context);
				break;
			}
			
			return chatItem;
		}
	}

	/**
	 * Clicks on the adapter itself do nothing. Row handling is done in the chat views.
	 */
	@Override
	public void onClick(View v) {
	}
	
}
