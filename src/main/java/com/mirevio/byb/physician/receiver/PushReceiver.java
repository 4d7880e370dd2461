/*
 * Handles incoming push traffic for a doctor on top of PDPushReceiver. Chat and group chat
 * messages are posted over EventBus to the main screen and the admissions list, then either ring,
 * refresh the open chat, or raise a system notification, depending on which activity is on top.
 * notificationReceived updates the cached doctor or posts refresh events for non-chat pushes, and
 * notificationOpen routes a tapped notification to a screen chosen by push type. The two intent
 * builders pick where a chat notification leads from the size of MSG_THREAD. State such as
 * mPushMessage, MSG_THREAD, isOpenSpeaker and mIsBackHome comes from the base class, and
 * mUserUtility must be injected before any handler runs.
 */
package com.mirevio.byb.physician.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.mirevio.byb.physician.access.SplashActivity_;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivity_;
import com.mirevio.byb.physician.chat.activity.GroupChatActivity_;
import com.mirevio.byb.physician.chat.activity.SystemChatActivity_;
import com.mirevio.byb.physician.chat.fragment.ChatFragment_;
import com.mirevio.byb.physician.constants.WConstants;
import com.mirevio.byb.physician.event.EventTypeCreatePatient;
import com.mirevio.byb.physician.event.EventTypeUpdateFlower;
import com.mirevio.byb.physician.flower.activity.FlowerDetailActivity_;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.AdmissionsListFragment_;
import com.mirevio.byb.physician.knowledge.activity.ArticleDetailActivity_;
import com.mirevio.byb.physician.personal.activity.CertificationActivity_;
import com.mirevio.byb.physician.personal.score.activity.MyIncomeRecordActivity_;
import com.mirevio.byb.physician.personal.score.activity.MyRewardActivity_;
import com.mirevio.byb.physician.personal.score.activity.ScoreRecordDetailActivity_;
import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.chat.entity.GroupChatMessage;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.event.EventTypeGetUserInfo;
import com.alnedex.pd.notices.activity.MyNotificationDetailActivity_;
import com.alnedex.pd.receiver.PDPushReceiver;
import com.alnedex.pd.receiver.entity.PushMessage;
import com.alnedex.pd.receiver.event.EventTypeTaskFinish;
import com.alnedex.pd.service.activity.BaseServiceDetailsActivity_;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EReceiver;

@EReceiver
public class PushReceiver extends PDPushReceiver {

    /**
     * Handles a one-to-one chat push: a msgType of 8 is dropped before any other work, and nothing
     * is posted or shown while no doctor is logged in.
     */
    @Override
    public void messageReceived(Context context, Intent intent, ChatMessage chatMessage) {


        CommonUtility.DebugLog.e("push", "doctor is login?" + mUserUtility.isDoctorLogin());
        if (chatMessage.getMsgType() == 8) {
            return;
        }
        if (!mUserUtility.isDoctorLogin()) {
            return;
        }
        // One event object is reused for several posts, with its class type set to the target
        // screen's simple class name before each post.
        EventTypePushRefresh eventTypePushRefresh = new EventTypePushRefresh();
        eventTypePushRefresh.setObject(chatMessage);
        eventTypePushRefresh.setClassType(MainActivity_.class.getSimpleName());
        EventBus.getDefault().post(eventTypePushRefresh);

        eventTypePushRefresh.setClassType(AdmissionsListFragment_.class.getSimpleName());
        EventBus.getDefault().post(eventTypePushRefresh);

        // For type 18 the payload from getMsgByObj is cast to ChatMsg, so any other payload type
        // would throw ClassCastException here.
        if (chatMessage.getType().intValue() == 18) {
            ChatMsg chatMsg = (ChatMsg) chatMessage.getMsgByObj();
            if (chatMsg.type == 4)
                EventBus.getDefault().post(new EventTypeCreatePatient());
        }

        // Ring-or-notify choice: on the main screen with tab 0 selected, only the ring plays, and
        // only when isOpenSpeaker is set; on any other tab a system notification is shown instead.
        if (CommonUtility.UIUtility.isActivityOnTop(context, MainActivity_.class)) {//如果首页在最上面
            if (WConstants.MAIN_TAB_INDEX == 0) {//并且处于消息状态
                if (isOpenSpeaker) {
                    CommonUtility.UIUtility.playNotifRing(context);
                }
            } else {
                showNotificationMsg(context, chatMessage);//否则显示通知消息
            }
        } else if (CommonUtility.UIUtility.isActivityOnTop(context, ChatActivity_.class)) {//如果聊天页面在上面
            // The open chat is refreshed in place only when the push thread id equals the open
            // thread id; a null push message or thread id skips the comparison and falls through
            // to a notification.
            if (!CommonUtility.Utility.isNull(mPushMessage)
                    && !CommonUtility.Utility.isNull(mPushMessage.getThread_id()) && mPushMessage.getThread_id().equals(
                    ChatActivity.getThreadId())) {
                eventTypePushRefresh.setClassType(ChatFragment_.class.getSimpleName());//并且聊天页面id是当前的聊天，则刷新
                EventBus.getDefault().post(eventTypePushRefresh);
                if (isOpenSpeaker) {
                    CommonUtility.UIUtility.playNotifRing(context);
                }
            } else {
                showNotificationMsg(context, chatMessage);
            }
        } else {
            showNotificationMsg(context, chatMessage);
        }
    }

    /**
     * Same flow as messageReceived for group pushes, except the base class handling runs first and
     * a matching open chat only rings, with no in-place refresh.
     */
    @Override
    public void groupChatMessageReceived(Context context, Intent intent, GroupChatMessage groupChatMessage, int deviceType) {
        if (!mUserUtility.isDoctorLogin())
            return;
        super.groupChatMessageReceived(context, intent, groupChatMessage, deviceType);
        EventTypePushRefresh eventTypePushRefresh = new EventTypePushRefresh();
        eventTypePushRefresh.setObject(groupChatMessage);
        eventTypePushRefresh.setClassType(MainActivity_.class.getSimpleName());
        EventBus.getDefault().post(eventTypePushRefresh);

        eventTypePushRefresh.setClassType(AdmissionsListFragment_.class.getSimpleName());
        EventBus.getDefault().post(eventTypePushRefresh);

        // deviceType decides which chat screen and open-thread id are compared: 0 uses the group
        // chat screen, 1 the one-to-one chat screen, and any other value leaves target null and
        // objectId empty.
        String objectId = "";
        Class<? extends Activity> target = null;
        if (deviceType == 0) {
            target = GroupChatActivity_.class;
            objectId = GroupChatActivity_.getThreadId();
        } else if (deviceType == 1) {
            target = ChatActivity_.class;
            objectId = ChatActivity.getThreadId();
        }

        if (CommonUtility.UIUtility.isActivityOnTop(context, MainActivity_.class)) {//如果首页在最上面
            if (WConstants.MAIN_TAB_INDEX == 0) {//并且处于消息状态
                if (isOpenSpeaker) {
                    CommonUtility.UIUtility.playNotifRing(context);
                }
            } else {
                showNotificationMsg(context, groupChatMessage, deviceType);//否则显示通知消息
            }
        } else if (CommonUtility.UIUtility.isActivityOnTop(context, target)) {// 如果聊天页面在最上面
            // A push for a different thread than the one open on the chosen screen still shows a
            // notification, e.g. a group push arriving while another group's chat is open.
            if (!CommonUtility.Utility.isNull(mPushMessage)
                    && !CommonUtility.Utility.isNull(mPushMessage.getThread_id()) && mPushMessage.getThread_id().equals(
                    objectId)) {
                if (isOpenSpeaker) {
                    CommonUtility.UIUtility.playNotifRing(context);
                }
            } else {
                showNotificationMsg(context, groupChatMessage, deviceType);
            }
        } else {
            showNotificationMsg(context, groupChatMessage, deviceType);
        }


    }

    /**
     * Starts the screen for a tapped notification by push type; FLAG_ACTIVITY_NEW_TASK is added
     * because the launch comes from a receiver context, not an activity.
     */
    @Override
    public void notificationOpen(Context context, Intent intent) {
        // Types not listed, and a push without extra data, open nothing.
        if (mPushMessage == null) return;
        switch (mPushMessage.getType()) {
            case 41:
                MyRewardActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(
                        mIsBackHome).start();
                break;
            case 39: // 进入通知详情页
                MyNotificationDetailActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .mNotification(mNotification).isBackHome(mIsBackHome).start();
                break;
            case 5: // 普通文章
            case 40: // 资讯
                ArticleDetailActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).mAid(
                        CommonUtility.formatString(mPushMessage.getK_id())).isBackHome(
                        mIsBackHome).start();
                break;
            case 10: // 积分减少
            case 7: // 积分增加
            // Types 10, 7 and 21 open the score record detail without passing isBackHome, unlike
            // the other cases.
            case 21:
                ScoreRecordDetailActivity_.intent(context).mTargetId(mPushMessage.getTargetId()).flags(
                        Intent.FLAG_ACTIVITY_NEW_TASK).start();
                break;
            case 14: // 审核通知
                // For types 14 and 16, an empty target id opens the overview screen and a
                // non-empty one opens the detail for that id.
                if (TextUtils.isEmpty(mPushMessage.getTargetId())) {
                    CertificationActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .isBackHome(mIsBackHome).start();
                } else {
                    ScoreRecordDetailActivity_.intent(context).mTargetId(
                            mPushMessage.getTargetId()).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .isBackHome(mIsBackHome).start();
                }
                break;
            case 16: // 掌声通知
                if (TextUtils.isEmpty(mPushMessage.getTargetId())) {
                    MyIncomeRecordActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(
                            mIsBackHome).start();
                } else {
                    FlowerDetailActivity_.intent(context).mTargetId(mPushMessage.getTargetId()).flags(
                            Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(mIsBackHome).start();
                }
                break;
            case 11: // 预约详情（刷新）
            case 12:
            case 28: // 回访
                BaseServiceDetailsActivity_.intent(context).mServiceId(mPushMessage.getServiceId())
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(mIsBackHome).start();
                break;
            case 20:
            case 22:
                MainActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).isBackHome(
                        mIsBackHome).start();
                break;
            // Type 2 cancels all of this app's notifications before restarting from the splash
            // screen.
            case 2:
                NotificationManager nkm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nkm.cancelAll();
                SplashActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                break;
        }
    }

    /**
     * With exactly one thread in MSG_THREAD the notification opens that chat, using the system
     * chat screen when isWeiTangHelper() is true and the normal chat screen otherwise; with
     * several threads it opens the main screen at index 0; with none the result is null.
     */
    @Override
    protected Intent getNotificationIntent(Context context, ChatMessage chatMessage) {
        Intent intent = null;
        if (MSG_THREAD != null && MSG_THREAD.size() == 1) {
            // The thread entity is built from the current mPushMessage, so it describes the latest
            // push rather than an entry taken from MSG_THREAD.
            ChatThreadEntity chatThreadEntity = new ChatThreadEntity(mPushMessage);
            if (chatThreadEntity.isWeiTangHelper()) {
                intent = SystemChatActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).mChatThreadEntity(
                        chatThreadEntity).isBackHome(mIsBackHome).get();
            } else {
                intent = ChatActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).mChatThreadEntity(
                        chatThreadEntity).isBackHome(mIsBackHome).get();
            }
        } else if (MSG_THREAD.size() > 1) {
            intent = MainActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).mIndexID(0).get();
        }
        return intent;
    }


    /**
     * Group version: one thread opens the group chat for deviceType 0 or the one-to-one chat for
     * deviceType 1, passing arguments 1,2 or 1,1 to ChatThreadEntity; several threads open the
     * main screen at index 0; in every other case, including any other deviceType, the result is
     * null.
     */
    @Override
    public Intent getGroupChatNotificationIntent(Context context, GroupChatMessage groupChatMessage, int deviceType) {
        Intent intent = null;
        if (MSG_THREAD != null && MSG_THREAD.size() == 1) {
            if (deviceType == 0) {
                intent = GroupChatActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).mChatThreadEntity(
                        new ChatThreadEntity(mPushMessage, 1, 2)).isBackHome(mIsBackHome).get();
            } else if (deviceType == 1) {
                intent = ChatActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).mChatThreadEntity(
                        new ChatThreadEntity(mPushMessage, 1, 1)).isBackHome(mIsBackHome).get();
            }
        } else if (MSG_THREAD.size() > 1) {
            intent = MainActivity_.intent(context).mIndexID(0).flags(Intent.FLAG_ACTIVITY_NEW_TASK).get();
        }
        return intent;
    }

    /**
     * The parameter mPushMessage hides the field of the same name, so every read in this method
     * uses the argument.
     */
    @Override
    public void notificationReceived(Context context, PushMessage mPushMessage) {
        CommonUtility.DebugLog.e("push", "type:" + mPushMessage.getType() + ";doctor is login:" + mUserUtility.isDoctorLogin());
        // Types 4, 5 and 6 are processed even while logged out; every other type needs a logged-in
        // doctor, and without one all notifications are cancelled.
        if (mPushMessage.getType() == 4 || mPushMessage.getType() == 5 || mPushMessage.getType() == 6 || mUserUtility.isDoctorLogin()) {
            switch (mPushMessage.getType()) {
                case 14:
                case 13:// 审核状态更改通知,在线状态更改通知
                    // For types 13 and 14 each non-empty field overwrites the cached doctor, e.g.
                    // certificated "1" with an empty isOnline changes only certificated;
                    // Integer.parseInt throws NumberFormatException on non-numeric text, and
                    // nothing changes when no doctor is cached.
                    Doctor mDoctor = mUserUtility.getDoctor();
                    if (mDoctor != null) {
                        if (!TextUtils.isEmpty(mPushMessage.getCertificated())) {
                            mDoctor.certificated = Integer.parseInt(mPushMessage.getCertificated());
                        }
                        if (!TextUtils.isEmpty(mPushMessage.getIsOnline())) {
                            mDoctor.isOnline = Integer.parseInt(mPushMessage.getIsOnline());
                        }
                        mUserUtility.setDoctor(mDoctor);
                        EventBus.getDefault().post(
                                new EventTypeGetUserInfo(mDoctor));
                    }
                    break;
                case 16://掌声
                    EventBus.getDefault().post(new EventTypeUpdateFlower());
                    break;
                // Type 41 acts only while the app is in the foreground: it posts
                // EventTypeTaskFinish with mAlert and removes this push's notification by
                // mNotificationId.
                case 41:
                    if (CommonUtility.UIUtility.isAppOnForeground(context)) {
                        EventBus.getDefault().post(new EventTypeTaskFinish(mAlert));
                        JPushInterface.clearNotificationById(context, mNotificationId);
                    }
                    break;
            }
        } else {
            mNotificationManagementUtility.cancelAllNotification();
        }

    }
}
