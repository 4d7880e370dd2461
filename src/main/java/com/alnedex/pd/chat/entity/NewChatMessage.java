/*
 * A chat message type that adds a system-parameter block and a share message type on top of
 * CommonChatMessage. packageShareMessageNotSend stores a share payload in msg as Gson JSON.
 * getMsgByObj reads it back into a ChatShareEntity, and getMsgContent turns that into preview
 * text. filterMessages uses each system message's NewChatSysParam id lists to decide, for one
 * user, which messages remain. getSystemMessage maps the parameter type to a label and otherwise
 * defers to the parent.
 */
package com.alnedex.pd.chat.entity;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class NewChatMessage extends CommonChatMessage implements Serializable {

    /**
     * Visibility and type data for system messages; when it is null, filterMessages keeps the
     * message and getSystemMessage uses the parent's text.
     */
    private NewChatSysParam sysParam;

    public NewChatSysParam getSysParam() {
        return sysParam;
    }

    public void setSysParam(NewChatSysParam sysParam) {
        this.sysParam = sysParam;
    }

    /**
     * Parses msg as a JSON object into a ChatShareEntity. When CommonUtility reports msg as null,
     * or msg is not valid JSON, the raw msg is returned instead, so callers must check the
     * returned type as getMsgContent does.
     */
    @Override
    public Object getMsgByObj() {
        if (!CommonUtility.Utility.isNull(msg)) {
            try {
                return CommonUtility.JSONObjectUtility.convertJSONObject2Obj(new JSONObject(msg), ChatShareEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return msg;
    }

    /**
     * Used both as the msgType that packageShareMessageNotSend stamps and as the one case
     * getMsgContent renders itself.
     */
    public static final int MSG_TYPE_SHARE = 1001; // 分享消息类型

    /**
     * Builds the message through packageShareMessageNotSend and then calls sendMsg on it, so the
     * class passed as clazz decides how it is sent; PrivateChatMessage, for example, posts it to
     * the server.
     */
    public static <T extends CommonChatMessage>T packageShareMessage(Context context, Class<T> clazz, String threadId, long fromUserId, ChatShareEntity chatShareEntity){
        T chatMsg = packageShareMessageNotSend(context, clazz, threadId, fromUserId, chatShareEntity);
        chatMsg.sendMsg(context);
        return chatMsg;
    }

    /**
     * Creates clazz through its no-argument constructor, which must be accessible, and fills it as
     * an unsent share message with the given thread and sender and with createTime as the current
     * epoch milliseconds.
     */
    public static <T extends CommonChatMessage>T packageShareMessageNotSend(Context context, Class<T> clazz, String threadId, long fromUserId, ChatShareEntity chatShareEntity ){
        CommonChatMessage chatMsg = null;
        try {
            chatMsg = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        chatMsg.msgType = NewChatMessage.MSG_TYPE_SHARE;
        chatMsg.threadId = threadId;
        chatMsg.setFromId(fromUserId);
        DateTime tDateTime = DateTime.now();
        chatMsg.createTime = tDateTime.getMillis();
        // Storing the entity as JSON is what lets getMsgByObj parse it back into a ChatShareEntity
        // later.
        chatMsg.msg = CommonUtility.JSONObjectUtility.GSON.toJson(chatShareEntity);
        chatMsg.isUploading = false;
        chatMsg.setSendStatus(0);
        return (T) chatMsg;
    }

    /**
     * Returns a new list, in input order, of the messages the given user may see, or null rather
     * than an empty list when the input is null or empty. User-sent messages are always kept, as
     * are system messages with no parameters or with neither id list. A non-empty outUserIds alone
     * decides and inUserIds is then ignored. Example: outUserIds [5, 7] with userId 7 drops the
     * message; inUserIds [5] with userId 7 also drops it, while userId 5 keeps it.
     */
    public static final List<NewChatMessage> filterMessages(List<NewChatMessage> chatMessages, long userId) { // 过滤消息
        if (chatMessages != null && !chatMessages.isEmpty()) {
            List<NewChatMessage> filterChatMessages = new ArrayList<NewChatMessage>();
            for (NewChatMessage newChatMessage : chatMessages) {
                if (newChatMessage.isUserSend()) { // 用户发送
                    filterChatMessages.add(newChatMessage);
                } else { // 系统发送
                    NewChatSysParam newChatSysParam = newChatMessage.getSysParam();
                    if (newChatSysParam != null) {
                        if (newChatSysParam.getOutUserIds() != null && newChatSysParam.getOutUserIds().size() > 0) {
                            boolean filterFlag = false; // 是否过滤本条消息
                            for (Long uId : newChatSysParam.getOutUserIds()) {
                                // uId is unboxed for the comparison, so null entries are skipped
                                // first.
                                if (uId != null && uId == userId) {
                                    filterFlag = true;
                                    break;
                                }
                            }
                            if (!filterFlag) {
                                filterChatMessages.add(newChatMessage);
                            }
                        } else if (newChatSysParam.getInUserIds() != null && newChatSysParam.getInUserIds().size() > 0) {
                            boolean filterFlag = false; // 是否保留本条消息
                            for (Long uId : newChatSysParam.getInUserIds()) {
                                if (uId != null && uId == userId) {
                                    filterFlag = true;
                                    break;
                                }
                            }
                            if (filterFlag) {
                                filterChatMessages.add(newChatMessage);
                            }
                        } else {
                            filterChatMessages.add(newChatMessage);
                        }
                    } else {
                        filterChatMessages.add(newChatMessage);
                    }
                }
            }

            return filterChatMessages;
        } else {
            return null;
        }
    }


    /**
     * The parent's text wins whenever it is non-null; only a null result is resolved by type here.
     * Share text is the source type followed by the title. When both nested entries exist, the
     * patient-side entry is used on the patient client and the doctor-side entry otherwise; if
     * not, the top-level entity is used. Any exception while building it is printed and leaves the
     * result null.
     */
    @Override
    public String getMsgContent(Context context) {
        String msgContent = super.getMsgContent(context);
        if (msgContent == null) {
            switch (msgType) {
                case MSG_TYPE_SHARE: // 分享消息类型
                    try {
                        Object msgObj = getMsgByObj();
                        if (msgObj instanceof ChatShareEntity) {
                            ChatShareEntity chatShareEntity = (ChatShareEntity) msgObj;
                            ChatShareEntity patientApp = chatShareEntity.getPatientApp();
                            ChatShareEntity doctorApp = chatShareEntity.getDoctorApp();
                            if (doctorApp != null && patientApp != null) {
                                if (CommonUtility.isPatientClient(context)) {
                                    msgContent = patientApp.getSourceType() + patientApp.getTitle();
                                } else {
                                    msgContent = doctorApp.getSourceType() + doctorApp.getTitle();
                                }
                            } else {
                                msgContent = chatShareEntity.getSourceType() + chatShareEntity.getTitle();
                            }
                        } else if (msgObj instanceof String) {
                            // Reached when msg could not be parsed as JSON, so the raw text is
                            // shown.
                            msgContent = msgObj.toString();
                        } else {
                            // Reached when getMsgByObj returns neither an entity nor a String, for
                            // example when msg is null.
                            msgContent = "分享";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Every type other than share that the parent leaves unresolved gets this
                    // fixed notice.
                    msgContent = "[当前版本不支持此消息类型]";
                    break;
            }
        }

        return msgContent;
    }

    /**
     * The text type shows msg itself and five known types show fixed labels. A missing sysParam or
     * an unknown type falls back to the parent's text.
     */
    @Override
    public String getSystemMessage() {
        String systemStr = "";

        if (sysParam == null) {
            return super.getSystemMessage();
        }
        int type = sysParam.getType();
        switch (type) {
            case NewChatSysParam.PARAM_TYPE_TEXT:
                systemStr = msg;
                break;
            case NewChatSysParam.PARAM_TYPE_SERVICE_BEGIN:
                systemStr = "服务开始";
                break;
            case NewChatSysParam.PARAM_TYPE_BLOOD_ALERT:
                systemStr = "血糖提醒";
                break;
            case NewChatSysParam.PARAM_TYPE_TIPS:
                systemStr = "温馨提示";
                break;
            case NewChatSysParam.PARAM_TYPE_COMMENT:
                systemStr = "服务到期评价";
                break;
            case NewChatSysParam.PARAM_TYPE_SERVICE_FINISH_TO_BUY:
                systemStr = "服务结束";
                break;
            default:
                systemStr = super.getSystemMessage();
                break;
        }

        return systemStr;
    }
}
