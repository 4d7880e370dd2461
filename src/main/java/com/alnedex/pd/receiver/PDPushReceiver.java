/*
 * Handles JPush broadcasts for the app: it decodes the push extras, sorts them by the broadcast
 * action, and then by the numeric type carried in the JSON extra. Incoming custom messages become
 * chat objects and are handed to hooks. Displayed notifications raise EventBus events and set
 * unread flags in SharedPreferences. Opened notifications clear those flags, build a
 * MyNotification, mark it read on the server and start the matching screen. Subclasses supply the
 * chat callbacks and notification intents, and a static thread list plus a counter shared across
 * instances build the summary title until clearData resets them.
 */
package com.alnedex.pd.receiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.NotificationManagementUtility;
import com.alnedex.pd.activity.WebViewHelpActivity_;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.article.activity.ArticleNewMessageActivity_;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.GroupChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;
import com.alnedex.pd.chat.entity.NewChatSysParam;
import com.alnedex.pd.chat.entity.PrivateChatMessage;
import com.alnedex.pd.notices.activity.MyNotificationDetailActivity_;
import com.alnedex.pd.notices.entity.MyNotification;
import com.alnedex.pd.notices.event.EventTypeNewNotification;
import com.alnedex.pd.notices.event.EventUpdateNewNotice;
import com.alnedex.pd.receiver.entity.PushMessage;
import com.alnedex.pd.receiver.event.EventTypeUpdateScore;
import com.alnedex.pd.sns.activity.SNSNewMessageActivity_;
import com.alnedex.pd.sns.event.SNSUnreadEvent;
import com.alnedex.pd.social.activity.MyAttentionActivity_;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;
import org.json.JSONObject;

/**
 * Abstract base receiver: subclasses must implement messageReceived, notificationOpen and the two
 * chat notification intent builders. They may override the empty hooks for plan sync, customer
 * tags and displayed notifications.
 */
@EReceiver
public abstract class PDPushReceiver extends BroadcastReceiver {

    public static final String TAG = "push";

    public abstract void messageReceived(Context context, Intent intent, ChatMessage chatMessage);

    public abstract void notificationOpen(Context context, Intent intent);

    /**
     * Push type codes compared against PushMessage.getType() in onReceive; codes without a case
     * there get no special handling.
     */
    public static final int TYPE_MSG_SERVICE_END = -1;
    public static final int TYPE_MSG = 1; // 聊天信息
    public static final int TYPE_OPEN_APP = 2;
    public static final int TYPE_EDU_COLLECT = 2;
    public static final int TYPE_NORMAL_NF = 4; // 普通通知
    public static final int TYPE_NORMAL_EDU = 5; // 普通教育
    public static final int TYPE_OPERATION = 6; // 运营教育
    public static final int TYPE_DOCTOR_SCAN_SCORE_RECORD = 7;
    public static final int TYPE_PATIENT_SACCHARIFY = 8; // 患者血糖上传
    public static final int TYPE_PATIENT_SCORE_RECORD = 9; // 患者收到积分
    public static final int TYPE_PATIENT_SEND_FLOWER_TO_DOCTOR = 10; // 患者送了鲜花
    public static final int TYPE_DOCTOR_PATIENT_COMMENT_ACCEPT = 11;
    public static final int TYPE_SUGGEST_FOR_PATIENT = 12; // 建议(给患者)
    public static final int TYPE_ONLINE_STATUS_CHANGE = 13;
    public static final int TYPE_AUTH_STATUS_CHANGE = 14; // 认证状态改变
    public static final int TYPE_INVITATION_TO_REGISTER = 15; // 邀请注册
    public static final int TYPE_PATIENT_SEND_FLOWER_TO_DOCTOR_NEWS = 16; // 患者送了鲜花
    public static final int TYPE_DOCTOR_GOOD_ATTENDANCE_BADGE = 17;
    public static final int TYPE_DOCTOR_LOVE_BADGE = 18;
    public static final int TYPE_PATIENT_CONFIDANT_BOX = 19;
    public static final int TYPE_PATIENT_REFUSE_DOCTOR_SERVICE = 20; // 患者拒绝了医生服务
    public static final int TYPE_DOCTOR_MODIFY_SCORE_RECORD = 21; // 医生修改积分记录
    public static final int TYPE_PATIENT_PAY_OK = 22; // 患者支付成功
    public static final int TYPE_COUPON_FIRST_LOGIN = 23; // 优惠券：首次登录
    public static final int TYPE_COUPON_COMMENT = 24; // 优惠券：评论
    public static final int TYPE_COUPON_ADMIN_GIVING = 25; // 优惠券：管理员赠送
    public static final int TYPE_PATIENT_EXCHANGE_COUPON = 29; // 患者兑换优惠券
    public static final int TYPE_RECOMMEND_COUPON = 30; // 优惠券：推荐
    public static final int TYPE_COMMON_URL = 31; // 通用url
    public static final int TYPE_MEDTRONIC_VIP_REGISTER = 32;
    public static final int TYPE_SNS_ZAN = 33; // 赞
    public static final int TYPE_SNS_COMMENT = 34; // 评论
    public static final int TYPE_SNS_ATTEND = 35; // 关注
    public static final int TYPE_SNS_NEW_USER_SCAN = 36;
    public static final int TYPE_SNS_OTHER_USER_SCAN_MINE = 37; // 其他用户浏览我的主页
    public static final int TYPE_COUPON_PEDOMETER = 38; // 计步器(优惠券)
    public static final int TYPE_COMMON_TEXT = 39; // 通用文字消息
    public static final int TYPE_COMMON_ARTICLE = 40; // 通用文章消息
    public static final int TYPE_TASK_FINISH_NOTIFICATION_DOCTOR = 41; // 任务完成通知(给医生)
    public static final int TYPE_TASK_FINISH_NOTIFICATION_PATIENT = 42; // 任务完成通知(给患者)
    public static final int TYPE_GOODS_ARRIVE_NOTIFICATION = 43; // 商品到货通知
    public static final int TYPE_44 = 44;
    public static final int TYPE_45 = 45;
    public static final int TYPE_46 = 46;
    public static final int TYPE_ARTICLE_NEW_MESSAGE = 47;
    public static final int TYPE_BUY_COMPLETE_PHONE_INFO = 26; // 补全购买用手机信息
    public static final int TYPE_BUY_CHAT = 27; // 购买聊天
    public static final int TYPE_SERVICE_FINISH = 28; // 服务结束

    /**
     * Group chat kinds passed as the type argument to groupChatMessageReceived and
     * getGroupChatNotificationIntent: 0 for push type 101 and 1 for push type 102.
     */
    public static final int TYPE_CHAT_GROUP_GROUP = 0; // 群组聊天
    public static final int TYPE_CHAT_GROUP_SINGLE = 1; // 单人群组聊天
    /**
     * 私信
     */
    public static final int TYPE_PRIVATE_MSG = 100;
    public static final int TYPE_GROUP_CHAT = 101;
    public static final int TYPE_GROUP_SINGLE_CHAT = 102;
    /**
     * 计划提醒同步
     */
    public static final int TYPE_PLAN_REMINDER_SYNC = 103;
    /**
     * 客户标签-促使更新数据
     */
    public static final int TYPE_CUSTOMER_TAG =-100;

    /**
     * Android notification id used by showNotificationMsg. It is taken from the chat message id,
     * or 1 when that id can't be read.
     */
    private int mIndex = 1;

    /**
     * Static, so every receiver instance adds to the same thread list and counter;
     * getMessageString grows both and clearData resets them.
     */
    public static List<String> MSG_THREAD = new ArrayList<String>();
    public static int MSG_COUNT = 0;
    public PushMessage mPushMessage;
    public Context mContext;
    public String mJPushExtraData;
    public String mJPushMsg;
    public String mTitle;
    public String mAlert;
    public int mNotificationId;
    public boolean mIsBackHome;
    public boolean isPatientClient;
    public MyNotification mNotification;
    /**
     * Click-report record. Its page and module ids are set per client type in onReceive, and its
     * params are filled per push type before saveOnClick.
     */
    public ActionInfo mActionInfo = new ActionInfo();
    /**
     * Read from preferences on every broadcast, defaulting to true, and passed to the notification
     * utility as the sound and vibration switches.
     */
    public boolean isOpenSpeaker;
    public boolean isOpenBee;

    @Bean
    public NotificationManagementUtility mNotificationManagementUtility;
    @Bean
    public RequestInterceptor mRequestInterceptor;
    @Bean
    public UserUtility mUserUtility;

    public PDPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtility.DebugLog.log("PDPushReceiver>>>");
        mContext = context;
        // True when the app is not in the foreground. Each started screen receives it as
        // isBackHome.
        mIsBackHome = !CommonUtility.UIUtility.isAppOnForeground(context);
        CommonUtility.DebugLog.e(TAG, "isBackHome:" + mIsBackHome);
        isPatientClient = PDUtility.isPatientClient(context);
        if (isPatientClient) {
            mActionInfo.pageId = "10024";
            mActionInfo.moduleId = "1001";
            mActionInfo.action_code = 44;
        } else {
            mActionInfo.pageId = "30020";
            mActionInfo.moduleId = "1001";
            mActionInfo.action_code = 1017;
        }
        isOpenSpeaker = CommonUtility.SharedPreferencesUtility.getBoolean(context, "isOpenSpeaker", true);
        isOpenBee = CommonUtility.SharedPreferencesUtility.getBoolean(context, "isOpenBee", true);
        // getExtras() can return null; the resulting exception is caught, so only the fields read
        // before it get values.
        try {
            mTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            mAlert = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
            mJPushExtraData = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            mJPushMsg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            Bundle bundle = intent.getExtras();
            mNotificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonUtility.DebugLog.e(TAG, "mJPushExtraData:" + mJPushExtraData + ";mJPushMsg:" + mJPushMsg + "mTitle:" + mTitle + ";mAlert:" + mAlert);
        // The push type lives in the JSON extra, so without it mPushMessage stays unset and the
        // message and display branches do nothing.
        if (!TextUtils.isEmpty(mJPushExtraData)) {
            mPushMessage = CommonUtility.JSONObjectUtility.GSON.fromJson(mJPushExtraData, PushMessage.class);
        }
        // Registration id broadcasts are accepted but need no work here.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if (mPushMessage != null) {
                // Custom (non-displayed) messages: the message body mJPushMsg is parsed into the
                // chat class that fits the type, using the thread id from the extra.
                switch (mPushMessage.getType()) {
                case TYPE_MSG:
                    ChatMessage chatMessage = getChatMessage(ChatMessage.class, mJPushMsg);
                    messageReceived(context, intent, chatMessage);
                    // Only plain chat messages are reported, with the type as param1 and the
                    // thread id as param2.
                    mActionInfo.param1 = CommonUtility.formatString(TYPE_MSG);
                    mActionInfo.param2 = chatMessage.getThreadId();
                    mActionInfo.param3 = mTitle;
                    PDApplication.mReport.saveOnClick(context, mActionInfo);
                    break;
                case TYPE_PRIVATE_MSG:
                    PrivateChatMessage privateChatMessage = getChatMessage(PrivateChatMessage.class, mJPushMsg);
                    privateMessageReceived(context, intent, privateChatMessage);
                    break;
                case TYPE_GROUP_CHAT:
                    GroupChatMessage groupChatMessage = getChatMessage(GroupChatMessage.class, mJPushMsg);
                    groupChatMessageReceived(context, intent, groupChatMessage, TYPE_CHAT_GROUP_GROUP);
                    break;
                case TYPE_GROUP_SINGLE_CHAT:
                    GroupChatMessage groupSingleChatMessage = getChatMessage(GroupChatMessage.class, mJPushMsg);
                    groupChatMessageReceived(context, intent, groupSingleChatMessage, TYPE_CHAT_GROUP_SINGLE);
                    break;
                case TYPE_PLAN_REMINDER_SYNC:
                    syncPlan(mPushMessage);
                    break;
                // Customer tag pushes (-100) only prompt a data refresh through the
                // uploadDataByPatient hook.
                case TYPE_CUSTOMER_TAG:
                    uploadDataByPatient(mPushMessage);
                    break;
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()) && mPushMessage != null) {
            // Displayed notifications: each category posts its own refresh event. Any type not
            // listed raises the unread private message flag.
            switch (mPushMessage.getType()) {
            case TYPE_NORMAL_NF:
            case TYPE_NORMAL_EDU:
            case TYPE_OPERATION:
                // Plain notices, education and operation pushes set the new-notification flag to
                // 1; opening one of them sets it back to 0.
                EventBus.getDefault().post(new EventTypeNewNotification());
                CommonUtility.SharedPreferencesUtility.put(context, "PREFKEY_IS_NEED_SHOW_NEW_NOTIFICATION", 1);
                break;
            case TYPE_DOCTOR_SCAN_SCORE_RECORD:
            case TYPE_PATIENT_SCORE_RECORD:
            case TYPE_PATIENT_SEND_FLOWER_TO_DOCTOR:
            case TYPE_DOCTOR_PATIENT_COMMENT_ACCEPT:
            case TYPE_INVITATION_TO_REGISTER:
            case TYPE_DOCTOR_MODIFY_SCORE_RECORD:
                EventBus.getDefault().post(new EventTypeUpdateScore());
                break;
            case TYPE_SNS_ZAN:
                // 在消息通知中心刷新
                EventBus.getDefault().post(new SNSUnreadEvent("2", -1));
                break;
            case TYPE_SNS_COMMENT:
                // 在消息通知中心刷新
                EventBus.getDefault().post(new SNSUnreadEvent("2", -1));
                break;
            case TYPE_SNS_ATTEND:
                // 关注 在我关注的中刷新
                EventBus.getDefault().post(new SNSUnreadEvent("1", -1));
                break;
            default:// 标记有新的未读私信
                CommonUtility.SharedPreferencesUtility.put(context, "PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG", 1);
                break;
            }
            // Runs for every type, after the type-specific event and flag, followed by the general
            // notice refresh.
            notificationReceived(context, mPushMessage);
            EventBus.getDefault().post(new EventUpdateNewNotice());
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String jpushId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            // A missing extra gives type 0, which matches no case below, so only the flag reset,
            // the report and notificationOpen run.
            int pushType = mPushMessage != null ? mPushMessage.getType() : 0;
            String msgId;

            // For notice-type pushes the read mark uses JPush's own message id; every other type
            // uses the msgId carried in the push extra.
            if (pushType == TYPE_NORMAL_NF || pushType == TYPE_OPERATION || pushType == TYPE_NORMAL_EDU) {
                msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
                EventBus.getDefault().post(new EventTypeNewNotification(false));
                CommonUtility.SharedPreferencesUtility.put(context, "PREFKEY_IS_NEED_SHOW_NEW_NOTIFICATION", 0);
            } else {
                msgId = mPushMessage != null ? mPushMessage.getMsgId() : null;
                CommonUtility.SharedPreferencesUtility.put(context, "PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG", 0);
            }
            EventBus.getDefault().post(new EventUpdateNewNotice());

            // 构造通知并标记为已读
            if (mPushMessage != null) {
                // Must run before the switch, because the notice, operation and URL cases read
                // mNotification.
                openNotification(context, mNotificationId, mTitle, mAlert, mPushMessage, msgId);
            }
            mActionInfo.param1 = CommonUtility.formatString(pushType);
            mActionInfo.param3 = mTitle;
            switch (pushType) {
            case TYPE_NORMAL_NF: // 打开通知详情
                MyNotificationDetailActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .mNotification(mNotification).isBackHome(mIsBackHome).start();
                break;
            case TYPE_NORMAL_EDU:
            case TYPE_COMMON_ARTICLE:
                mActionInfo.param2 = CommonUtility.formatString(mPushMessage.getK_id());
                break;
            case TYPE_OPERATION:
                // Falls through on purpose: operation pushes tag the report as sys_url, then open
                // their URL exactly like TYPE_COMMON_URL.
                mActionInfo.param2 = "sys_url";
            case TYPE_COMMON_URL:
                String url = mNotification.getUrl();
                // A URL that passes checkUrl opens in the help web view with the notification
                // title; anything else goes to WebUtility to find a matching screen.
                if (CommonUtility.Utility.checkUrl(url)) {
                    WebViewHelpActivity_
                            .intent(context)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .mTitle(mNotification.getTitle())
                            .mUrl(url)
                            .isBackHome(mIsBackHome)
                            .start();
                } else {
                    WebUtility.go2SpecActivityFromPush(context, url, mIsBackHome);
                }
                break;
            case TYPE_SNS_ZAN:// 转到赞评列表
                SNSNewMessageActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(mIsBackHome)
                        .start();
                break;
            case TYPE_SNS_COMMENT:// 转到赞评列表
                SNSNewMessageActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(mIsBackHome)
                        .start();
                break;
            case TYPE_SNS_ATTEND:// 转到我关注的列表
                long userId;
                // The followed-users list is opened for the current account, which is the user
                // entity on the patient client and the doctor otherwise; attention type 1 selects
                // that list.
                if (isPatientClient) {
                    userId = mUserUtility.getUserEntity().getUserId();
                } else {
                    userId = mUserUtility.getDoctor().getUserId();
                }
                MyAttentionActivity_.intent(context).mAttentionType(1)
                        .mMasterId(userId).flags(Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(mIsBackHome).start();
                break;
            case TYPE_ARTICLE_NEW_MESSAGE:// 转到文章新消息
                // The only open action among the types 44 to 47; the others (TYPE_44 to TYPE_46) fall to default
                // and just report and call notificationOpen.
                ArticleNewMessageActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(mIsBackHome).start();
                break;
            default:
                break;
            }
            // Reported for every opened notification, including types that start no screen, before
            // the subclass callback.
            PDApplication.mReport.saveOnClick(context, mActionInfo);
            notificationOpen(context, intent);
        }
    }

    /**
     * 根据推送构造通知，并在没有标签时请求把消息标记为已读
     * @param context
     * @param notificationId
     *            发送的通知的id
     * @param title
     *            发送的通知的标题
     * @param alert
     *            发送的通知的具体内容
     * @param mPushMessage
     *            推送附带的数据
     * @param msgId
     *            要标记为已读的消息id
     */
    private void openNotification(Context context, int notificationId, String title, String alert, PushMessage mPushMessage, String msgId) {
        // Replaces mNotification on every opened push; the send time is the local open time, not
        // the server time.
        mNotification = new MyNotification();
        mNotification.setTitle(title);
        mNotification.setAlert(alert);
        mNotification.setSendTime(System.currentTimeMillis());
        mNotification.setkId(mPushMessage.getK_id());
        mNotification.setType(mPushMessage.getType());
        mNotification.setUrl(mPushMessage.getUrl());
        if (!TextUtils.isEmpty(mPushMessage.getCertificated())) {
            // Certificated is sent as a string and stored as an int only when it is non-empty.
            mNotification.setCertificated(Integer.parseInt(mPushMessage.getCertificated()));
        }

        // Marks the message read only when isNull reports the push as having no tags. Notice-type
        // pushes go to the notices endpoint and all others to the user notice endpoint, with the
        // receiver passed to the request call.
        if (CommonUtility.Utility.isNull(mPushMessage.getTags())) {
            HashMap<String, Object> params = NetUtility.getJSONPostMap();
            params.put("msgId", msgId);
            if (mPushMessage.getType() == TYPE_NORMAL_NF || mPushMessage.getType() == TYPE_OPERATION || mPushMessage.getType() == TYPE_NORMAL_EDU) {
                mRequestInterceptor.request(context, "/weitang/notices/users/mark_read", params, this, false);
            } else {
                mRequestInterceptor.request(context, "/weitang/users/mark_notice_is_read", params, this, false);
            }
        }
    }

    /**
     * Default private message handling only posts the "3" unread event; subclasses may override it
     * to show a notification.
     */
    public void privateMessageReceived(Context context, Intent intent, PrivateChatMessage chatMessage) {
        EventBus.getDefault().post(
                new SNSUnreadEvent("3", -1));
    }

    /**
     * Posts a chat page refresh of kind 1 carrying the parsed message; the base version ignores
     * the group kind.
     */
    public void groupChatMessageReceived(Context context, Intent intent, GroupChatMessage groupChatMessage, int type) {
        EventTypePushRefresh eventTypeChatPage = new EventTypePushRefresh(1);
        eventTypeChatPage.setObject(groupChatMessage);
        EventBus.getDefault().post(eventTypeChatPage);
    }

    /**
     * Hook called for every displayed notification after its type event.
     */
    public void notificationReceived(Context context, PushMessage pushMessage) {

    }

    public void uploadDataByPatient(PushMessage pushMessage) {}

    public void syncPlan(PushMessage pushMessage) {}

    /**
     * Builds the tap intent for plain chat notifications; showNotificationMsg uses it for
     * ChatMessage instances.
     */
    protected abstract Intent getNotificationIntent(Context context, ChatMessage chatMessage);

    public abstract Intent getGroupChatNotificationIntent(Context context, GroupChatMessage groupChatMessage,
            int type);

    /**
     * 获取消息内容
     */
    private String getMessageString() {
        String result = "";
        if (MSG_THREAD != null) {
            // An empty list means this is the first message since clearData, so the title names
            // the sender.
            if (MSG_THREAD.size() == 0) {
                MSG_THREAD.add(mPushMessage.getThread_id());
                result = CommonUtility.formatString(mPushMessage.getSender().name, "发来了", (++MSG_COUNT), "条新消息");
            } else if (MSG_THREAD.size() == 1) {
                String cid = mPushMessage.getThread_id();
                // With one known thread, a repeat from it keeps the sender form; a new thread
                // switches to the people count.
                if (MSG_THREAD.contains(cid)) {
                    result = CommonUtility.formatString(mPushMessage.getSender().name, "发来了", (++MSG_COUNT), "条新消息");
                } else {
                    MSG_THREAD.add(cid);
                    result = CommonUtility.formatString("有", MSG_THREAD.size(), "个人发送给你", (++MSG_COUNT), "条新消息");
                }
            } else if (MSG_THREAD.size() > 1) {
                String cid = mPushMessage.getThread_id();
                // Once two or more threads are known, the title always uses the people count, and
                // only new thread ids are added.
                if (MSG_THREAD.contains(cid)) {
                    result = CommonUtility.formatString("有", MSG_THREAD.size(), "个人发送给你", (++MSG_COUNT), "条新消息");
                } else {
                    MSG_THREAD.add(cid);
                    result = CommonUtility.formatString("有", MSG_THREAD.size(), "个人发送给你", (++MSG_COUNT), "条新消息");
                }
            }
        }
        return result;
    }

    /**
     * Non-group messages pass -1 as the group kind.
     */
    public <T extends CommonChatMessage> void showNotificationMsg(Context context, T chatMessage) {
        showNotificationMsg(context, chatMessage, -1);
    }

    @SuppressLint("InlinedApi")
    public <T extends CommonChatMessage> void showNotificationMsg(Context context, T chatMessage, int type) {
        NotificationManager m_NotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // A null or unreadable id falls back to 1, so those messages share one notification
            // slot.
            mIndex = chatMessage.getId().intValue();
        } catch (Exception e) {
            e.printStackTrace();
            mIndex = 1;
        }

        // Cancels the existing notification with this id first, so a repeat id replaces the
        // earlier one instead of stacking.
        m_NotificationManager.cancel(mIndex);

        // Disabled messages end here, so they neither advance the static counter nor show a
        // notification.
        if (!chatMessage.isDisable()) {
            String msgTitle = getMessageString();
            Intent intent = null;
            // The intent builder is chosen by the runtime class of the message; if none of the
            // three classes match, intent stays null.
            if (chatMessage instanceof ChatMessage) {
                intent = getNotificationIntent(context, (ChatMessage) chatMessage);
            } else if (chatMessage instanceof PrivateChatMessage) {
                intent = getPrivateNotificationIntent(context, (PrivateChatMessage) chatMessage);
            } else if (chatMessage instanceof GroupChatMessage) {
                intent = getGroupChatNotificationIntent(context, (GroupChatMessage) chatMessage, type);
            }
            mNotificationManagementUtility.showNotificationWithForward(intent, msgTitle,
                    chatMessage.getMsgContent(context), mIndex, isOpenSpeaker, isOpenBee);
        }
    }

    /**
     * Default tap intent for private messages is null; subclasses that show private notifications
     * override it.
     */
    public Intent getPrivateNotificationIntent(Context context, PrivateChatMessage chatMessage) {
        return null;
    }

    /**
     * Gson fills the fields whose names match the JSON, then the snake_case fields are copied by
     * hand from the same JSON. Missing keys give optX defaults: 0 for msg_type, from, create_time
     * and disable; "" for res_file and title; and unread (0) for read.
     */
    public <T extends CommonChatMessage> T getChatMessage(Class<T> clazz, String message) {
        T chatMessage = CommonUtility.JSONObjectUtility.GSON.fromJson(message, clazz);
        // The thread id comes from the push extra, not from the message body.
        chatMessage.setThreadId(mPushMessage.getThread_id());
        try {
            JSONObject jsonObject = new JSONObject(message);
            chatMessage.setMsgType(jsonObject.optInt("msg_type"));
            chatMessage.setFromId(jsonObject.optLong("from"));
            chatMessage.setResFile(jsonObject.optString("res_file"));
            chatMessage.setCreateTime(jsonObject.optLong("create_time"));
            chatMessage.setIsRead(jsonObject.optBoolean("read") ? 1 : 0);
            chatMessage.setNotificationTitle(jsonObject.optString("title"));
            chatMessage.setDisable(jsonObject.optInt("disable"));
            // Only NewChatMessage instances get sysParam, and only when that key holds a JSON
            // object.
            if (chatMessage instanceof NewChatMessage) {
                JSONObject sysParamJSONObject = jsonObject.optJSONObject("sysParam");
                if (sysParamJSONObject != null) {
                    ((NewChatMessage) chatMessage).setSysParam(CommonUtility.JSONObjectUtility.convertJSONObject2Obj(
                            sysParamJSONObject, NewChatSysParam.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMessage;
    }

    /**
     * Resets the shared title state so that the next message starts again with the single-sender
     * form and a count of 1.
     */
    public static void clearData() {
        try {
            MSG_THREAD.clear();
            MSG_COUNT = 0;
        } catch (Exception e) {}
    }
}
