/*
 * Chat message entity that builds outgoing messages, posts them to the server, turns stored
 * payloads into preview text and loads paged history from a local DAO cache and the network. The
 * static package* factories fill a new message, stamp a local createTime and, for most of them,
 * call sendMsg. sendMsg copies fields into the inherited mParams map and, on reply, writes the
 * server id, image URL and time back into the same object before notifying the inherited upload
 * listener. History loading always returns lists re-read from the database, so network pages are
 * merged with cached rows, filtered and sorted the same way.
 */
package com.alnedex.pd.chat.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.api.IChatService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.i.MessageRecordCallback;
import com.alnedex.pd.chat.i.OnChatUploadFinishedListener;
import com.alnedex.pd.db.entity.ChatMessageDao;
import com.alnedex.pd.db.entity.RequestRecord;
import com.alnedex.pd.entity.DoctorComment;
import com.alnedex.pd.mall.MallGoods;
import com.alnedex.pd.utility.PDUtility;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息实体类
 */
public class ChatMessage extends CommonChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    //消息类型
    //0 文字  1 语音（语音文件又单独url）  2 图片（图片文件又单独url）3 其他（报表）4 医生建议  5 图文咨询
    public static final int MSG_TYPE_DOCTOR_SUGGEST = 4;
    public static final int MSG_TYPE_PICTURE_TEXT = 5;
    /**
     * Types 6 to 19 continue the numbering listed above; isSystemMessage, getMsgContent and the
     * popup menu switch on these values.
     */
    public static final int MSG_TYPE_PATIENT_APPLY_SERVICE = 6;
    public static final int MSG_TYPE_APPLY_FOR_SERVICE = 7;
    public static final int MSG_TYPE_GIVE_SERVICE = 8;
    public static final int MSG_TYPE_DOCTOR_PRESENTED = 9;
    public static final int MSG_TYPE_TIPS = 10;
    public static final int MSG_TYPE_DOCTOR_SET_TARGET_APPLY_FOR = 11;
    public static final int MSG_TYPE_DOCTOR_SET_TARGET = 12;
    public static final int MSG_TYPE_SERVICE_CLOSE = 13;

    public static final int MSG_TYPE_BLOOD_SUGAR_LOW = 14;
    public static final int MSG_TYPE_ARTICLE = 15;
    public static final int MSG_TYPE_WELCOME_MSG = 16;
    public static final int MSG_TYPE_NURSE = 17;
    public static final int MSG_TYPE_WEB_VIEW = 18;

    /**
     * Kept equal to the "other" type 3 from the list above; getMsgByObj treats only types above 3
     * as JSON payloads, so this type stays a raw string.
     */
    public static final int MSG_TYPE_OTHER = 3;

    public static final int MSG_TYPE_FOOD_VIEW = 19;

    /**
     * Stored here as well as in the base class; setFromId writes both and getFromId reads only
     * this copy.
     */
    private long fromUserId;
    private long toUserId;
    private String groupId;
    private long primaryGroupMsg;
    private String link;
    private String linkText;
    private String msgGuid;
    public int textSize;
    public int userSize;
    /**
     * Structured attachment; the first packageMessage overload serializes it into extra1, and
     * getMessageRecordByDB rebuilds it from link and linkText for cached text messages.
     */
    public ChatMessageExtra extra;
    public String extra1;//拓展字段(为扩展字段留接口)extendField
    public DoctorComment comment;
    public String userNames;

    public ChatMessage() {
    }

    public ChatMessage(Long _id) {
        this._id = _id;
    }

    /**
     * Fills every persisted column. The boxed arguments for fromUserId, toUserId and
     * primaryGroupMsg are unboxed into primitive fields, so passing null for any of them throws
     * NullPointerException.
     */
    public ChatMessage(Long _id, Long id, String threadId, Long fromUserId, Long toUserId, Integer msgType, String groupId, Long primaryGroupMsg, String resFile, Long fileSize, Long audioDuration, Integer width, Integer height, String msg, Integer isRead, String link, String linkText, Integer disable, Long createTime, String msgGuid, String notificationTitle, Integer sendStatus) {
        this._id = _id;
        this.id = id;
        this.threadId = threadId;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.msgType = msgType;
        this.groupId = groupId;
        this.primaryGroupMsg = primaryGroupMsg;
        this.resFile = resFile;
        this.fileSize = fileSize;
        this.audioDuration = audioDuration;
        this.width = width;
        this.height = height;
        this.msg = msg;
        this.isRead = isRead;
        this.link = link;
        this.linkText = linkText;
        this.disable = disable;
        this.createTime = createTime;
        this.msgGuid = msgGuid;
        this.notificationTitle = notificationTitle;
        this.sendStatus = sendStatus;
    }

    @Override
    public Object getMsgByObj() {
        // Only non-empty payloads of types above 3 are parsed into a ChatMsg; types 0 to 3 and
        // empty msg return the raw string. For example type 4 with a JSON object in msg yields a
        // ChatMsg, while type 0 yields the text itself.
        if (!CommonUtility.Utility.isNull(msg) && msgType > 3) {
            try {
                return CommonUtility.JSONObjectUtility.convertJSONObject2Obj(new JSONObject(msg), ChatMsg.class);
            } catch (JSONException e) {
                // A payload that is not a JSON object falls through and is returned as the raw
                // string, so callers that cast to ChatMsg rely on msg holding JSON for those
                // types.
                e.printStackTrace();
            }
        }
        return msg;
    }

    @Override
    public void sendMsg(final Context context) {
        // The parameter map is created once and then reused, so a second send of the same message
        // puts the same keys again over the earlier values.
        if (CommonUtility.Utility.isNull(mParams)) {
            mParams = NetUtility.getJSONPostMap();
        }
        mParams.put("msgType", msgType);
        mParams.put("toUserId", toUserId);
        mParams.put("threadId", threadId);
        if (!CommonUtility.Utility.isNull(msg)) {
            mParams.put("msg", msg);//文字消息
        }
        if (!CommonUtility.Utility.isNull(extra1)) {
            mParams.put("extra1", extra1);
        }
        // A file is attached only for voice (1) and image (2). The factories also copy text into
        // resFile, so a text message reaches this test with a non-empty resFile but fails the type
        // check and falls to the multi-file branch.
        if (!CommonUtility.Utility.isNull(resFile) && (msgType == 2 || msgType == 1)) {//图片、语音类型
            File file = new File(resFile);
            // A voice or image path that no longer exists on disk sends no file at all, and
            // because of the else-if the multiFiles list is not consulted in that case either.
            if (file.exists()) {
                mParams.put("files", new File(resFile));
                // The duration stored in milliseconds by packageMessage is sent only together with
                // a voice file.
                if (msgType == 1) {//语音类型需添加语音时长参数
                    mParams.put("audioDuration", audioDuration);
                }
            }
        } else if (!CommonUtility.Utility.isNull(multiFiles)) {//发送多图片
            ArrayList<File> files = new ArrayList<File>();
            for (String imagesPath : multiFiles) {
                File file = new File(imagesPath);
                if (file.exists()) {
                    files.add(file);
                }
            }

            mParams.put("files", files);
        }

        String url = "/weitang/messages/send";
        // The request runs through the shared interceptor; its RequestHandler routes the outcome
        // to the onSuccess or onFailure callback below.
        RequestInterceptor_.getInstance_(context).requestByHandler(url, mParams, true,
                new RequestHandler(context, new HandlerCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // Without a listener nothing is copied back, so the message keeps its
                        // local createTime and gets no server id.
                        if (CommonUtility.Utility.isNull(mListener))
                            return;
                        // The reply's domain object supplies the server message id; a reply
                        // without domain still finishes the message, just without those updates.
                        if (!(CommonUtility.Utility.isNull(result)) && ((JSONObject) result).optJSONObject("domain") != null) {
                            JSONObject domain = ((JSONObject) result).optJSONObject("domain");
                            ChatMessage.this.setId(domain.optLong("messageId"));
                            // For images the local path is replaced by the server's resFile URL,
                            // but only when the reply actually carries one.
                            if (ChatMessage.this.msgType == 2) {
                                String resFileUrl = domain.optString("resFile");
                                if (!TextUtils.isEmpty(resFileUrl))
                                    ChatMessage.this.setResFile(resFileUrl);
                            }
                            // optLong yields 0 when the key is absent, so the positive test keeps
                            // the locally stamped time in that case.
                            Long createTime = domain.optLong("createTime");
                            if (createTime != null && createTime > 0)
                                ChatMessage.this.setCreateTime(createTime);
                        }
                        mListener.onFinish(ChatMessage.this);
                    }

                    @Override
                    public void onFailure(Context mContext, Object result) {
                        JSONObject resultObject = (JSONObject) result;
                        // A status of 103006 is handled as a finished send rather than a failure:
                        // the server's message is shown, the message is flagged isNeedRemove and
                        // onFinish is called. Any other result goes to onFail with the raw object.
                        if (!CommonUtility.Utility.isNull(resultObject) && resultObject.optInt("status") == 103006) {
                            CommonUtility.UIUtility.toast(mContext, ((PDApplication) mContext.getApplicationContext()).getRespMsg(resultObject));
                            if (!CommonUtility.Utility.isNull(mListener)) {
                                ChatMessage.this.isNeedRemove = true;
                                mListener.onFinish(ChatMessage.this);
                            }
                        } else {
                            if (!CommonUtility.Utility.isNull(mListener)) {
                                mListener.onFail(ChatMessage.this, resultObject);
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void notifyRefresh() {
        // Only fires when a notify listener has been registered; otherwise the call does nothing.
        if (!CommonUtility.Utility.isNull(mNotifyListener)) {
            mNotifyListener.onNotifyDataSetChange();
        }
    }

    /**
     * 发送文本 、图片、语音之一 消息
     *
     * @param context
     * @param mListener
     * @param toUserId
     * @param fromUserId
     * @param msgType
     * @param text
     * @param recipientId
     * @param audioDuration
     * @param extra         额外参数 如:血糖图表 拓展字段
     * @return
     */
    public static ChatMessage packageMessage(Context context, OnChatUploadFinishedListener mListener, long toUserId, long fromUserId, int msgType, String text, String recipientId, int audioDuration, ChatMessageExtra extra) {
        // Built and sent immediately; isUploading stays true on the returned object until the
        // listener hears back.
        ChatMessage message = new ChatMessage();
        if (!CommonUtility.Utility.isNull(mListener)) {
            message.setOnChatUploadFinishedListener(mListener);
        }
        message.toUserId = toUserId;
        message.setFromId(fromUserId);
        message.setMsgType(msgType);
        message.msg = text;
        // The text argument doubles as the local file path for voice and image messages, which is
        // why both msg and resFile get it.
        message.resFile = text;
        message.threadId = recipientId;
        // Seconds become milliseconds, e.g. 5 gives 5000; the long literal makes the product long
        // so large values cannot overflow int.
        message.audioDuration = audioDuration * 1000L;
        message.isUploading = true;
        if (!CommonUtility.Utility.isNull(extra)) {
            message.extra = extra;
            // extra1 holds the GSON JSON of extra, and sendMsg posts it under the key extra1.
            message.extra1 = CommonUtility.JSONObjectUtility.GSON.toJson(extra);
        }
        // Local time is used until the server's createTime replaces it in sendMsg's success
        // callback.
        message.createTime = DateTime.now().getMillis();
        message.sendMsg(context);
        return message;
    }

    /**
     * 发送文本图片语音
     *
     * @param context
     * @param toUserId
     * @param fromUserId
     * @param msgType
     * @param text
     * @param recipientId
     * @param audioDuration
     * @return
     */
    public static ChatMessage packageMessage(Context context, long toUserId, long fromUserId, int msgType, String text, String recipientId, int audioDuration) {
        ChatMessage message = new ChatMessage();
        // Same as the overload above but without extra; the listener is taken from the context
        // only when the context implements OnChatUploadFinishedListener.
        if (context instanceof OnChatUploadFinishedListener) { // 回调函数
            message.setOnChatUploadFinishedListener((OnChatUploadFinishedListener) context);
        }
        message.toUserId = toUserId;
        message.setFromId(fromUserId);
        message.setMsgType(msgType);
        message.msg = text;
        message.resFile = text;
        message.threadId = recipientId;
        message.audioDuration = audioDuration * 1000L;
        message.isUploading = true;
        message.createTime = DateTime.now().getMillis();
        message.sendMsg(context);
        return message;
    }

    /**
     * 新图文咨询发送文本图片语音
     */
    public static ChatMessage packageMessage(View view, long toUserId, long fromUserId, int msgType, String text, String recipientId, int audioDuration) {
        ChatMessage message = new ChatMessage();
        // The view supplies both the optional listener and, through getContext, the context used
        // to send, so it must not be null.
        if (view instanceof OnChatUploadFinishedListener) { // 回调函数
            message.setOnChatUploadFinishedListener((OnChatUploadFinishedListener) view);
        }
        message.toUserId = toUserId;
        message.setFromId(fromUserId);
        message.setMsgType(msgType);
        message.msg = text;
        message.resFile = text;
        message.threadId = recipientId;
        message.audioDuration = audioDuration * 1000L;
        message.isUploading = true;
        message.createTime = DateTime.now().getMillis();
        message.sendMsg(view.getContext());
        return message;
    }

    /**
     * 封装文章分享消息
     *
     * @param messageThreadId
     * @param toUserId
     * @param fromUserId
     * @param chatMsgArticle
     * @return
     */
    public static ChatMessage packageArticleMessage(String messageThreadId, long toUserId, long fromUserId,
                                                    ChatMsgArticle chatMsgArticle) {
        // Built but not sent; the caller decides when to send. msg becomes a JSON object with a
        // single knowledge key, which getMsgByObj parses and getMsgContent reads back as
        // chatMsg.knowledge.
        ChatMessage msgInfo = new ChatMessage();
        msgInfo.setMsgType(MSG_TYPE_ARTICLE);
        msgInfo.threadId = messageThreadId;
        msgInfo.setFromId(fromUserId);
        msgInfo.toUserId = toUserId;
        msgInfo.createTime = DateTime.now().getMillis();
        Map<String, ChatMsgArticle> map = new HashMap<String, ChatMsgArticle>();
        map.put("knowledge", chatMsgArticle);
        msgInfo.msg = CommonUtility.JSONObjectUtility.GSON.toJson(map);
        msgInfo.isUploading = false;
        msgInfo.setSendStatus(0);
        return msgInfo;
    }

    /**
     * 分享食物消息
     *
     * @param messageThreadId
     * @param toUserId
     * @param fromUserId
     * @param foodId
     * @return
     */
    public static ChatMessage packageFoodMessage(String messageThreadId, long toUserId, long fromUserId,
                                                 long foodId) {
        // Also built without sending, so no listener is attached here.
        ChatMessage msgInfo = new ChatMessage();
        msgInfo.setMsgType(MSG_TYPE_FOOD_VIEW);
        msgInfo.threadId = messageThreadId;
        msgInfo.setFromId(fromUserId);
        msgInfo.toUserId = toUserId;
        msgInfo.createTime = DateTime.now().getMillis();
        // The payload is assembled as text around foodId rather than through GSON like the other
        // factories.
        msgInfo.msg = CommonUtility.formatString("{foodId:", foodId, "}");
        msgInfo.isUploading = false;
        msgInfo.setSendStatus(0);
        return msgInfo;
    }

    /**
     * 发送网页分享--商品
     *
     * @param context
     * @param toUserId
     * @param fromUserId
     * @param mallGoods
     * @return
     */
    public static ChatMessage packageWebViewMessageByMallGoods(Context context, OnChatUploadFinishedListener mListener, String threadId, long toUserId, long fromUserId, MallGoods mallGoods) {
        // Unlike the article and food factories this one sends at once, yet marks isUploading
        // false.
        ChatMessage message = new ChatMessage();
        if (!CommonUtility.Utility.isNull(mListener)) message.setOnChatUploadFinishedListener(mListener);
        message.setMsgType(MSG_TYPE_WEB_VIEW);
        message.threadId = threadId;
        message.setFromId(fromUserId);
        message.toUserId = toUserId;
        message.createTime = DateTime.now().getMillis();
        String summary = "";
        // Title puts the goods id in brackets before the goods title, and the deep-link key below
        // reuses the same id.
        String title = CommonUtility.formatString("[", mallGoods.getId(), "] ", mallGoods.getTitle());
        String openModuleKey = "alnedex://goods/" + mallGoods.getId();
        String picture = mallGoods.getShareImage();
        // The share image is preferred; an empty share image falls back to the thumbnail.
        if (TextUtils.isEmpty(picture)) picture = mallGoods.getThumbnailImage();
        float price = mallGoods.getSalePrice();
        ChatWebViewContent mDoctorApp = null;
        ChatWebViewContent mPatientApp = null;
        // Two copies of the card are built, one per app. The sending side gets 1 and the other
        // side 0 in the same argument position, and only the patient-app copy carries the
        // deep-link key, whichever client sends.
        if (CommonUtility.isPatientClient(context)) {//患者
            mDoctorApp = ChatWebViewContent.packageChatWebViewContent(title, summary, picture, 0, "", "", price);
            mPatientApp = ChatWebViewContent.packageChatWebViewContent(title, summary, picture, 1, "", openModuleKey, price);
        } else {//医生
            mDoctorApp = ChatWebViewContent.packageChatWebViewContent(title, summary, picture, 1, "", "", price);
            mPatientApp = ChatWebViewContent.packageChatWebViewContent(title, summary, picture, 0, "", openModuleKey, price);
        }
        ChatMsg chatMsg = ChatMsg.packageChatMsgForWebView(mallGoods.getId(), summary, title, openModuleKey, picture, 10, mDoctorApp, mPatientApp);
        message.msg = CommonUtility.JSONObjectUtility.GSON.toJson(chatMsg);
        // createTime is stamped a second time just before sending, overwriting the value set
        // above.
        message.createTime = DateTime.now().getMillis();
        message.isUploading = false;
        message.setSendStatus(0);
        message.sendMsg(context);
        return message;
    }

    @Override
    public boolean isBloodSugarChart() {
        // Assumes that whenever extra is present its link and url are set; extras whose URL
        // contains meal are not counted as charts.
        return !CommonUtility.Utility.isNull(extra) && !extra.link.url.contains("meal");
    }

    @Override
    public boolean isSystemMessage() {
        // Only TIPS and SERVICE_CLOSE count as system messages; every other type, including
        // unknown ones, does not.
        boolean isSystemMessage = false;
        switch (getMsgType()) {
            case MSG_TYPE_TIPS:
            case MSG_TYPE_SERVICE_CLOSE:
                isSystemMessage = true;
                break;
            default:
                break;
        }
        return isSystemMessage;
    }

    @Override
    public Long getFromId() {
        return fromUserId;
    }

    @Override
    public void setFromId(Long fromID) {
        // Both copies are updated so the base class and getFromId agree.
        super.setFromId(fromID);
        this.fromUserId = fromID;
    }

    @Override
    public String getMsgContent(Context context) {
        // A non-empty notification title wins over every per-type preview below.
        if (!TextUtils.isEmpty(getNotificationTitle())) return getNotificationTitle();
        switch (getMsgType()) {
            case MSG_TYPE_TEXT:
                // Cached text messages with a link get an extra rebuilt in getMessageRecordByDB,
                // so they preview as a blood sugar chart instead of their text.
                if (!CommonUtility.Utility.isNull(extra)) {
                    return "[血糖图表]";
                }
                return msg;
            case MSG_TYPE_VOICE:
                return "[语音消息]";
            case MSG_TYPE_IMAGE:
                return "[图片消息]";
            case MSG_TYPE_FOOD_VIEW:
                return "分享食物";
            case MSG_TYPE_OTHER:
                return "其他";
            case MSG_TYPE_DOCTOR_SUGGEST:
                // Casts the parsed payload directly, so this case needs msg to hold JSON.
                ChatMsg chatMsg = (ChatMsg) getMsgByObj();
                return CommonUtility.formatString("医生建议:", chatMsg.content);
            case MSG_TYPE_PICTURE_TEXT:
                return "图文咨询";
            // Builds patient name, service name and income into one line. New-style services show
            // the due amount in yuan, older ones the sales amount as points, e.g. patient A
            // applying for service B gives A申请了B服务  您收入…元.
            case MSG_TYPE_PATIENT_APPLY_SERVICE: {
                ChatMsg chatMsg1 = ((ChatMsg) getMsgByObj());
                ChatMsgService chatMsgService = chatMsg1.service;
                String patientName = chatMsgService.patientName;
                String serviceName = chatMsgService.serviceName;
                StringBuilder contentBuilder = new StringBuilder(patientName);
                contentBuilder.append("申请了").append(serviceName).append("服务").append("  ").append("您收入");
                if (ServiceDetails.isNewService(chatMsgService.serviceType)) {
                    contentBuilder.append(chatMsgService.getDueAmountYuanInteger()).append("元");
                } else {
                    contentBuilder.append(chatMsgService.salesAmount).append("积分");
                }
                return contentBuilder.toString();
            }
            case MSG_TYPE_APPLY_FOR_SERVICE: {
                return "";
            }
            case MSG_TYPE_GIVE_SERVICE:
                return "去赠送服务";
            case MSG_TYPE_DOCTOR_PRESENTED: {
                // Uses getMsg from the base class rather than getMsgByObj; a ChatMsg shows the
                // free service name in brackets, anything else its string form.
                Object object = this.getMsg();
                if (object instanceof ChatMsg) {
                    return "[" + ((ChatMsg) object).serviceFree.serviceName + "]";
                }
                return object.toString();
            }
            case MSG_TYPE_TIPS: {
                ChatMsg chatMsg1 = ((ChatMsg) getMsgByObj());
                return chatMsg1.content;
            }
            case MSG_TYPE_DOCTOR_SET_TARGET_APPLY_FOR: {
                return "血糖目标设定";
            }
            case MSG_TYPE_DOCTOR_SET_TARGET: {
                return "评估了血糖目标设定";
            }
            case MSG_TYPE_SERVICE_CLOSE:
                return "服务关闭";
            case MSG_TYPE_BLOOD_SUGAR_LOW:
                return "血糖异常";
            case MSG_TYPE_ARTICLE:
                ChatMsg chatMsg1 = ((ChatMsg) getMsgByObj());
                // A null result keeps the plain label, but a payload left as a string would fail
                // the cast above before this check.
                if (chatMsg1 != null) {
                    ChatMsgArticle chatMsgArticle = chatMsg1.knowledge;
                    return "分享文章-" + chatMsgArticle.getTitle();
                }
                return "分享文章";
            case MSG_TYPE_WELCOME_MSG:
                return "欢迎语";
            case MSG_TYPE_WEB_VIEW:
                // Any failure here, whether parsing, casting or a missing field, is caught and the
                // generic label below is returned.
                try {
                    ChatMsg chatMsg12 = ((ChatMsg) getMsgByObj());
                    // When both per-app cards exist the title matches the running client;
                    // otherwise the top-level title is used.
                    if (chatMsg12.getPatientApp() != null && chatMsg12.getDoctorApp() != null) {
                        if (CommonUtility.isPatientClient(context)) {//患者
                            return chatMsg12.getPatientApp().getTitle();
                        } else {//医生
                            return chatMsg12.getDoctorApp().getTitle();
                        }
                    } else {
                        return chatMsg12.title;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "分享食物";
            default:
                // Unknown types, including newer ones, get a "this version does not support this
                // type" label instead of an exception.
                return "当前版本不支持此消息类型";
        }
    }

    @Override
    public List<ChatPopupMenuItem> getLeftChatPopupMenuItem(Context context, boolean isPatientClient) {
        // Starts from the base menu and only ever adds items to it.
        List<ChatPopupMenuItem> itemList = super.getLeftChatPopupMenuItem(context, isPatientClient);
        Long loginUserId = 0L;
        switch (getMsgType()) {
            case MSG_TYPE_WEB_VIEW:
                ChatMsg chatMsg = ((ChatMsg) getMsgByObj());
                // Favorite is offered only on the patient client, for web-view cards whose inner
                // type is 11 and which the logged-in user did not send.
                if (chatMsg.type == 11 && isPatientClient) {
                    loginUserId = PDUtility.getUserId(context);
                    if (!isSendByLoginUser(loginUserId)) {//商品消息收藏:自己发送的商品不显示收藏选项
                        itemList.add(
                                new ChatPopupMenuItem(3, "收藏", this));
                    }
                }
                break;
        }
        return itemList;
    }

    /**********************************************************************************************
     * Getter & Setter
     ***********************************************************************************************/
    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getPrimaryGroupMsg() {
        return primaryGroupMsg;
    }

    public void setPrimaryGroupMsg(long primaryGroupMsg) {
        this.primaryGroupMsg = primaryGroupMsg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    /**********************************************************************************************
     * 聊天消息记录查询 ----- 数据库
     ***********************************************************************************************/
    /**
     * 分页查询数据库缓存聊天消息
     *
     * @param context               控件上下文
     * @param maxId                 消息最大 id
     * @param isUpdate              是否存在缓存数据
     * @param messageThreadId
     * @param limit                 ，对应 Restful Api
     * @param messageRecordCallback MessageRecordCallback 接口回调
     */
    public static void getMessageRecordList(Context context, long maxId, boolean isUpdate, String messageThreadId, int limit, MessageRecordCallback messageRecordCallback) {
        // The cached page is always read first. A maxId of 0 means first load: the cache is shown
        // through firstCallback when non-empty and the network is queried anyway. When paging, the
        // cache is used alone only if the caller says it is current or there is no network, and it
        // holds a full page.
        ChatMessageDao chatMessageDao = ((PDApplication) context.getApplicationContext())
                .getDaoSession().getChatMessageDao();
        List<ChatMessage> messageList = getMessageRecordByDB(chatMessageDao, maxId, messageThreadId, limit);
        boolean isFirstLoad = (maxId == 0);//首次加载
        String url = CommonUtility.formatString("/weitang/messages/threads/message_records", "?threadId=", messageThreadId);//聊天记录接口
        // The record is keyed by the same URL that getMessageRecordByNet saves under, so both
        // paths hand the callback the same stored response.
        RequestRecord requestRecord = RequestRecord.getRequestRecord(context, url);
        if (isFirstLoad) {//第一次初始加载 ---- DB
            if (messageList != null && messageList.size() > 0) {
                if (messageRecordCallback != null) {
                    messageRecordCallback.firstCallback(requestRecord, messageList);
                }
            }
            getMessageRecordByNet(context, chatMessageDao, maxId, messageThreadId, limit, messageRecordCallback);//聊天消息记录   ---   网络
        } else if (isUpdate || !NetManager_.getInstance_(context).checkNetwork()) {//查询数据库
            // A short page goes to the network even when offline, e.g. limit 20 with 12 cached
            // rows triggers a network fetch.
            if (messageList == null || messageList.isEmpty() || messageList.size() < limit) {//无数据或者下拉加载时:数量不足
                getMessageRecordByNet(context, chatMessageDao, maxId, messageThreadId, limit, messageRecordCallback);//聊天消息记录   ---   网络
            } else {
                if (messageRecordCallback != null) {
                    // The list is sorted oldest first, so the id just below its first element
                    // tells the callback whether older cached history follows.
                    messageRecordCallback.nextCallback(requestRecord, messageList, isExistInDB(chatMessageDao, messageList.get(0).getId() - 1));//isExistInDB:是否存在缓存数据   --- DB
                }
            }

        } else {//从网络接口请求数据
            getMessageRecordByNet(context, chatMessageDao, maxId, messageThreadId, limit, messageRecordCallback);//聊天消息记录   ---   网络
        }
    }

    /**
     * 将当前消息插入到数据库中
     */
    public void saveChatMessage(Context mContext) {
        // insertOrReplace overwrites any row with the same key, so saving the same message twice
        // keeps one row.
        ChatMessageDao chatMessageDao = ((PDApplication) mContext.getApplicationContext())
                .getDaoSession().getChatMessageDao();
        chatMessageDao.insertOrReplace(this);
    }

    /**
     * 从数据库中查询聊天消息
     *
     * @param chatMessageDao
     * @param maxId
     * @param messageThreadId
     * @param limit
     * @return
     */
    public static List<ChatMessage> getMessageRecordByDB(ChatMessageDao chatMessageDao, long maxId, String messageThreadId, int limit) {
        //获取聊天消息记录
        List<ChatMessage> messageList = null;
        // Paging includes maxId itself (less or equal), and only rows of this thread with Disable
        // 0 are returned.
        if (maxId != 0) {
            messageList = chatMessageDao.queryBuilder()
                    .where(ChatMessageDao.Properties.ThreadId.eq(messageThreadId),
                            ChatMessageDao.Properties.Disable.eq(0),
                            ChatMessageDao.Properties.Id.le(maxId))
                    .orderDesc(ChatMessageDao.Properties.CreateTime)
                    .limit(limit).list();
        } else {
            // Without maxId the newest page of the thread is taken.
            messageList = chatMessageDao.queryBuilder()
                    .where(ChatMessageDao.Properties.ThreadId.eq(messageThreadId),
                            ChatMessageDao.Properties.Disable.eq(0))
                    .orderDesc(ChatMessageDao.Properties.CreateTime)
                    .limit(limit).list();
        }
        if (messageList != null && messageList.size() > 0) {
            for (ChatMessage chatMessage : messageList) {
                // Only text messages (type 0) with both link and linkText get an extra rebuilt,
                // which getMsgContent then shows as a chart.
                if (!TextUtils.isEmpty(chatMessage.getLink()) && !TextUtils.isEmpty(chatMessage.getLinkText()) && chatMessage.getMsgType() == 0) {
                    chatMessage.extra = new ChatMessageExtra();
                    Link link = new Link();
                    link.text = chatMessage.getLinkText();
                    link.url = chatMessage.getLink();
                    chatMessage.extra.link = link;
                }
            }
            //将聊天记录按照时间先后重新排序!
            Collections.sort(messageList, new Comparator<ChatMessage>() {
                @Override
                public int compare(ChatMessage arg0, ChatMessage arg1) {
                    if (arg0.getCreateTime().longValue() == arg1.getCreateTime().longValue()) {
                        return arg0.getId() > arg1.getId() ? 1 : -1;
                    }
                    return arg0.getCreateTime() > arg1.getCreateTime() ? 1 : -1;
                }
            });
        }
        return messageList;
    }

    /**
     * 从网络中获取聊天消息记录
     *
     * @param context
     * @param chatMessageDao
     * @param maxId
     * @param messageThreadId
     * @param limit
     * @param messageRecordCallback
     */
    public static void getMessageRecordByNet(final Context context, final ChatMessageDao chatMessageDao, final
    long maxId, final String messageThreadId, final int limit, final MessageRecordCallback messageRecordCallback) {
        //从网络端获取聊天记录
        Map<String, Object> mParams = new HashMap<String, Object>();
        // beforeId is sent only when paging, mirroring the maxId test in getMessageRecordByDB.
        if (maxId != 0) {
            mParams.put("beforeId", maxId);
        }
        mParams.put("threadId", messageThreadId);
        mParams.put("limit", limit);

        // Errors and loading dialogs are suppressed for this call; failures still reach onFail
        // below.
        ApiProcess_.getInstance_(context).executeWithoutShowErrorAndDialog(context, ServiceManager.createService(context, IChatService.class).fetchMessageRecord(mParams), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String url = CommonUtility.formatString("/weitang/messages/threads/message_records", "?threadId=", messageThreadId);//聊天记录接口
                // The raw response is stored under the same URL key that getMessageRecordList
                // reads.
                RequestRecord requestRecord = RequestRecord.saveRequestRecord(context, url, jsonObject);
                JSONObject jsonObj = jsonObject.optJSONObject("domain");
                // Assumes the response carries a domain object with a messages array.
                JSONArray messageArray = jsonObj.optJSONArray("messages");
                List<ChatMessage> chatMessages = CommonUtility.JSONObjectUtility.
                        convertJSONArray2Array(messageArray, ChatMessage.class);
                boolean isExist = false;//是否存在缓存数据
                if (chatMessages != null && chatMessages.size() > 0) {
                    // Existence is checked before the insert; checking afterwards would always
                    // find the row just written.
                    isExist = isExistInDB(chatMessageDao, chatMessages.get(0).getId());
                    // The whole page is written in one transaction, replacing rows that already
                    // exist.
                    chatMessageDao.insertOrReplaceInTx(chatMessages);
                }
                // Re-reading from the database merges the fetched page with older cached rows and
                // applies the same thread, Disable and sort rules as the cache path.
                List<ChatMessage> messageList = getMessageRecordByDB(chatMessageDao, maxId, messageThreadId, limit);
                if (messageRecordCallback != null) {
                    // A first load refreshes the whole list; paging appends through nextCallback.
                    if (maxId == 0) {
                        messageRecordCallback.refreshUI(requestRecord, messageList, isExist);
                    } else {
                        messageRecordCallback.nextCallback(requestRecord, messageList, isExist);
                    }
                }
            }

            @Override
            public void onFail(Context context, ApiProcess.Params params, JSONObject jsonObject) {
                // The default failure handling runs first, then the callback is told the load
                // failed.
                super.onFail(context, params, jsonObject);
                if (messageRecordCallback != null) {
                    messageRecordCallback.fail();
                }
            }
        });
    }

    /**
     * 判断数据库中是否存在历史消息
     *
     * @param chatMessageDao 缓存 DAO
     * @param maxId          消息 id
     * @return
     */
    public static boolean isExistInDB(ChatMessageDao chatMessageDao, long maxId) {
        // Matches by id across all threads and ignores the Disable flag.
        List<ChatMessage> messageList = chatMessageDao.queryBuilder()
                .where(ChatMessageDao.Properties.Id.eq(maxId))
                .list();
        return messageList != null && messageList.size() > 0;
    }

    /**
     * Returns one less than the smallest stored id when that id is negative, otherwise -1. For
     * example a minimum of -5 gives -6, while a minimum of 10 gives -1. Any exception is logged
     * and also yields -1.
     */
    public static long getMinId(Context context) {
        SQLiteDatabase db = null;
        Cursor c = null;
        String tableName = "CHAT_MESSAGE";
        long min_id = -1;
        try {
            PDApplication pdApplication = (PDApplication) context.getApplicationContext();
            db = pdApplication.getDaoSession().getDatabase();//获取数据库
            // The column name comes from the DAO properties, but the table name is written out
            // here.
            String query = CommonUtility.formatString("select min(",
                    ChatMessageDao.Properties.Id.columnName, ") from ", tableName
            );
            c = db.rawQuery(query, null);
            int id = 0;
            // An empty result leaves id at 0, which takes the -1 path.
            if (c.moveToFirst()) {
                id = c.getInt(0);
            }
            // 最小 id 为负时，返回比其更小的 id
            if (id < 0) {
                min_id = id - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the cursor is closed; the database object comes from the application's DAO
            // session.
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return min_id;
    }
}
