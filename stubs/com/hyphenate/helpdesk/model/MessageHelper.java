// Stand-in for the Easemob customer-service SDK's MessageHelper (com.hyphenate.helpdesk.model, not
// served): the robot menu and the order are read from a message's "msgtype" attribute, where the
// app's callers read them. Evaluation requests and transfers come only from the customer-service
// server, which is not rebuilt, so none is found and an evaluation cannot be sent.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import org.json.JSONObject;

public class MessageHelper {

    private static JSONObject attribute(Message message, String key) {
        try {
            return message.getJSONObjectAttribute(key);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject part(Message message, String key) {
        JSONObject json = attribute(message, "msgtype");
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getRobotMenu(Message message) {
        return part(message, "choice");
    }

    public static JSONObject getOrderInfo(Message message) {
        return part(message, "order");
    }

    public static JSONObject getEvalRequest(Message message) {
        return null;
    }

    public static JSONObject getToCustomServiceInfo(Message message) {
        return null;
    }

    public static void sendEvalMessage(String msgId, String summary, String detail, Callback callback) {
        if (callback != null) {
            callback.onError(300, "no customer-service server");
        }
    }
}
