package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's part for a doctor's chat with a patient: the patients' profiles, the
 * messages of each conversation (sent, read), the services a patient bought from a doctor and the
 * chat functions each service offers (the services are the workbench part's, which patients buy:
 * WorkbenchApi.patientBuysService), and the treatment log a doctor keeps for a patient. State comes
 * only from requests and from what patients do ({@link #patientSays}).
 */
class ChatApi implements StandInServer.Part {

    /** The server's chat functions (id, name) and the service types that offer each; null: every service. */
    private static final Object[][] FUNCTIONS = {
            {1, "图片", null}, {2, "拍照", null}, {3, "快捷回复", null}, {4, "文章", null},
            {6, "控糖目标", new int[]{1, 14}}, {7, "血糖监测", new int[]{1, 2}}};

    private final StandInServer mServer;
    private final Map<Long, JSONObject> mPatients = new HashMap<>();
    private final Map<String, List<JSONObject>> mMessages = new HashMap<>();
    /** Treatment log entries by patient id, newest first. */
    private final Map<Long, List<JSONObject>> mLogs = new HashMap<>();
    /** What the patients filled in their profiles in the patient app (birthday, gender...), by patient id. */
    private final Map<Long, JSONObject> mFilledIn = new HashMap<>();
    private long mNextMessageId = 1;
    private int mNextId = 1;

    ChatApi(StandInServer server) {
        mServer = server;
    }

    void patientSays(long doctorId, String threadId, long patientId, String patientName, String content) {
        try {
            patientSaysOrThrow(doctorId, threadId, patientId, patientName, content);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void patientSaysOrThrow(long doctorId, String threadId, long patientId, String patientName, String content) throws JSONException {
        know(patientId, patientName);
        message(threadId, patientId, doctorId, 0, content);
    }

    /** The patient's profile, made the first time the patient writes. */
    void know(long patientId, String patientName) throws JSONException {
        if (!mPatients.containsKey(patientId)) {
            mPatients.put(patientId, new JSONObject().put("id", String.valueOf(patientId)).put("userId", patientId)
                    .put("name", patientName).put("userRole", "3"));
        }
    }

    /** A patient fills in fields of the profile in the patient app. */
    void fillIn(long patientId, JSONObject fields) throws JSONException {
        JSONObject filled = mFilledIn.computeIfAbsent(patientId, k -> new JSONObject());
        for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String key = it.next();
            filled.put(key, fields.get(key));
        }
    }

    /** The name of a patient who wrote to a doctor, else "". */
    String name(long patientId) {
        JSONObject patient = mPatients.get(patientId);
        return patient == null ? "" : patient.optString("name");
    }

    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        Matcher m = Pattern.compile("/weitang/services/doctors/fetch_message_functions/(\\d+)/v2").matcher(path);
        if (m.matches()) {
            return StandInServer.list(functions(me, Long.parseLong(m.group(1))));
        }
        if (path.startsWith("/weitang/doctors/public/doctorTip/")) {
            return StandInServer.ok().put("domain", new JSONObject().put("tipUse", 0));
        }
        long patientId = StandInServer.num(p, "patientUserId", 0);
        String threadId = StandInServer.str(p, "threadId");
        switch (path) {
            case "/weitang/doctors/fetch_patient_profile":
                JSONObject patient = mPatients.get(patientId);
                if (patient == null) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "用户不存在");
                }
                // The profile with what the patient filled in and the measures of the uploaded records.
                JSONObject profile = new JSONObject(mServer.chatMore.profile(me, patient).toString());
                fillIn(patientId, new JSONObject());
                for (java.util.Iterator<String> it = mFilledIn.get(patientId).keys(); it.hasNext(); ) {
                    String key = it.next();
                    profile.put(key, mFilledIn.get(patientId).get(key));
                }
                return StandInServer.ok().put("domain", mServer.records.measures(patientId, profile));
            case "/weitang/messages/threads/message_records":
                return StandInServer.ok().put("domain", records(me, threadId, StandInServer.num(p, "beforeId", 0),
                        StandInServer.num(p, "limit", 20)));
            case "/weitang/messages/send":
                if (StandInServer.str(p, "msg").isEmpty()) {
                    return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "消息不能为空");
                }
                JSONObject sent = message(threadId, me.userId, StandInServer.num(p, "toUserId", 0),
                        StandInServer.num(p, "msgType", 0), StandInServer.str(p, "msg"));
                for (JSONObject thread : me.threads) {
                    if (thread.optString("threadId").equals(threadId)) {
                        thread.put("content", sent.getString("msg")).put("lastMsgTs", sent.getLong("createTime"));
                    }
                }
                return StandInServer.ok().put("domain", new JSONObject().put("messageId", sent.getLong("id"))
                        .put("createTime", sent.getLong("createTime")));
            case "/weitang/messages/read":
                for (JSONObject message : mMessages.getOrDefault(threadId, new ArrayList<>())) {
                    if (message.getLong("toUserId") == me.userId) {
                        message.put("isRead", 1);
                    }
                }
                for (JSONObject thread : me.threads) {
                    if (thread.optString("threadId").equals(threadId)) {
                        thread.put("unread", 0);
                    }
                }
                return StandInServer.ok();
            case "/weitang/messages/public/fetch":
                JSONObject service = service(me, threadId);
                return service == null ? StandInServer.ok() : StandInServer.ok().put("domain", service);
            case "/weitang/doctors/fetch_manager_logs":
                return StandInServer.list(page(mLogs.getOrDefault(patientId, new ArrayList<>()),
                        StandInServer.num(p, "start", 0), StandInServer.num(p, "limit", 20)));
            case "/weitang/doctors/add_or_update_manager_log":
                return addOrUpdateLog(me, patientId, p);
            case "/weitang/doctors/delete_manager_log":
                return deleteLog(patientId, StandInServer.num(p, "id", 0));
            default:
                return null;
        }
    }

    private JSONObject message(String threadId, long fromId, long toUserId, int msgType, String msg) throws JSONException {
        JSONObject message = new JSONObject().put("id", mNextMessageId++).put("threadId", threadId).put("fromId", fromId)
                .put("fromUserId", fromId).put("toUserId", toUserId).put("msgType", msgType).put("msg", msg)
                .put("isRead", 0).put("disable", 0).put("createTime", System.currentTimeMillis());
        mMessages.computeIfAbsent(threadId, k -> new ArrayList<>()).add(message);
        return message;
    }

    /** A page of the conversation older than beforeId (0: the newest), oldest first, with its people and services. */
    private JSONObject records(StandInServer.Account me, String threadId, long beforeId, int limit) throws JSONException {
        List<JSONObject> all = mMessages.getOrDefault(threadId, new ArrayList<>());
        List<JSONObject> older = new ArrayList<>();
        int unread = 0;
        for (JSONObject message : all) {
            if (beforeId == 0 || message.getLong("id") <= beforeId) {
                older.add(message);
            }
            if (message.getLong("toUserId") == me.userId && message.getInt("isRead") == 0) {
                unread++;
            }
        }
        JSONArray users = new JSONArray();
        JSONArray services = new JSONArray();
        for (String id : threadId.split("_")) {
            JSONObject patient = mPatients.get(Long.parseLong(id));
            if (patient != null) {
                users.put(patient);
                JSONObject service = service(me, threadId);
                if (service != null) {
                    services.put(service);
                }
            }
        }
        return new JSONObject().put("messages", new JSONArray(older.subList(Math.max(0, older.size() - limit), older.size())))
                .put("count", new JSONObject().put("unread", unread).put("sysUnread", 0))
                .put("users", users).put("services", services).put("removeCount", 0);
    }

    /** The newest service the patient of the conversation bought from this doctor, as the chat reads it. */
    private JSONObject service(StandInServer.Account me, String threadId) throws JSONException {
        for (String id : threadId.split("_")) {
            List<JSONObject> services = services(me, Long.parseLong(id));
            if (!services.isEmpty()) {
                return services.get(0);
            }
        }
        return null;
    }

    /** The services the patient bought from this doctor, newest first. */
    private List<JSONObject> services(StandInServer.Account me, long patientId) throws JSONException {
        List<JSONObject> services = new ArrayList<>();
        for (JSONObject bought : mServer.workbench.book(me).services) {
            if (bought.getLong("patientId") == patientId) {
                services.add(new JSONObject().put("id", bought.getInt("id")).put("doctorUserId", me.userId)
                        .put("doctorId", me.userId).put("patientId", patientId).put("serviceType", bought.getInt("serviceType"))
                        .put("serviceName", bought.getString("name")).put("startTime", bought.getLong("createTime"))
                        .put("isClosed", mServer.chatMore.isClosed(bought.getInt("id"))).put("status", 1));
            }
        }
        return services;
    }

    /** The functions of the services the patient bought from this doctor. */
    private JSONArray functions(StandInServer.Account me, long patientId) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object[] function : FUNCTIONS) {
            boolean offered = false;
            for (JSONObject service : services(me, patientId)) {
                offered |= function[2] == null || contains((int[]) function[2], service.getInt("serviceType"));
            }
            if (offered) {
                array.put(new JSONObject().put("id", function[0]).put("name", function[1]).put("inUsed", 1).put("icon", ""));
            }
        }
        return array;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private JSONObject addOrUpdateLog(StandInServer.Account me, long patientId, Map<String, Object> p) throws JSONException {
        List<JSONObject> logs = mLogs.computeIfAbsent(patientId, k -> new ArrayList<>());
        int id = StandInServer.num(p, "id", 0);
        int type = StandInServer.num(p, "type", 1);
        String text = StandInServer.str(p, "log");
        if (type == 1 && text.isEmpty()) {
            return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "日志内容不能为空");
        }
        if (id != 0) {
            for (JSONObject log : logs) {
                if (log.getInt("id") == id) {
                    log.put("log", text).put("lastModifyTime", System.currentTimeMillis());
                    return StandInServer.ok();
                }
            }
            return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "记录不存在");
        }
        JSONObject log = new JSONObject().put("id", mNextId++).put("doctorId", me.userId)
                .put("doctorName", me.profile.optString("name")).put("patientId", patientId).put("type", type)
                .put("log", text).put("createTime", System.currentTimeMillis()).put("lastModifyTime", System.currentTimeMillis());
        if (type == 2) {
            // A picture message of the conversation goes into the log.
            JSONObject message = findMessage(StandInServer.num(p, "msgId", 0));
            if (message == null) {
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "消息不存在");
            }
            log.put("url", message.optString("resFile"));
        }
        logs.add(0, log);
        return StandInServer.ok();
    }

    private JSONObject deleteLog(long patientId, int id) {
        List<JSONObject> logs = mLogs.getOrDefault(patientId, new ArrayList<>());
        for (JSONObject log : logs) {
            if (log.optInt("id") == id) {
                logs.remove(log);
                return StandInServer.ok();
            }
        }
        return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "记录不存在");
    }

    private JSONObject findMessage(long id) {
        for (List<JSONObject> messages : mMessages.values()) {
            for (JSONObject message : messages) {
                if (message.optLong("id") == id) {
                    return message;
                }
            }
        }
        return null;
    }

    private static JSONArray page(List<JSONObject> items, int start, int limit) {
        JSONArray array = new JSONArray();
        for (int i = start; i < items.size() && (limit <= 0 || array.length() < limit); i++) {
            array.put(items.get(i));
        }
        return array;
    }
}
