/*
 * Runs a request chosen by an integer type code on a background AsyncTask and hands its outcome to
 * an OnProcessComplete callback. Callers pick a code from the constants below and pass that
 * request's arguments by position in values. The two shorter overloads fill in a default progress
 * style and show_dialog = true, then reach the three-option method. Its doInBackground switches on
 * the code and forwards to UserBusiness, MessageBusiness, PatientBussiness or EduBusiness, and
 * stores any ErrorMessageException. onPostExecute then reports either that error or the returned
 * value to the callback.
 */
package com.mirevio.byb.physician.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.ErrorMessageException;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.api.ProgressAsyncTask;
import com.mirevio.byb.physician.business.edu.EduBusiness;
import com.mirevio.byb.physician.business.message.MessageBusiness;
import com.mirevio.byb.physician.business.patient.PatientBussiness;
import com.mirevio.byb.physician.business.user.UserBusiness;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NetWorkBusiness {
	/**
	 * Shared Gson instance held as a public static field; one instance can serve all callers
	 * because Gson objects are thread-safe.
	 */
	public static Gson gson=new Gson();
	/*用户*/
	public static final int 
	INT=101,
	login_type=1,
	account_type=2,
	recall_password_type=3,
	get_verificacode_type=4,
	user_update=18,
	user_update_password=19,
	doctor_record=29,//居民日志
	doctor_record_new=291,//居民日志
	user_update_image=28,
	user_info= 15,
	download_image=22,
	recover_password=94,//根据验证码重置密码
	/*消息*/
	message_group_list=6,// 群发助手
	message_thread_list=7,// 消息列表
	message_send=8,//发送消息
	message_download_video=9,// 视频下载
	message_count=5,// 未读消息总数
	unReadMessage_thread_list=50,
	message_mark=52,
	message_unMark=53,
	message_mass_helper_list=54,
	message_public_fetch=83,
	message_read=95,
	/*居民*/
	patient_list=10,// 用户列表
	search_patient=11,// 居民搜索
	send_msg=24,
	patient_add_group=39,//添加分组
	patient_del_group=38,//删除分组
	patient_group_list=37,//居民分组列表
	patient_group_members_list=41,//分组成员列表
	patient_del_group_member=40,//删除分组成员
	patient_change_group=42,//分组重命名
	doctor_patient=43,//创建群聊 搜索群聊成员
	add_patients_to_group=45,//将居民添加到分组
	get_province=46,
	get_city=47,
	get_hospital=48,
	get_department=49,
	doctor_patients=51,//新建分组列表
	add_patient=23,//添加居民
	get_image_verify=44,//获取验证码
	save_patient=25,//id不存在添加，有就修改
	patient_info=26,// 用户资料
	update_patient_password=27,// 更新居民密码和openid
	doctor_info_update_with_pic=59,
	patient_detail_info=70,// 居民详细资料
	setting_service=71,// 服务设置
	get_service_list=56,// 服务列表
	up_service=55,// 选择服务
	is_service_valid=60,
	cancle_gift_service=93,// 取消赠送
	/*首页*/
	obtain_total_points=67,// 总积分
	get_score_record=68,// 积分明细
	get_score_pro=69,// 积分产品
	get_purchase_record=57,// 购买记录
	get_home_data=90,// 获取最新首页数据
	send_suggest_close_service=91,// 关闭服务发消息
	/*数据管理*/
	REMINDER_LIST=30,
	reminder_update=31,
	reminder_del=32,
	patient_edu=12,
	patient_edu_add=17,
	patient_edu_del=16,
	record_for_type=33,
	record_update=34,
	chart_tuple=36,
	/*教育*/
	edu_category=13,
	comment_list=96,
	edu_category_list=14,
	message_words_list=63,//快捷回复列表
	message_words_update=64,//快捷回复增补
	message_words_delete=65,//快捷回复删除
	edu_category_one_info=61,//新医学知识
	js_upload_pic=62,
	query_weixin_qr_code=66,
	/*目标*/
	patient_target_object=58,
	patient_target=20,
	patient_target_update=21,
	/*服务*/
	update_doctor_servic_max_num = 73,// 修改服务最大数量
	get_doctor_servic_max_num = 72,// 获取服务最大数量
	get_doctor_order_count = 74,// 获取医生各个状态的订单数量
	get_doctor_orders = 75,// 获取医生服务列表
	get_doctor_order_details = 76,// 查看订单详细信息
	get_user_online_status = 77,// 获取医生上线状态
	set_user_online_status = 78,// 设置医生上线状态
	get_order_list = 79,// 获取订单列表
	get_order_details = 80,// 获取订单详情
	get_service_schedule = 81,//获取服务排班信息
	set_service_schedule = 82,//设置服务排班信息
	get_last_bloodsugar = 84,//当前血糖
	get_history_bloodsugar = 85,//历史血糖
	close_service = 86,//关闭血糖监测服务
	get_search_patient = 87,//查找申请的居民
	gift_service = 88,//赠送血糖监测服务
	get_private_vip = 89,// 获取个人VIP
	/*聊天记录*/
	send_group_message = 92;// 群发消息
	/*************************************
	 * 根据type通用方法
	 * 
	 * 
	 *************************************/
	public synchronized static <T> void getDataSync(
			final Context context, final int type, final OnProcessComplete<T> onComplete,
			final Object... values) {
		// Defaults show_dialog to true, so this call behaves like getDataSync(true, context, type,
		// onComplete, values).
		getDataSync(true, context, type, onComplete, values);
	}
	public synchronized static <T> void getDataSync(boolean show_dialog,
			final Context context, final int type, final OnProcessComplete<T> onComplete,
			final Object... values) {
		// Defaults the progress style to R.style.LoadingProgressDialog and keeps the caller's
		// show_dialog choice.
		getDataSync(R.style.LoadingProgressDialog,show_dialog, context, type, onComplete, values);
	}
	@SuppressLint("NewApi")
	public synchronized static <T> void getDataSync(final int progress_type,final boolean show_dialog,
			final Context context, final int type, final OnProcessComplete<T> onComplete,
			final Object... values) {
		// The type code and values are captured by the anonymous task, so it runs with the
		// arguments given at call time. The synchronized modifier holds the class lock only while
		// the task is built and started, not while its background work runs.
		ProgressAsyncTask<Void, Void, T> progressAsyncTask = new ProgressAsyncTask<Void, Void, T>(
				context,progress_type) {
			@Override
			protected void onPreExecute() {
				// Skipping the base-class pre-execute step when show_dialog is false pairs with
				// the same check in onPostExecute, so the base class's before and after steps both
				// run or are both skipped.
				if(show_dialog){
					super.onPreExecute();
				}
			}

			@Override
			protected T doInBackground(Void... params) {
				try {
					// Each case reads values by fixed index, so callers must pass at least as many
					// arguments as that case reads, in the same order. For example, login_type
					// with values ("name", "pw") calls UserBusiness.login(context, "name", "pw").
					// Too few values throws ArrayIndexOutOfBoundsException, and a null value in a
					// position read with toString throws NullPointerException; only
					// ErrorMessageException is caught below. A code with no matching case falls
					// out of the switch and returns null.
					switch (type) {
//					/*用户*/
					case login_type:
						// The (T) cast is unchecked because of erasure, so a result whose real
						// type differs from the caller's T only fails later, where the callback
						// uses it.
						return (T) UserBusiness.login(context, values[0].toString(), values[1].toString());
					case user_info:
						return (T) UserBusiness.getUserInfo(context);
					case account_type:
						return (T) UserBusiness.register(context, (Map<String, Object>)values[0]);
					case recall_password_type:
						return (T) UserBusiness.recallPassword(context, values[0].toString(), values[1].toString());
					case get_verificacode_type:
						return (T) UserBusiness.getVerificationcode(context, values[0].toString(), values[1].toString());
					case user_update:
						return (T) UserBusiness.updateUser(context, (Map<String, Object>)values[0]);
					case user_update_password:
						return (T) UserBusiness.updatePassword(context, (Map<String, Object>)values[0]);
					case user_update_image:
						return (T) UserBusiness.updateUserImage(context, values[0].toString());
						case doctor_info_update_with_pic:
							// Unlike the other cases, this one also passes the task's getHandler()
							// to the business call, beside a Map of String to String.
							return (T) UserBusiness.updateUserWithPic(context,(Map<String, String>)values[0],getHandler());
					case recover_password:
						return (T) UserBusiness.recoverPassword(context, (Map<String, Object>)values[0]);
					case get_user_online_status:
						return (T) UserBusiness.getUserOnLineStatus(context);
					case set_user_online_status:
						// The status is parsed from the argument's text, so either an Integer or a
						// numeric String works, e.g. "1" becomes 1. A non-numeric value throws
						// NumberFormatException, which the catch here does not handle.
						return (T) UserBusiness.setUserOnLineStatus(context, Integer.parseInt(values[0].toString()));
///******消息*/					
					case message_count:
						return (T) MessageBusiness.getUnReadCount(context);
					case message_group_list:
						return (T) MessageBusiness.getAllGroupMessage(context, values[0].toString(), values[1].toString(), values[2].toString());
					case message_thread_list:
						return (T) MessageBusiness.getMessageTalk(context, values[0].toString(), values[1].toString(), values[2].toString());
					case message_send:
						// Reads six positional string arguments; send_group_message below calls a
						// five-argument sendMessage instead.
						return (T) MessageBusiness.sendMessage(context, values[0].toString(), values[1].toString(), values[2].toString(), values[3].toString(),
								values[4].toString(),values[5].toString());
					case message_download_video:
						return (T) MessageBusiness.downloadVideo(context, values[0].toString(), values[1].toString());
					case unReadMessage_thread_list:
						// Calls the same getMessageTalk as message_thread_list, but with two
						// string arguments and a false flag instead of three strings.
						return (T) MessageBusiness.getMessageTalk(context, values[0].toString(), values[1].toString(),false);
					case message_mark:
						// These message mark and unmark codes are handled by PatientBussiness, not
						// MessageBusiness.
						return (T) PatientBussiness.markMessage(context, values[0].toString());
					case message_unMark:
						return (T) PatientBussiness.unMarkMessage(context, values[0].toString());
					case message_mass_helper_list:
						return (T) MessageBusiness.getMessagMassHelperList(context, values[0].toString(), values[1].toString());
					case message_public_fetch:
						return (T) MessageBusiness.getOrderServiceInfo(context, values[0].toString());
					case message_read:
						return (T) MessageBusiness.readMessage(context, values[0].toString());
					case send_group_message:
						return (T) MessageBusiness.sendMessage(context, values[0].toString(), values[1].toString(), values[2].toString(), values[3].toString(),
								values[4].toString());

//					/*居民*/
					case search_patient:
						return (T) MessageBusiness.searchPatient(context,values[0].toString(),values[1].toString());
					case patient_list:
						return (T) MessageBusiness.getAllPatient(context, values[0].toString(), values[1].toString(), values[2].toString(), values[3].toString());
					case send_msg:
						return (T) PatientBussiness.sendMsg(context, (Map<String, Object>)values[0]);
					case patient_add_group:
						return (T) MessageBusiness.addPatientGroup(context, values[0].toString(), values[1].toString(), values[2].toString());
					case patient_del_group:
						return (T) MessageBusiness.delPatientGroup(context, values[0].toString());
					case patient_group_list:
						// Reads values[0] and values[2], casting the third to Boolean, and passes
						// a fixed 0 in between; values[1] is not read. The caller still needs at
						// least three values, and the third must be a Boolean or the cast throws
						// ClassCastException.
						return (T) MessageBusiness.getPatientGroups(context, values[0].toString(), 0, (Boolean)values[2]);
					case patient_group_members_list:
						return (T) MessageBusiness.getPatientGroupMembers(context, values[0].toString(), values[1].toString());
					case patient_del_group_member:
						return (T) MessageBusiness.delPatientGroupMember(context, values[0].toString(), values[1].toString());
					case patient_change_group:
						return (T) MessageBusiness.changePatientGroup(context, values[0].toString(), values[1].toString());
					case doctor_patient:
						return (T) MessageBusiness.getDoctorPatient(context, values[0].toString());
					case add_patients_to_group:
						return (T) PatientBussiness.addPatientsToGroup(context, values[0].toString(), values[1].toString());
					case get_province:
						return (T) PatientBussiness.getProvinces(context, values[0].toString());
					case get_city:
						return (T) PatientBussiness.getCitys(context, values[0].toString());
					case get_hospital:
						return (T) PatientBussiness.getHospitals(context, values[0].toString());
					case get_department:
						return (T) PatientBussiness.getDepartments(context, values[0].toString());
					case doctor_patients:
						return (T) MessageBusiness.getDoctorPatients(context, values[0].toString(), values[1].toString());
					case add_patient:
						return (T) PatientBussiness.addPatient(context, (Map<String, Object>)values[0]);
					case is_service_valid:
						return (T) MessageBusiness.isServiceValid(context, values[0].toString());
					case save_patient:
						return (T) PatientBussiness.savePatient(context, (Map<String, Object>)values[0]);
					case patient_info:
						return (T) PatientBussiness.getPatientInfo2(context, values[0].toString());
					case update_patient_password:
						return (T) PatientBussiness.updatePatientPassword(context, values[0].toString());
					case patient_detail_info:
						return (T) PatientBussiness.getPatientDetailInfo(context, values[0].toString());
					case setting_service:
						// All three arguments are parsed as integers from their text, e.g. ("2",
						// "5", "0") becomes 2, 5, 0.
						return (T) MessageBusiness.settingServices(context, Integer.parseInt(values[0].toString()), Integer.parseInt(values[1].toString()), Integer.parseInt(values[2].toString()));
					case get_service_list:
						return (T) MessageBusiness.getServices(context);
					case up_service:
						return (T) MessageBusiness.upService(context, values[0].toString(), values[1].toString(), values[2].toString(), values[3].toString());
					case cancle_gift_service:
						return (T) MessageBusiness.giftCancleService(context,(Map<String, Object>)values[0]);
					case get_private_vip:
						return (T) MessageBusiness.getPrivateVip(context);
//					/*首页*/
					case obtain_total_points:
						return (T) MessageBusiness.getTotalPoints(context);
					case get_score_record:
						return (T) MessageBusiness.getScoreRecord(context, values[0].toString());
					case get_score_pro:
						return (T) MessageBusiness.getScorePro(context);
					case get_purchase_record:
						return (T) MessageBusiness.getPurchaseRecords(context, values[0].toString(), values[1].toString());
					case get_home_data:
						return (T) MessageBusiness.getHomeData(context);
					case send_suggest_close_service:
						return (T) MessageBusiness.sendSuggestAndCloseService(context, values[0].toString(), values[1].toString(), values[2].toString(), values[3].toString(), values[4].toString());
//					 /*数据管理文档*/
					case REMINDER_LIST:
						return (T) PatientBussiness.getReminders(context, (Map<String, Object>)values[0]);
					case reminder_update:
						return (T) PatientBussiness.updateReminder(context, (Map<String, Object>)values[0]);
					case reminder_del:
						return (T) PatientBussiness.deleteReminder(context, (Map<String, Object>)values[0]);
					case patient_edu:
						return (T) PatientBussiness.getAllPatientEdu(context, values[0].toString(), values[1].toString());
					case patient_edu_add:
						return (T) PatientBussiness.addEdu(context, values[0].toString(), values[1].toString());
					case patient_edu_del:
						// This case has no return, so break leads to the return null below and the
						// callback's complete receives null when no error was stored.
						PatientBussiness.delEdu(context, (Map<String, Object>)values[0]);
					break;
					case record_for_type:
						return (T) PatientBussiness.getRecords(context, (Map<String, Object>)values[0]);
					case record_update:
						return (T) PatientBussiness.updateRecord(context, (Map<String, Object>)values[0]);
					case chart_tuple:
						return (T) PatientBussiness.getChartTuples(context, values[0].toString(), values[1].toString(), values[2].toString(),
								values[3].toString(), values[4].toString());
					case doctor_record:
						// Passes null as the fifth argument, while doctor_record_new reads a fifth
						// value from values[4] and calls getRecordsNew.
						return (T) PatientBussiness.getRecords(context, values[0].toString(), values[1].toString(), values[2].toString(), values[3].toString(), null);
					case doctor_record_new:
						return (T) PatientBussiness.getRecordsNew(context, values[0].toString(), values[1].toString(), values[2].toString(), values[3].toString(), values[4].toString());
//					 /*教育*/
					case edu_category:
						// edu_category takes one Map argument, while edu_category_list takes three
						// positional strings.
						return (T) 	EduBusiness.getAllEduCategory(context,(Map<String, Object>)values[0]);
					case edu_category_list:
						return (T) 	EduBusiness.getAllEduCategoryInfo(context, values[0].toString(), values[1].toString(), values[2].toString());
					case edu_category_one_info:
						return (T) 	EduBusiness.getEduCategoryInfo(context, values[0].toString());
					case comment_list:
						return (T) 	MessageBusiness.getCommentList(context, ((Map<String, Object>)values[0]));
					case message_words_list:
						return  (T) MessageBusiness.getReplyMsgsList(context);
					case message_words_update:
						// The first argument is parsed as an int and the second is passed as text.
						return  (T) MessageBusiness.upReplyMsg(context,Integer.parseInt(values[0].toString()),values[1].toString());
					case message_words_delete:
						return  (T) MessageBusiness.delReplyMsg(context,Integer.parseInt(values[0].toString()));
					case js_upload_pic:
						// The cast is to HashMap, not Map, so a caller passing another Map
						// implementation gets ClassCastException here.
						return  (T) MessageBusiness.uploadJSPics(context,(HashMap<String, String>) values[0]);
//					/*目标*/
					case patient_target_object:
						return (T) 	PatientBussiness.getManageGoalObject(context, values[0].toString());
					case patient_target:
						return (T) 	PatientBussiness.getManageGoal(context, values[0].toString());
					case patient_target_update:
						return (T) 	PatientBussiness.updateManageGoal(context, (Map<String, Object>)values[0]);
					case download_image:
						return (T) MessageBusiness.downloadImage(context, values[0].toString(), values[1].toString());
					case query_weixin_qr_code:
						return (T) MessageBusiness.getDoctorWeixinQrcode(context);
//					/*管家服务*/
					case get_doctor_servic_max_num:
						return (T) MessageBusiness.getServicesMaxNum(context);
					case update_doctor_servic_max_num:
						// The new maximum is parsed from the argument's text, so "10" becomes 10.
						return (T) MessageBusiness.updateServicesMaxNum(context,Integer.parseInt(values[0].toString()));
					case get_doctor_order_count:
						return (T) MessageBusiness.getServicesOrderCount(context);
					case get_order_list:
						return (T) MessageBusiness.getOrderList(context,(Map<String, Object>)values[0]);
					case get_order_details:
						// The order id is parsed as an int; the close_service case below passes
						// its id on as text instead.
						return (T) MessageBusiness.getOrderDetails(context,Integer.parseInt(values[0].toString()));
					case get_service_schedule:
						return (T) MessageBusiness.getServiceSchedule(context);
					case set_service_schedule:
						return (T) MessageBusiness.setServiceSchedule(context, (Map<String, Object>)values[0]);
					case get_last_bloodsugar:
						return (T) MessageBusiness.getLastBloodSugar(context, (Map<String, Object>)values[0]);
					case get_history_bloodsugar:
						return (T) MessageBusiness.getHistoryBloodSugar(context, (Map<String, Object>)values[0]);
					case close_service:
						return (T) MessageBusiness.closeServiceByOrderId(context, values[0].toString());
					case get_search_patient:
						return (T) MessageBusiness.getSearchPatient(context, (Map<String, Object>)values[0]);
					case gift_service:
						return (T) MessageBusiness.giftService(context, (Map<String, Object>)values[0]);
					}
				} catch (ErrorMessageException e) {
					// The failure is recorded on the task instead of thrown, and the method then
					// returns null. onPostExecute checks getError first, so the callback gets
					// onError and not complete(null).
					setErrorMessage(e.getError());
				}
				return null;
			}

			@Override
			protected void onPostExecute(T result) {
				// doInBackground has finished when this runs, and AsyncTask runs onPostExecute on
				// the main thread, so the callback below runs there too.
				if(show_dialog){
					super.onPostExecute(result);
				}
				// A null onComplete is allowed; the request still runs, and its result or error is
				// dropped.
				if (onComplete != null) {
					// A stored error wins over the result. With no error, complete may still get
					// null, for a code with no matching case or for patient_edu_del.
					if (getError() != null) {
						onComplete.onError(getError());
					} else {
						onComplete.complete(result);
					}
				}
			}
		};
		// From HONEYCOMB onward, plain execute() runs tasks one at a time on a serial executor.
		// THREAD_POOL_EXECUTOR lets several of these requests run in parallel, so their callbacks
		// may arrive in any order.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			progressAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			// Older platforms have no executeOnExecutor, and their execute() already uses a thread
			// pool.
			progressAsyncTask.execute();
		}
	}
}
