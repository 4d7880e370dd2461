// Stand-in for the Easemob customer-service SDK's Message (com.hyphenate.chat, not served): a chat
// message with its body, direction, status and extension attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Message {

    public enum Direct { SEND, RECEIVE }

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Direct direct;
    private final Type type;
    private final EMMessageBody body;
    private final String to;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    Status status = Status.CREATE;

    private Message(Direct direct, Type type, EMMessageBody body, String to) {
        this.direct = direct;
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new Message(Direct.SEND, Type.TXT, new EMTextMessageBody(content), to);
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public Status getStatus() {
        return status;
    }

    public EMMessageBody getBody() {
        return body;
    }

    String getTo() {
        return to;
    }

    /**
     * In this stub only JSONObject values can be set, while the SDK also has setAttribute
     * overloads for String, int and boolean values.
     */
    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value != null) {
            try {
                return new JSONObject(value.toString());
            } catch (JSONException e) {
                throw new HyphenateException("attribute " + key + " is no JSON object");
            }
        }
        throw new HyphenateException("no attribute " + key);
    }
}
