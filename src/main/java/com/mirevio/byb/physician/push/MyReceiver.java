/*
 * Handles JPush broadcasts for the app. It logs registration changes and turns custom messages
 * into a local chat notification, a ringtone and in-app refresh broadcasts. Incoming system
 * notifications are stored in a local table capped at 50 rows, and taps on notifications open the
 * matching screen. onReceive first reads the sound and vibration preferences into static flags,
 * which processCustomMessage and PlayRingTone then read. getNotification fills the shared
 * notification field from the extras JSON, so in the store and tap branches it must run before
 * that field is saved or attached to an Intent.
 */
package com.mirevio.byb.physician.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dw.qlib.db.TableDataOper;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.event.EventRefreshChatList;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.model.user.Notification;
import com.mirevio.byb.physician.module.edu.EducationDetailActivity;
import com.mirevio.byb.physician.module.main.MainTabAct;
import com.mirevio.byb.physician.module.message.MessageReplyActivity;
import com.mirevio.byb.physician.module.notification.NotificationInfoAct;
import com.mirevio.byb.physician.module.notification.NotificationWebViewAct;
import com.mirevio.byb.physician.module.score.ScoreRecordActivity;
import com.mirevio.byb.physician.module.settings.event.EventUpdateScore;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.view.DateUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.util.Util;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Values of the "type" field in the extras JSON. Types 4 and 6 are stored as notifications and
	 * type 7 posts a score refresh. The tap branch matches type 5 as a literal.
	 */
	public static final int TYPE_NORMAL_NF         = 4;
	public static final int TYPE_NORMAL_EDU        = 5;
	public static final int TYPE_OPERATION         = 6;
	public static final int TYPE_SCORE_RECORD = 7;

	/**
	 * One player kept across broadcasts, so PlayRingTone can stop or release the previous sound
	 * before it starts another.
	 */
	static MediaPlayer player;
	/**
	 * Set by getNotification and read right after by the store and tap branches. It is left
	 * unchanged when the type is neither 4 nor 6.
	 */
	private Notification notification;
	private String title;
	private String alert;
	/**
	 * Static so the static PlayRingTone can read them. onReceive overwrites both from preferences
	 * on every broadcast, defaulting to true.
	 */
	private static boolean isOpenSpeaker = false;
	private static boolean isOpenBee = false;
	/**
	 * Used as the notification id, the cancel id and the PendingIntent request code. It is only
	 * read here, so each chat notification replaces the previous one.
	 */
	static int index = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences("doctor_preference",Context.MODE_PRIVATE);
		isOpenSpeaker = sp.getBoolean("isOpenSpeaker", true);
		isOpenBee = sp.getBoolean("isOpenBee", true);
		Bundle bundle = intent.getExtras();
		String content = bundle.getString(JPushInterface.EXTRA_EXTRA);

		title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		alert = bundle.getString(JPushInterface.EXTRA_ALERT);

		// Parsed before the action is checked, so the tap branch can switch on
		// JParser_Push.theParser.result.
		JParser_Push.theParser.parseData(content);

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
						String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
						Log.d(TAG, "接收Registration Id : " + regId);
						
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
						String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
						Log.d(TAG, "接收UnRegistration Id : " + regId);
						
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			MessageInfo ms = null;
			String str = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			Logger.e("mark", "EXTRA_MESSAGE:"+str);
			try {
				// The message JSON is read twice. Gson fills the model, then from, create_time and
				// msg_type are copied from the raw object. Any failure shows a toast, and ms stays
				// null only when it happens before Gson assigns it.
				JSONObject mJsonObject = new JSONObject(str);
				ms = NetWorkBusiness.gson.fromJson(bundle.getString(JPushInterface.EXTRA_MESSAGE), MessageInfo.class);
				ms.fromUserId = mJsonObject.optString("from");
				ms.createTime = mJsonObject.optLong("create_time");
				ms.msgType = Integer.parseInt(mJsonObject.optString("msg_type"));
			} catch (Exception e){
				UIUtil.showToast(context,"推送消息格式出错");
				e.printStackTrace();
			}

			if (ms != null) {
				// When the reply screen is on top and its thread ids contain the sender, no system
				// notification is posted. The chat list is refreshed through EventBus instead.
				if (Util.isTop(context, MessageReplyActivity.class.getName()) && MessageReplyActivity.getInstanct().threadId.contains(ms.fromUserId)) {
					//在消息回复页面不显示提示，显示提示刷新列表
					Log.e("mark", ",,,");
					EventBus.getDefault().post(new EventRefreshChatList());
				} else {
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// Removes every notification this app has shown before the new chat
					// notification is posted.
					mNotificationManager.cancelAll();
					try {
						Logger.e("mark", "content:" + content);
						// The thread id and the sender's name and user id come from the extras
						// JSON, not the message body. A missing key throws JSONException and skips
						// the notification, but the broadcasts and ringtone below still run.
						JSONObject jsonObject = new JSONObject(content);
						String thread_id = jsonObject.getString("thread_id");
						String name = jsonObject.getJSONObject("sender").getString("name");
						String user_id = jsonObject.getJSONObject("sender").getString("user_id");
						processCustomMessage(context, ms, thread_id, name, user_id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The unread-count broadcast goes out only while the main tab is on top. The
				// message-center broadcast and the ringtone happen for every parsed message,
				// including those shown on the reply screen.
				if (Util.isTop(context, MainTabAct.class.getName())) {
					LocalBroadcastManager lm = LocalBroadcastManager.getInstance(context);
					lm.sendBroadcast(new Intent("ACTION_FLUSH_UNREAD_COUNT"));
				}
				LocalBroadcastManager lmCenter = LocalBroadcastManager.getInstance(context);
				lmCenter.sendBroadcast(new Intent("ACTION_FLUSH_MESSAGE_CENTER"));
				PlayRingTone(context);
			}
						
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			try {
				JSONObject jsonObject = new JSONObject(content);
				// A missing "type" keeps -1, which matches no case, so the notification is only
				// logged.
				int type = -1;
				if (jsonObject.has("type")){
					type = jsonObject.getInt("type");
				}
				switch (type){
					case TYPE_NORMAL_NF:
					case TYPE_OPERATION:
						getNotification(content, notifactionId);
						TableDataOper.insertData(notification);
						// 只保留最近的 50 条通知
						if (TableDataOper.getCount(notification)>50){
							String tableName=TableDataOper.getTableName(notification);
							TableDataOper.delData("DELETE  FROM "+tableName+" where id = (select min(id) from "+tableName+")");
						}

						break;
					case TYPE_SCORE_RECORD:
						EventBus.getDefault().post(new EventUpdateScore());
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG, "接收到推送下来的通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			// The switch is on the parser result, not the notification's own type field. Cases 1
			// and 2 clear all notifications and open the main tab. FLAG_ACTIVITY_NEW_TASK is
			// needed because the receiver's context is not an Activity.
			switch (JParser_Push.theParser.result){
				case 1:
				case 2:

					NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					nMgr.cancelAll();
					Intent itt = new Intent(context, MainTabAct.class);
					itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(itt);
					break;
				case 5:
					try {
						JSONObject object = new JSONObject(content);
						Intent knowledgeIntent = new Intent(context, EducationDetailActivity.class);
						knowledgeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						knowledgeIntent.putExtra("knowledge_id", object.getString("k_id"));
						// The extra is true when another package's task is on top.
						knowledgeIntent.putExtra(Constants.EXTRA_IS_FROM_NOTIFICATION, !isAppOnForeground(context));

						context.startActivity(knowledgeIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case TYPE_NORMAL_NF:
					getNotification(content, notifactionId);
					// Marks the stored row as read. Its id equals the push notification id because
					// getNotification saved that id.
					ContentValues values = new ContentValues();
					values.put("isread", "1");
					TableDataOper.updateUnRead(notification,
							values,
							"id = ? ",
							new String[] { notifactionId + "" });
					values.clear();
					Intent intentNormal = new Intent(context, NotificationInfoAct.class);
					// CLEAR_TOP removes activities above an existing NotificationInfoAct so the
					// new extras reach the top instance.
					intentNormal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentNormal.putExtra("notification", notification);
					try {
						intentNormal.putExtra(Constants.EXTRA_IS_FROM_NOTIFICATION, !isAppOnForeground(context));
					}catch (Exception e){
						e.printStackTrace();
					}
					context.startActivity(intentNormal);

					break;
				case TYPE_OPERATION:
					getNotification(content, notifactionId);
					ContentValues sysValues = new ContentValues();
					sysValues.put("isread", "1");
					TableDataOper.updateUnRead(notification,
							sysValues,
							"id = ? ",
							new String[] { notifactionId + "" });
					sysValues.clear();

					// Operation notifications open the web view screen with the same notification
					// object.
					Intent notificationIntent = new Intent(context, NotificationWebViewAct.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					notificationIntent.putExtra("notification", notification);
					notificationIntent.putExtra(Constants.EXTRA_IS_FROM_NOTIFICATION, !isAppOnForeground(context));
					context.startActivity(notificationIntent);
					break;
				case TYPE_SCORE_RECORD:
					Intent recordIntent = new Intent(context, ScoreRecordActivity.class);
					recordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(recordIntent);
					break;
			}
			
		} else {
						Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Builds the notification only for types 4 and 6. It uses the title and alert captured in
	 * onReceive, k_id and url when present, the push id, and the current time as "yyyy-MM-dd
	 * HH:mm". For other types or bad JSON, the field is not replaced.
	 */
	private void getNotification(String content,int notificationId) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			int type = -1;
			if (jsonObject.has("type")){
				type = jsonObject.getInt("type");
			}
			if (type == TYPE_NORMAL_NF || type == TYPE_OPERATION){
				notification = new Notification();
				notification.title = title;
				notification.alert = alert;
				notification.action_time = DateUtil.LongTimerToString("yyyy-MM-dd HH:mm", System.currentTimeMillis());
				if (jsonObject.has("k_id")) {
					notification.knowledge_id = jsonObject.getString("k_id");
				}
				notification.type = type+"";
				if (jsonObject.has("url")){
					notification.url = jsonObject.getString("url");
				}
				notification.id = notificationId+"";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes each extra as a "key/value" line. The notification id is read with getInt and all
	 * other keys with getString. The raw extras JSON is also printed to standard output.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		System.out.println(bundle.getString(JPushInterface.EXTRA_EXTRA));
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	@SuppressLint("InlinedApi")
	private void processCustomMessage(Context context, MessageInfo ms, String thread_id, String name, String user_id) {
		NotificationManager m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		m_NotificationManager.cancel(index);
		String msg = "";
		switch (ms.msgType) {
			case Constants.MESSAGE.TEXT_MSG_TYPE:  // text 纯文字消息
				msg = ms.msg;
				break;
			case Constants.MESSAGE.VOICE_MSG_TYPE: // text-voice 语音消息
				msg="语音消息";
				break;
			case Constants.MESSAGE.PIC_MSG_TYPE:
				msg="图片消息";
				break;
			case Constants.MESSAGE.OTHER_TYPE:
				msg="其他";
				break;
			case Constants.MESSAGE.DOC_SUGGEST_TYPE:  // 医生建议消息，
				try {
					// If the cast or content read fails, the exception is caught and msg stays
					// empty.
					MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg)ms.getMsg();
					msg="医生建议:"+chatMsg.content;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case Constants.MESSAGE.IMAGE_CONSULTING_TYPE:  //图文咨询
				msg="图文咨询";
				break;
			case Constants.MESSAGE.SERVICE_APPLICATION_SYSTEM_PROMPT_FOR_DOC_TYPE:  // 购买服务病友申请
				MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg) ms.getMsg();
				MessageInfo.ChatMsgService chatMsgService = chatMsg.service;
				String patientName = chatMsgService.patientName;
				String serviceName = chatMsgService.serviceName;
				String appleCount = chatMsgService.salesAmount;
				msg = new StringBuffer().append(patientName).append("申请了").append(serviceName).append("服务").append("  ").append("您收入").append(appleCount).append("苹果")
				.toString();
				break;
			case Constants.MESSAGE.DOC_GIVE_SERVICE:
				msg="去赠送服务";
				break;
			case Constants.MESSAGE.BLOOD_SUGAR_SET_TARGET:
				msg="血糖目标设定";
				break;
			default:
				break;
		}
		// Example: the first message from thread A adds A to the empty set and gives "name…1…",
		// the count line. A later message from thread B adds B, so size is 2 and the line shows 2
		// people and 2 messages. Each message that reaches a branch increments MSGCOUNT once.
		String messageString = "";
		if (Constants.MSGTHREAD != null && Constants.MSGTHREAD.size() == 1 && Constants.MSGTHREAD.contains(thread_id)) {
			messageString = name + "发来了" + (++Constants.MSGCOUNT) + "新消息";
		}
		if (Constants.MSGTHREAD != null && Constants.MSGTHREAD.size() == 0) {
			Constants.MSGTHREAD.add(thread_id);
			messageString = name + "发来了" + (++Constants.MSGCOUNT) + "新消息";
		}
		if (Constants.MSGTHREAD != null && Constants.MSGTHREAD.size() != 0
				&& !Constants.MSGTHREAD.contains(thread_id)) {
			Constants.MSGTHREAD.add(thread_id);
			messageString = "有" + Constants.MSGTHREAD.size() + "个人发送给你"
					+ (++Constants.MSGCOUNT) + "新消息";
		} else if (Constants.MSGTHREAD != null && Constants.MSGTHREAD.size() > 1
				&& Constants.MSGTHREAD.contains(thread_id)) {
			messageString = "有" + Constants.MSGTHREAD.size() + "个人发送给你"
					+ (++Constants.MSGCOUNT) + "新消息";
		}
		Intent itt = null;
		// With one thread, a tap opens the reply screen with a GroupMessage for that sender. With
		// more than one, a tap opens the main tab at position 0.
		if (Constants.MSGTHREAD != null && Constants.MSGTHREAD.size() == 1) {
			itt = new Intent(context, MessageReplyActivity.class);
			itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GroupMessage groupMessage = new GroupMessage();
			groupMessage.threadId = thread_id;
			groupMessage.withId = user_id;
			List<Patient> users = new ArrayList<>();
			Patient user = new Patient();
			user.name = name;
			user.setUserId(user_id);
			users.add(user);
			groupMessage.users = users;
			itt.putExtra("date", groupMessage);
			itt.putExtra("from", 1);
		} else if (Constants.MSGTHREAD.size() > 1) {
			itt = new Intent(context, MainTabAct.class);
			itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			itt.putExtra("pos", 0);
		}
				
		// FLAG_ONE_SHOT allows the PendingIntent to be sent only once.
		PendingIntent m_PendingIntent = PendingIntent.getActivity(context,
				index, itt, PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder bldr = new NotificationCompat.Builder(
				context);

		// With one thread, the count line is the title and the message summary is the text. With
		// more, a fixed title is used and the count line becomes the text.
		if (Constants.MSGTHREAD.size() == 1) {
			bldr.setContentTitle(messageString);
			bldr.setContentText(msg);
		} else {
			bldr.setContentTitle("微糖医生信息提示");
			bldr.setContentText(messageString + "");
		}

			
		bldr.setSmallIcon(R.drawable.byb_icon);

		bldr.setOnlyAlertOnce(false);

		bldr.setAutoCancel(true);
		bldr.setOngoing(false);
		bldr.setContentIntent(null);
		bldr.setContentIntent(m_PendingIntent);

			
		if (isOpenSpeaker){
			bldr.setDefaults(android.app.Notification.DEFAULT_SOUND);
		}else {
			bldr.setSound(null);
		}
		// setDefaults replaces any earlier defaults, so with both flags on this call sets sound
		// and vibrate together. With the speaker off, only vibrate is set.
		if (isOpenBee){
			bldr.setDefaults(isOpenSpeaker ? android.app.Notification.DEFAULT_SOUND | android.app.Notification.DEFAULT_VIBRATE : android.app.Notification.DEFAULT_VIBRATE);
		}else {
			bldr.setVibrate(null);
		}

			
		android.app.Notification notif = bldr.getNotification();
		// The icon is also set directly on the built Notification object.
		notif.icon = R.drawable.byb_icon;
		m_NotificationManager.notify(index, notif);

	}

	public static Uri getDefaultRingtoneUri(Context ctx,int type) {
		// Returns the user's current default sound URI for the RingtoneManager type passed in.
		return RingtoneManager.getActualDefaultRingtoneUri(ctx, type);
	}

	public Ringtone getDefaultRingtone(Context ctx,int type) {
		return RingtoneManager.getRingtone(ctx,
				RingtoneManager.getActualDefaultRingtoneUri(ctx, type));
	}
	/**
	 * If there is no player, it creates one and starts it. A player that is still playing is only
	 * reset, which stops it without starting a new sound. A finished player is released and
	 * replaced by a new one that starts playing. Nothing happens when the speaker preference is
	 * off, and any failure is caught.
	 */
	public static void PlayRingTone(Context ctx){
		try {
			if(isOpenSpeaker){
				if (player == null)
					player = ring(ctx);
				else if (player.isPlaying())
					player.reset();
				else if (!player.isPlaying()) {
					player.release();
					player = null;
					player = ring(ctx);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private  static MediaPlayer ring(Context context)
			throws Exception,
			IOException {
		// Plays the system default notification sound once. prepare() is synchronous, so start()
		// runs only after the source is ready.
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);// 也可以選擇其他型態的鈴聲（含簡訊鈴聲）
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(context, alert);
		player.setLooping(false);
		player.prepare();
		player.start();
		return player;
	}

	public boolean isAppOnForeground(Context ctx) {
		boolean result = false;
		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top running task. The app counts as foreground when that task's top
		// activity is in this app's package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			Log.i("mark", "top Activity = "
					+ tasksInfo.get(0).topActivity.getPackageName());
			// 如果第一个activity的包名和自己的包名是一样的就证明app在前台显示 
			if (ctx.getPackageName().equals(
					tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return result;
	}
}
