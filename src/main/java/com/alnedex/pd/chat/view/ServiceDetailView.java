/*
 * Chat item view that shows a service title and, when one is known, its validity period.
 * setChatMsg handles two message shapes: a ChatMessage whose payload is a ChatMsg carrying a
 * service, and a NewChatMessage whose payload is a ChatShareEntity that may hold separate patient
 * and doctor variants. Other message types leave both text views unchanged.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatMsgService;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;

import org.joda.time.DateTime;

public class ServiceDetailView extends BaseChatView {
	
	TextView	mTextServiceName;
	TextView	mTextServiceValidity;
	
	public ServiceDetailView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * The views can only be found after the layout is inflated, and super.initData runs last,
	 * after the two fields are set.
	 */
	void init(){
		CommonUtility.UIUtility.inflate(R.layout.view_service_detail, this);
		mTextServiceName = (TextView)findViewById(R.id.text_service_name);
		mTextServiceValidity = (TextView)findViewById(R.id.text_service_validity);
		super.initData();
	}
	
	@Override
	public void setChatMsg(final CommonChatAdapter recAdapter, CommonChatMessage chatMsg,int position) {
		if(chatMsg instanceof ChatMessage){
			ChatMsg com_chatMsg = (ChatMsg) ((ChatMessage) chatMsg).getMsgByObj();
			if (!CommonUtility.Utility.isNull(com_chatMsg)) {
				ChatMsgService service = com_chatMsg.service;// 服务
				mTextServiceName.setText("服务："+service.serviceName);
				// A missing or zero start time hides the validity line. A missing or zero end time
				// shows only the start followed by the open-ended note. Otherwise both times are
				// shown as a range, each formatted as yyyy-MM-dd HH:mm in the default time zone
				// that DateTime(long) uses.
				if (CommonUtility.Utility.isNull(service.startTime) || service.startTime == 0) {
					mTextServiceValidity.setVisibility(View.GONE);
				}
				else{
					mTextServiceValidity.setVisibility(View.VISIBLE);
					if (CommonUtility.Utility.isNull(service.endTime) || service.endTime == 0) {
						mTextServiceValidity.setText("时间："+new DateTime(service.startTime).toString("yyyy-MM-dd HH:mm")+"开始，解决后医生关闭服务");
					}
					else{
						mTextServiceValidity.setText("时间："+new DateTime(service.startTime).toString("yyyy-MM-dd HH:mm")+"~"+new DateTime(service.endTime).toString("yyyy-MM-dd HH:mm"));
					}
					
				}
			}
		}else if (chatMsg instanceof NewChatMessage) {
			NewChatMessage newMsg = (NewChatMessage) chatMsg;
			ChatShareEntity chatShareEntity = (ChatShareEntity) newMsg.getMsgByObj();
			if (chatShareEntity != null) {
				// A variant is picked only when both exist, and isPatientClient from BaseChatView
				// chooses the patient or the doctor one. If either is null, the outer entity's own
				// title and description are shown instead.
				if (chatShareEntity.getPatientApp() != null &&chatShareEntity.getDoctorApp() != null) {
					if (isPatientClient) {//病人客户端
						ChatShareEntity patientApp = chatShareEntity.getPatientApp();
						setValue(patientApp);
					} else {//医生客户端
						ChatShareEntity doctorApp = chatShareEntity.getDoctorApp();
						setValue(doctorApp);
						
					}
				}else
					setValue(chatShareEntity);
			}
		}
	}

	/**
	 * 设置值
	 */
	private void setValue(ChatShareEntity chatShareEntity) {
		mTextServiceName.setText(chatShareEntity.getTitle());
		mTextServiceValidity.setText(chatShareEntity.getDesc());
		
	}
}
