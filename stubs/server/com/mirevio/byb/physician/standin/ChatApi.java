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
 * chat functions each kind of service offers (the services are the workbench part's, which patients
 * buy: WorkbenchApi.patientBuysService), the treatment log a doctor keeps for a patient, the service
 * phrases and mall goods the administrators publish, articles and foods sent into a chat, and doctor
 * records filed from it. State comes only from requests and from what patients and administrators
 * do ({@link #patientSays}, {@link #offers}, {@link #phrase}, {@link #goods}, {@link #card}).
 */
class ChatApi implements StandInServer.Part {

    private final StandInServer mServer;
    private final Map<Long, JSONObject> mPatients = new HashMap<>();
    private final Map<String, List<JSONObject>> mMessages = new HashMap<>();
    /** Treatment log entries by patient id, newest first. */
    private final Map<Long, List<JSONObject>> mLogs = new HashMap<>();
    /** What the patients filled in their profiles in the patient app (birthday, gender...) and the doctors changed, by patient id. */
    private final Map<Long, JSONObject> mFilledIn = new HashMap<>();
    private long mNextMessageId = 1;
    private int mNextId = 1;
    /** The chat functions each kind of service (serviceType) offers, as the administrators set them. */
    private final Map<Integer, List<JSONObject>> mFunctions = new HashMap<>();
    /** The service phrases the administrators published (id, catType, catName, msgText), in order. */
    private final List<JSONObject> mPhrases = new ArrayList<>();
    /** The articles each doctor sent each patient (as the library lists them, with isRead), newest first, keyed doctorId_patientId. */
    private final Map<String, List<JSONObject>> mSentArticles = new HashMap<>();
    /** The mall's goods the administrators put on sale, in order. */
    private final List<JSONObject> mGoods = new ArrayList<>();
    /** The phone call-backs the doctors made, by the service id they were made under. */
    private final Map<Integer, Integer> mCalls = new HashMap<>();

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

    /** A card (its message type and JSON) in the conversation, from the patient or from the doctor's side. */
    void card(long doctorId, String threadId, long patientId, boolean fromPatient, int msgType, String msg) {
        try {
            message(threadId, fromPatient ? patientId : doctorId, fromPatient ? doctorId : patientId, msgType, msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The patient sends the doctor a picture (its address here). */
    void patientSendsPicture(long doctorId, String threadId, long patientId, String patientName, String url) throws JSONException {
        know(patientId, patientName);
        message(threadId, patientId, doctorId, 2, "").put("resFile", url);
    }

    /** The patient's profile, made the first time the server knows the patient (registers, is added or writes). */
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

    /** The name of a patient the chat part knows, else "". */
    String name(long patientId) {
        JSONObject patient = mPatients.get(patientId);
        return patient == null ? "" : patient.optString("name");
    }

    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        Matcher m = Pattern.compile("/weitang/services/doctors/fetch_message_functions/(\\d+)/v2").matcher(path);
        if (m.matches()) {
            return StandInServer.list(functions(me, Long.parseLong(m.group(1))));
        }
        m = Pattern.compile("/weitang/phone/realTimeCallPhone/(\\d+)/(\\d+)/(\\d+)").matcher(path);
        if (m.matches()) {
            return callBack(me, Long.parseLong(m.group(1)), Integer.parseInt(m.group(2)));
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
            case "/weitang/doctors/update_patient_profile":
                // The doctor's change (diabetes type, 确诊日期...) is kept over the profile's fields.
                JSONObject change = new JSONObject(p);
                change.remove("patientUserId");
                fillIn(patientId, change);
                return StandInServer.ok();
            case "/weitang/messages/threads/message_records":
                return StandInServer.ok().put("domain", records(me, threadId, StandInServer.num(p, "beforeId", 0),
                        StandInServer.num(p, "limit", 20)));
            case "/weitang/messages/send":
                int msgType = StandInServer.num(p, "msgType", 0);
                // A voice or picture message is its uploaded file (the msg is the phone's own path).
                boolean withFile = msgType == 1 || msgType == 2;
                if (withFile ? !(p.get("files") instanceof byte[]) : StandInServer.str(p, "msg").isEmpty()) {
                    return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "消息不能为空");
                }
                JSONObject sent = message(threadId, me.userId, StandInServer.num(p, "toUserId", 0),
                        msgType, withFile ? "" : StandInServer.str(p, "msg"));
                if (withFile) {
                    sent.put("resFile", mServer.keepPicture((byte[]) p.get("files")))
                            .put("audioDuration", StandInServer.num(p, "audioDuration", 0));
                }
                for (JSONObject thread : me.threads) {
                    if (thread.optString("threadId").equals(threadId)) {
                        thread.put("content", sent.getString("msg")).put("lastMsgTs", sent.getLong("createTime"));
                    }
                }
                return StandInServer.ok().put("domain", new JSONObject().put("messageId", sent.getLong("id"))
                        .put("createTime", sent.getLong("createTime")).put("resFile", sent.optString("resFile")));
            case "/weitang/messages/withdraw":
                JSONObject withdrawn = findMessage(StandInServer.num(p, "id", 0));
                if (withdrawn == null || withdrawn.getLong("fromId") != me.userId) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "消息不存在");
                }
                withdrawn.put("disable", 1);
                return StandInServer.ok();
            case "/weitang/user_define_words/doctors/ackList":
                return StandInServer.list(phrases(p));
            case "/weitang/knowledge/send/article":
                return sendArticles(me, p);
            case "/weitang/knowledge/sent_knowledge":
                return StandInServer.list(page(mSentArticles.getOrDefault(me.userId + "_" + StandInServer.num(p, "patientId", 0),
                        new ArrayList<>()), StandInServer.num(p, "start", 0), StandInServer.num(p, "limit", 20)));
            case "/weitang/patient_events/patients/add_or_update":
                // The doctor files chat messages as records of the patient (doctor records).
                JSONArray list = (JSONArray) p.get("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject rcd = list.getJSONObject(i);
                    mServer.records.patientUploads(StandInServer.num(p, "patientId", 0), rcd.getInt("type"), rcd.getLong("actionTime"),
                            new JSONObject(rcd.getString("content")), rcd.optString("notes"), rcd.optString("pics", null));
                }
                return list == null ? StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "记录不能为空") : StandInServer.ok();
            case "/weitang/chat/message/public/file/list":
                return StandInServer.list(files(me, StandInServer.num(p, "patientId", 0), StandInServer.num(p, "maxId", 0),
                        StandInServer.num(p, "minId", 0), StandInServer.num(p, "limit", 20)));
            case "/weitang/foods/doctors/send_foods":
                // Each food goes to each patient's conversation as a food message (type 19); no point
                // task rewards it (domain 0).
                JSONArray to = p.get("to") instanceof JSONArray ? (JSONArray) p.get("to") : new JSONArray();
                JSONArray foodIds = p.get("foodIds") instanceof JSONArray ? (JSONArray) p.get("foodIds") : new JSONArray();
                for (int i = 0; i < to.length(); i++) {
                    long to1 = to.getLong(i);
                    for (int j = 0; j < foodIds.length(); j++) {
                        message(Math.min(me.userId, to1) + "_" + Math.max(me.userId, to1), me.userId, to1, 19,
                                "{foodId:" + foodIds.getString(j) + "}");
                    }
                }
                return to.length() == 0 || foodIds.length() == 0
                        ? StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "请选择食物和患者") : StandInServer.ok().put("domain", 0);
            case "/weitang/shop/goods/list":
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject goods : mGoods) {
                    if (goods.getString("title").contains(StandInServer.str(p, "keyword"))) {
                        found.add(goods);
                    }
                }
                return StandInServer.list(page(found, StandInServer.num(p, "start", 0), StandInServer.num(p, "limit", 20)));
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
                        .put("isClosed", bought.has("closedTime")).put("status", 1));
            }
        }
        return services;
    }

    void phrase(int catType, String catName, String msgText) throws JSONException {
        mPhrases.add(new JSONObject().put("id", mPhrases.size() + 1).put("catType", catType).put("catName", catName)
                .put("msgText", msgText));
    }

    /** Without catType the categories of the phrases (one row each); with it, that category's phrases. */
    private JSONArray phrases(Map<String, Object> p) throws JSONException {
        int catType = StandInServer.num(p, "catType", 0);
        Map<Integer, JSONObject> rows = new java.util.LinkedHashMap<>();
        for (JSONObject phrase : mPhrases) {
            if (catType == 0 && !rows.containsKey(phrase.getInt("catType"))) {
                rows.put(phrase.getInt("catType"), new JSONObject().put("id", phrase.getInt("catType"))
                        .put("catType", phrase.getInt("catType")).put("catName", phrase.getString("catName")));
            } else if (catType != 0 && phrase.getInt("catType") == catType) {
                rows.put(phrase.getInt("id"), phrase);
            }
        }
        return page(new ArrayList<>(rows.values()), StandInServer.num(p, "start", 0), StandInServer.num(p, "limit", 20));
    }

    /**
     * The doctor sends library articles to the patient: an article message (type 15) each in their
     * conversation; answers which message each article became.
     */
    private JSONObject sendArticles(StandInServer.Account me, Map<String, Object> p) throws JSONException {
        long patientId = StandInServer.num(p, "patientId", 0);
        String ids = "," + String.valueOf(p.get("articleId")).replaceAll("[\\[\\]\" ]", "") + ",";
        Map<String, Object> all = new HashMap<>();
        all.put("limit", 0);
        JSONArray articles = mServer.workbench.route("/weitang/knowledge/list", all, me).getJSONArray("itemList");
        JSONObject rel = new JSONObject();
        String threadId = Math.min(me.userId, patientId) + "_" + Math.max(me.userId, patientId);
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (ids.contains("," + article.getString("id") + ",")) {
                JSONObject knowledge = new JSONObject().put("id", Integer.parseInt(article.getString("id")))
                        .put("title", article.getString("title")).put("excerpt", article.optString("excerpt"))
                        .put("picUrl", article.optString("picUrl")).put("picSmallUrl", article.optString("picUrlSmall"));
                JSONObject sent = message(threadId, me.userId, patientId, 15, new JSONObject().put("knowledge", knowledge).toString());
                rel.put(article.getString("id"), sent.getLong("id"));
                mSentArticles.computeIfAbsent(me.userId + "_" + patientId, k -> new ArrayList<>())
                        .add(0, new JSONObject(article.toString()).put("isRead", 0));
            }
        }
        if (rel.length() == 0) {
            return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "文章不存在");
        }
        return StandInServer.ok().put("extendedProperties", new JSONObject().put("knowledgeMsgRel", rel));
    }

    /** The patient opens in the patient app an article the doctor sent: the sent list reads it as read (isRead 1). */
    void patientReads(long doctorId, long patientId, String articleId) throws JSONException {
        for (JSONObject sent : mSentArticles.getOrDefault(doctorId + "_" + patientId, new ArrayList<>())) {
            if (sent.getString("id").equals(articleId)) {
                sent.put("isRead", 1);
            }
        }
    }

    void goods(String title, String subject, double salePrice, double marketPrice) throws JSONException {
        mGoods.add(new JSONObject().put("id", mGoods.size() + 1).put("title", title).put("subject", subject)
                .put("salePrice", salePrice).put("marketPrice", marketPrice).put("thumbnailImage", "").put("intrUrl", ""));
    }

    /**
     * The pictures of the doctor's conversation with the patient, newest first: newer than maxId,
     * older than minId (0: no bound).
     */
    private JSONArray files(StandInServer.Account me, long patientId, long maxId, long minId, int limit) throws JSONException {
        String threadId = Math.min(me.userId, patientId) + "_" + Math.max(me.userId, patientId);
        List<JSONObject> all = mMessages.getOrDefault(threadId, new ArrayList<>());
        JSONArray files = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && files.length() < limit; i--) {
            JSONObject message = all.get(i);
            long id = message.getLong("id");
            if (message.getInt("msgType") == 2 && message.getInt("disable") == 0 && (maxId == 0 || id > maxId) && (minId == 0 || id < minId)) {
                files.put(new JSONObject().put("id", id).put("messageId", id).put("path", message.getString("resFile"))
                        .put("fileType", 2).put("sendTime", message.getLong("createTime")).put("createTime", message.getLong("createTime"))
                        .put("sendDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(message.getLong("createTime")))));
            }
        }
        return files;
    }

    /** A kind of service offers a chat function (id, name; webView, or phoneCare with totalTimes and duration). */
    void offers(int serviceType, JSONObject function) {
        mFunctions.computeIfAbsent(serviceType, k -> new ArrayList<>()).add(function);
    }

    /**
     * The functions of the services the patient bought from this doctor, each once; a phone
     * call-back carries its service's id and the calls left (as the text the app parses).
     */
    private JSONArray functions(StandInServer.Account me, long patientId) throws JSONException {
        Map<Integer, JSONObject> offered = new java.util.LinkedHashMap<>();
        for (JSONObject service : services(me, patientId)) {
            for (JSONObject function : mFunctions.getOrDefault(service.getInt("serviceType"), new ArrayList<>())) {
                if (offered.containsKey(function.getInt("id"))) {
                    continue;
                }
                JSONObject item = new JSONObject(function.toString()).put("inUsed", 1).put("icon", "");
                JSONObject phoneCare = function.optJSONObject("phoneCare");
                if (phoneCare != null) {
                    int serviceId = service.getInt("id");
                    item.put("phoneCare", new JSONObject(phoneCare.toString()).put("serviceId", String.valueOf(serviceId))
                            .put("times", Math.max(0, phoneCare.getInt("totalTimes") - mCalls.getOrDefault(serviceId, 0))).toString());
                }
                offered.put(function.getInt("id"), item);
            }
        }
        return new JSONArray(new ArrayList<>(offered.values()));
    }

    /** The doctor calls the patient back under a service that offers phone call-backs, while calls are left. */
    private JSONObject callBack(StandInServer.Account me, long patientId, int serviceId) throws JSONException {
        JSONArray functions = functions(me, patientId);
        for (int i = 0; i < functions.length(); i++) {
            String phoneCare = functions.getJSONObject(i).optString("phoneCare");
            if (!phoneCare.isEmpty() && new JSONObject(phoneCare).getInt("serviceId") == serviceId) {
                if (new JSONObject(phoneCare).getInt("times") == 0) {
                    return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "电话关怀次数已用完");
                }
                mCalls.merge(serviceId, 1, Integer::sum);
                return StandInServer.ok();
            }
        }
        return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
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
