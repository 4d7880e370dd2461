/*
 * Serializable message payload made of public content fields plus two private ChatWebViewContent
 * values reached through getters and setters. The int constants at the top name numeric message
 * kinds.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;

public class ChatMsg implements Serializable{
    public static final int CHAT_MSG_TYPE_COLLECTION_DATA = 1;// 告诉医生收集本周的血糖数据
    public static final int CHAT_MSG_TYPE_SEND_REPORT = 2;// 发送病例资料和血糖报告
    public static final int CHAT_MSG_TYPE_BLOOD_MONITORING = 3; //血糖监测计划
    public static final int CHAT_MSG_TYPE_SERVICE_INFORMATION = 4; //团队服务
    public static final int CHAT_MSG_TYPE_THREE_MEAL = 5; //配餐 
    public static final int CHAT_MSG_TYPE_EAT_TWO_BALANCE = 6; //饮食计划
    public static final int CHAT_MSG_TYPE_MEDICATION_PROGRAM = 7; //用药计划
    public static final int CHAT_MSG_TYPE_SPORT_PLAN = 8; //运动计划
    public static final int CHAT_MSG_TYPE_QUESTIONNAIRE = 9; //问卷分享
    public static final int CHAT_MSG_TYPE_GOODS = 10; //商品分享
    public static final int CHAT_MSG_PDF = 11; //PDF

    public ChatBloodSugarTarget bloodSugarTarget;
    public ChatBloodSugarWarning bloodSugarWarning;
    public int foodId;
    public ChatMsgArticle knowledge;
    public String[] filePath;
    public int monitorPlanId;
    public String content;
    public String url;
    public String title;
    public String logo;
    public ChatMsgService service;
    public ChatMsgService serviceFree;
    public int serviceType;
    public int targetId;

    /**
     * Holds a numeric message kind; packageChatMsgForWebView copies its type argument here
     * unchanged.
     */
    public int type;

    public ChatWebViewContent getDoctorApp() {
		return doctorApp;
	}

	public void setDoctorApp(ChatWebViewContent doctorApp) {
		this.doctorApp = doctorApp;
	}

	public ChatWebViewContent getPatientApp() {
		return patientApp;
	}

	public void setPatientApp(ChatWebViewContent patientApp) {
		this.patientApp = patientApp;
	}
	
	/**
	 * Kept private and exposed through the accessors above, unlike the other fields.
	 */
	private ChatWebViewContent doctorApp;
	private ChatWebViewContent patientApp;

	/**
	 * Creates a ChatMsg with target id, text, title, url, logo, type and both per-app web contents
	 * set. Every other field keeps its Java default, such as null for service and knowledge and 0
	 * for foodId. Arguments are stored as given, with no null checks.
	 */
	public static final ChatMsg packageChatMsgForWebView(
			int targetId,
			String content,
			String title,
			String url,
			String logo,
			int type,
			ChatWebViewContent doctorApp,
			ChatWebViewContent patientApp) {
		ChatMsg chatMsg = new ChatMsg();
		chatMsg.content = content;
		chatMsg.title = title;
		chatMsg.url = url;
		chatMsg.logo = logo;
		chatMsg.type = type;
		chatMsg.doctorApp = doctorApp;
		chatMsg.patientApp = patientApp;
		chatMsg.targetId = targetId;
		return chatMsg;
	}
}
