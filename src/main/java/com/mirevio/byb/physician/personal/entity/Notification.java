/*
 * Holds one notification entry with every field as a String, including numeric codes such as type
 * and isread, so comparisons must use text like "1" rather than ints.
 */
package com.mirevio.byb.physician.personal.entity;

import java.io.Serializable;

public class Notification implements Serializable{
		public String id;
		public String knowledge_id;
		public String  action_time ;
		public String title;
		/*病人通知状态，0未读，1已读*/
		public String  isread;
		/*1-血糖消息，2-饮食消息，3-运动消息，4-药物提醒，5-头条内容，6-服务平台和医生建议，100-血糖未添加提醒，101-饮食未添加提醒，102-运动未添加提醒，103-打卡提醒，0用户反馈*/
		public String type;
		/*url静态页面地址*/
		public String url;
		public String alert;
		
}
