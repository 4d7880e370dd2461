/*
 * Converts a help-desk SDK message into a chat message that the shared chat list can display. The
 * constructor copies the time, the direction and the message id (used as threadId), maps send
 * status for outgoing messages, and then picks a display type from the SDK type and the helper
 * checks. Robot menus, evaluation requests and order cards get their own types and keep the
 * extension JSON they need. Images use the local file path when sent and the thumbnail URL when
 * received.
 */
package com.alnedex.pd.chat.entity;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.alnedex.pd.mall.MallMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class KeFuChatMessage extends CommonChatMessage implements Serializable {

    /**
     * Extra display types beyond the base text, voice and image types.
     */
    public static final int MSG_TYPE_GOODS = 3;
    public static final int MSG_TYPE_ROBOT = 4;
    public static final int MSG_TYPE_COMMENT = 5;
    public static final int MSG_TYPE_TRANSFER = 6;
    // 消息扩展
    public static final String MESSAGE_ATTR_MSGTYPE = "msgtype";
    public static final String WEICHAT_MSG = "weichat";// 环信消息体带的 weichat json
    // 是否自己发送的
    private boolean isSend;
    // weichat 扩展信息
    private JSONObject weichat;

    /**
     * Extension attribute read for robot and order messages; order messages parse their "order"
     * object from it.
     */
    private JSONObject msgTypeJson;

    private MallMessage mallMessage;

    public KeFuChatMessage() {
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean isSend) {
        this.isSend = isSend;
    }

   

    public MallMessage getMallMessage() {
        return mallMessage;
    }

    public void setMallMessage(MallMessage mallMessage) {
        this.mallMessage = mallMessage;
    }

    public JSONObject getMsgTypeJson() {
        return msgTypeJson;
    }

    public void setMsgTypeJson(JSONObject msgTypeJson) {
        this.msgTypeJson = msgTypeJson;
    }

    public JSONObject getWeichat() {
        return weichat;
    }

    public void setWeichat(JSONObject weichat) {
        this.weichat = weichat;
    }

    /**
     * A null message leaves every field at its default, so the result is a text-type message with
     * no content.
     */
    public KeFuChatMessage(Message message) {
        super();
        if (message != null) {
            this.createTime = message.getMsgTime();
            this.lastModifyTime = message.getMsgTime();
            // Direction decides both the send-status mapping and which image URL is used.
            this.isSend = message.direct() == Message.Direct.SEND;
            threadId = message.getMsgId();
            // Only outgoing messages get a send status; received ones keep null, which isSendFail
            // reads as not failed.
            if (message.direct() == Message.Direct.SEND) {
                handleTextMessage(message.getStatus());
            }
            switch (message.getType()) {
                case TXT:
                    // The checks run in order, and the first helper that finds its payload decides
                    // the type.
                    if (null != MessageHelper.getRobotMenu(message)) {
                        try {
                            msgTypeJson = message.getJSONObjectAttribute(MESSAGE_ATTR_MSGTYPE);
                            weichat = message.getJSONObjectAttribute(WEICHAT_MSG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.msgType = MSG_TYPE_ROBOT;
                    } else if (null != MessageHelper.getEvalRequest(message)) {// 评价请求
                        msgType = MSG_TYPE_COMMENT;
                        this.msg = "立即评价";
                    } else if (null != MessageHelper.getOrderInfo(message)) {// 发送商品
                        try {
                            msgTypeJson = message.getJSONObjectAttribute(MESSAGE_ATTR_MSGTYPE);
                            weichat = message.getJSONObjectAttribute(WEICHAT_MSG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject orderJson = msgTypeJson.optJSONObject("order");
                        mallMessage = MallMessage.getEntityFromJSONObject(orderJson);
                        this.msgType = MSG_TYPE_GOODS;
                    } else if (null != MessageHelper.getToCustomServiceInfo(message)) {// 转接人工
                        this.msgType = MSG_TYPE_TEXT;
                        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                        this.msg = txtBody.getMessage().toString();
                    } else {
                        this.msgType = MSG_TYPE_TEXT;
                        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                        this.msg = txtBody.getMessage().toString();
                    }
                    break;
                case IMAGE:
                    this.msgType = MSG_TYPE_IMAGE;
                    // Sent images point at the local file, and received images point at the remote
                    // thumbnail.
                    if (isSend()) {
                        EMImageMessageBody emImageMessageBody = (EMImageMessageBody) message.getBody();
                        this.resFile = emImageMessageBody.getLocalUrl();
                    } else {
                        EMImageMessageBody imageMessageBody = (EMImageMessageBody) message.getBody();
                        this.resFile = imageMessageBody.getThumbnailUrl();
                    }
                    break;
                // Other SDK types leave msgType at its default of 0, which is MSG_TYPE_TEXT.
                default:
                    break;
            }

        }
    }

    /**
     * 处理发送消息的状态
     * 
     */
    protected void handleTextMessage(Message.Status messageStatus) {
        // Created and in-progress messages count as successful but still uploading; only FAIL
        // marks a failed send, and both final states clear the uploading flag.
        switch (messageStatus) {
            case CREATE:
                setSendStatus(SEND_STATUS_SUCCESS);
                isUploading = true;
                break;
            case SUCCESS:
                setSendStatus(SEND_STATUS_SUCCESS);
                isUploading = false;
                break;
            case FAIL:
                setSendStatus(SEND_STATUS_FAIL);
                isUploading = false;
                break;
            case INPROGRESS:
                setSendStatus(SEND_STATUS_SUCCESS);
                isUploading = true;
                break;
            default:

                break;
        }
    }

}
