/*
 * Maps each ChatMessage to one of 26 card or bubble view types and builds the matching view.
 * getItemViewType picks the type from two things: whether the sender is the signed-in patient, and
 * the message type. BaseChatViewHolder.createViewAndMapHolder reads that type for its position and
 * creates the view. Its populateItemView first runs the common binding from CommonChatAdapter,
 * then passes the view to operatePopulateItemView, which concrete holders implement. getViewCount
 * reports 26, which matches the 0–25 range of the type constants.
 */
package com.alnedex.pd.chat.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.image.listener.GetImagePathListener;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.view.BaseChatView;
import com.alnedex.pd.chat.view.BlueBubbleLeftView_;
import com.alnedex.pd.chat.view.ChatArticleBaseView;
import com.alnedex.pd.chat.view.ChatArticleLeftView;
import com.alnedex.pd.chat.view.ChatArticleRightView;
import com.alnedex.pd.chat.view.ChatBloodSugarChartView;
import com.alnedex.pd.chat.view.ChatBloodSugarLowView;
import com.alnedex.pd.chat.view.ChatCloseView;
import com.alnedex.pd.chat.view.ChatGiveServiceView;
import com.alnedex.pd.chat.view.ChatPictureTextView;
import com.alnedex.pd.chat.view.ChatSuggestView;
import com.alnedex.pd.chat.view.ChatTipView;
import com.alnedex.pd.chat.view.ChatWebViewLeftView;
import com.alnedex.pd.chat.view.ChatWebViewRightView;
import com.alnedex.pd.chat.view.ChatWelcomeLeftView;
import com.alnedex.pd.chat.view.ChatWelcomeRightView;
import com.alnedex.pd.chat.view.GreenBubbleRightView;
import com.alnedex.pd.chat.view.ServiceDetailView;

public class BaseChatAdapter extends CommonChatAdapter<ChatMessage> {

    /**
     * Values 0 to 25 serve both as the ids returned by getItemViewType and as the switch keys in
     * createViewAndMapHolder, so they must stay distinct and below VIEW_TYPE_COUNT.
     */
    public static final int FROM_DOCTOR_TEXT = 0; // 医生发来的文字
    public static final int FROM_DOCTOR_VOICE = 1; // 医生发来的语音
    public static final int FROM_DOCTOR_IMAGE = 2; // 医生发来的图片
    public static final int FROM_PATIENT_TEXT = 3; // 糖友发来的文字
    public static final int FROM_PATIENT_VOICE = 4; // 糖友发来的语音
    public static final int FROM_PATIENT_IMAGE = 5; // 糖友发来的图片
    public static final int CHAT_SUGGEST = 6; // 闲聊建议
    public static final int CHAT_PICTURE_TEXT_PATIENT = 7; // 图文咨询服务（患者）
    public static final int CHAT_PICTURE_TEXT_DOCTOR = 8; // 图文咨询服务（医生）
    public static final int CHAT_APPLY_FOR_SERVICE = 9; // 医生申请服务卡
    public static final int CHAT_DOCTOR_PRESENTED = 10; // 糖友提交申请
    public static final int CHAT_DOCTOR_EVALUATION = 11; // 服务完成评价卡
    public static final int CHAT_TIPS = 12; // Tips 依卡
    public static final int CHAT_SET_TARGET_APPLY_FOR = 13; // 监护设定目标申请卡
    public static final int CHAT_DOCTOR_GIVE_SERVICE = 14; // 糖友接受设定目标，发放服务
    public static final int CHAT_PATIENT_BLOOD_SUGAR_LOW = 15; // 糖友接受设定目标，发放服务后,如果血糖仪无法获取不弹卡
    public static final int CHAT_ARTICLE_LEFT = 16; //文章左边
    public static final int CHAT_ARTICLE_RIGHT = 17; //文章右边
    public static final int CHAT_SERVICE_CLOSE = 18; // 关闭服务接受卡
    public static final int CHAT_WELCOME_MSG_LEFT = 19; // 欢迎注册的咨询服务 左边
    public static final int CHAT_WELCOME_MSG_RIGHT = 20; // 欢迎注册的咨询服务 右边
    public static final int CHAT_PATIENT_BLOODSUGAR_CHART = 21; // 血糖图表
    public static final int CHAT_WEB_VIEW_LEFT = 22; //糖护士，首页推荐 左边
    public static final int CHAT_WEB_VIEW_RIGHT = 23; //糖护士，首页推荐 右边
    public static final int CHAT_FOOD_LEFT = 24; //糖护士，食物推荐 左边
    public static final int CHAT_FOOD_RIGHT = 25; //糖护士，食物推荐 右边

    /**
     * Android adapters expect every item view type to lie in 0..count-1, so with ids 0 to 25 this
     * must be 26; adding a constant 26 means raising it.
     */
    private final int VIEW_TYPE_COUNT = 26;

    /**
     * clazz is passed up as the holder class; the listeners go to CommonChatAdapter, whose
     * constructor also loads the signed-in patient or doctor.
     */
    public BaseChatAdapter(Context con, Class clazz, GetImagePathListener getImagePathListener, BaseChatView.IChatViewOnLongClickListener chatMenuItemClickListener) {
        super(con, clazz, getImagePathListener, chatMenuItemClickListener);
    }

    /**
     * Common holder for the concrete chat holders: it builds the view for each type id and leaves
     * the per-view filling to operatePopulateItemView.
     */
    public abstract class BaseChatViewHolder extends ViewHolderCommonChat {
        @Override
        protected void populateItemView(View convertView, ChatMessage chatMessage, int position) {
            // The common binding (long-click listener, date, message, image preview) runs first,
            // so subclasses receive a view that is already bound.
            super.populateItemView(convertView, chatMessage, position);
            // The cast assumes createViewAndMapHolder returned a BaseChatView for this position.
            BaseChatView baseView = (BaseChatView) convertView;
            operatePopulateItemView(baseView, chatMessage, position);
        }

        /**
         * 方便子类覆写populateItemView方法
         *
         * @param baseView
         * @param chatMessage
         * @param position
         */
        public abstract void operatePopulateItemView(BaseChatView baseView, ChatMessage chatMessage, int position);

        @Override
        protected View createViewAndMapHolder() {
            View convertView;
            // This calls BaseChatAdapter's override of getItemViewType, so the ids switched on
            // here are the 0–25 constants above, not CommonChatAdapter's.
            int chatType = getItemViewType(getPosition());
            switch (chatType) {
                // The patient and doctor picture-text cards share one view class.
                case CHAT_PICTURE_TEXT_PATIENT:  // 糖友图文咨询服务
                case CHAT_PICTURE_TEXT_DOCTOR: // 医生图文咨询服务
                    convertView = new ChatPictureTextView(_context);
                    break;
                case CHAT_SET_TARGET_APPLY_FOR: // 设定目标申请卡
                    convertView = new GreenBubbleRightView(_context);
                    break;
                case CHAT_APPLY_FOR_SERVICE: // 申请服务 (医生)
                    convertView = new ServiceDetailView(_context);
                    break;
                case CHAT_DOCTOR_PRESENTED: // 申请服务 (糖友)
                    convertView = BlueBubbleLeftView_.build(_context);
                    break;
                // The evaluation card and the tips card both use ChatTipView.
                case CHAT_DOCTOR_EVALUATION: // 医生评价卡
                    convertView = new ChatTipView(_context);
                    break;
                case CHAT_SUGGEST: // 闲聊
                    convertView = new ChatSuggestView(_context);
                    break;
                case CHAT_TIPS: // Tips卡
                    convertView = new ChatTipView(_context);
                    break;
                case CHAT_DOCTOR_GIVE_SERVICE: // 医生发放服务，向糖友发自定义卡片
                    convertView = new ChatGiveServiceView(_context);
                    break;
                case CHAT_PATIENT_BLOOD_SUGAR_LOW: // 糖友接受设定目标，发放服务后,如果血糖仪无法获取不弹卡
                    convertView = new ChatBloodSugarLowView(_context);
                    break;
                // Article and food cards reuse the same left and right view classes; they differ
                // only by the CardEnum passed in.
                case CHAT_ARTICLE_RIGHT:
                    convertView = new ChatArticleRightView(_context, ChatArticleBaseView.CardEnum.Article);
                    break;
                case CHAT_ARTICLE_LEFT:
                    convertView = new ChatArticleLeftView(_context, ChatArticleBaseView.CardEnum.Article);
                    break;
                case CHAT_SERVICE_CLOSE: // 关闭服务卡片
                    convertView = new ChatCloseView(_context);
                    break;
                case CHAT_FOOD_LEFT:
                    convertView = new ChatArticleLeftView(_context, ChatArticleBaseView.CardEnum.Food);
                    break;
                case CHAT_FOOD_RIGHT:
                    convertView = new ChatArticleRightView(_context, ChatArticleBaseView.CardEnum.Food);
                    break;
                case CHAT_WELCOME_MSG_LEFT: // 欢迎左边卡片
                    convertView = new ChatWelcomeLeftView(_context);
                    break;
                case CHAT_WELCOME_MSG_RIGHT: // 欢迎右边卡片
                    convertView = new ChatWelcomeRightView(_context);
                    break;
                case CHAT_WEB_VIEW_RIGHT:
                    convertView = new ChatWebViewRightView(_context);
                    break;
                case CHAT_WEB_VIEW_LEFT:
                    convertView = new ChatWebViewLeftView(_context);
                    break;
                case CHAT_PATIENT_BLOODSUGAR_CHART:
                    convertView = new ChatBloodSugarChartView(_context);
                    break;
                // Any id without its own case falls here, including FROM_PATIENT_VOICE (4) and
                // FROM_PATIENT_IMAGE (5), which getItemViewType can return; these get a
                // ChatTipView.
                default:
                    convertView = new ChatTipView(_context);
                    break;
            }
            return convertView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = getItem(position);


        // These logs report which of mPatient, chatMessage and its fromId are null, before the
        // comparison below uses them.
        CommonUtility.DebugLog.e("chat","mPatient:"+(mPatient == null));
        CommonUtility.DebugLog.e("chat","chatMessage:"+(chatMessage == null));
        CommonUtility.DebugLog.e("chat","chatMessage.getFromId():"+(chatMessage.getFromId() == null));


        // 当前糖友自己发出的消息
        if (mPatient.getUserId() == chatMessage.getFromId()) {
            switch (chatMessage.getMsgType()) {
                case ChatMessage.MSG_TYPE_VOICE:
                    return FROM_PATIENT_VOICE;
                case ChatMessage.MSG_TYPE_IMAGE:
                    return FROM_PATIENT_IMAGE;
                case ChatMessage.MSG_TYPE_PATIENT_APPLY_SERVICE:
                    return CHAT_APPLY_FOR_SERVICE;
                case ChatMessage.MSG_TYPE_GIVE_SERVICE:
                    return CHAT_DOCTOR_GIVE_SERVICE;
                case ChatMessage.MSG_TYPE_TIPS:
                    return CHAT_TIPS;
                case ChatMessage.MSG_TYPE_DOCTOR_SET_TARGET_APPLY_FOR: // 设定目标申请卡
                    return CHAT_SET_TARGET_APPLY_FOR;
                case ChatMessage.MSG_TYPE_SERVICE_CLOSE: // 服务运行过程中服务已关闭
                    return CHAT_SERVICE_CLOSE;
                case ChatMessage.MSG_TYPE_BLOOD_SUGAR_LOW: // 糖友接受设定目标，发放服务后,如果血糖仪无法获取不弹卡
                    return CHAT_PATIENT_BLOOD_SUGAR_LOW;
                default:
                    // A patient-sent message of any type not listed above renders as a tips card.
                    return CHAT_TIPS;
            }
        } else {// 其他人发出的消息
            // MSG_TYPE_PATIENT_APPLY_SERVICE and MSG_TYPE_APPLY_FOR_SERVICE both map to the
            // service-detail card, and a raw message type 12 maps to CHAT_DOCTOR_EVALUATION (11).
            switch (chatMessage.getMsgType()) {
                case ChatMessage.MSG_TYPE_GIVE_SERVICE:
                    return CHAT_DOCTOR_GIVE_SERVICE; // 用于发送自定义卡片
                case ChatMessage.MSG_TYPE_PATIENT_APPLY_SERVICE:
                case ChatMessage.MSG_TYPE_APPLY_FOR_SERVICE:
                    return CHAT_APPLY_FOR_SERVICE;
                case ChatMessage.MSG_TYPE_DOCTOR_PRESENTED:
                    return CHAT_DOCTOR_PRESENTED;
                case 12:
                    return CHAT_DOCTOR_EVALUATION;
                case ChatMessage.MSG_TYPE_BLOOD_SUGAR_LOW: // 糖友接受设定目标，发放服务后,如果血糖仪无法获取不弹卡
                    return CHAT_PATIENT_BLOOD_SUGAR_LOW;
                case ChatMessage.MSG_TYPE_DOCTOR_SUGGEST: // 闲聊自定义卡片
                    return CHAT_SUGGEST;
                case ChatMessage.MSG_TYPE_SERVICE_CLOSE: // 服务运行过程中服务已关闭
                    return CHAT_SERVICE_CLOSE;
            }
        }
        // Reached only when the second switch finds no matching case.
        return CHAT_TIPS;
    }

    @Override
    public int getViewCount() {
        return VIEW_TYPE_COUNT;
    }
}
