package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's part for what a doctor does around a chat beyond its messages: the alias a
 * doctor gives a patient, and the services a patient bought (the workbench part's) as orders a
 * doctor closes, with the suggestion the doctor leaves and the guide of their kind; and the service
 * groups (a doctor and patients in one thread), their members and messages; the blood-sugar monitoring plans the
 * administrators publish and the plan a doctor sets a patient. State comes only from requests and
 * from what patients and administrators do ({@link StandInServer#patientSaysInGroup},
 * {@link StandInServer#publishMonitorPlan}).
 */
class ChatMoreApi implements StandInServer.Part {

    private final StandInServer mServer;
    /** Each group's members (as the chat reads them) and messages, by thread id. */
    private final Map<String, List<JSONObject>> mMembers = new HashMap<>();
    private final Map<String, List<JSONObject>> mGroupMessages = new HashMap<>();
    private long mNextGroupId = 700001;
    private long mNextMessageId = 1;

    ChatMoreApi(StandInServer server) {
        mServer = server;
    }

    /** The monitoring plans the administrators published, and the plans set for patients by id. */
    private final List<JSONObject> mSystemPlans = new ArrayList<>();
    private final Map<Integer, JSONObject> mPlans = new HashMap<>();
    /** Each patient's current plan id. */
    private final Map<Long, Integer> mPlanOf = new HashMap<>();
    private int mNextPlanId = 1;
    /** A patient's own plans are numbered above 100: the app looks smaller ids up among the published ones. */
    private int mNextPatientPlanId = 101;

    void publishMonitorPlan(String name, String tips, String advice, JSONArray points) throws JSONException {
        mSystemPlans.add(new JSONObject().put("id", mNextPlanId++).put("name", name).put("monitorPlanName", name)
                .put("tips", tips).put("advice", advice).put("points", points));
    }

    /** A doctor (or the patient) sets the patient's plan: its days and points, and the picture of it. */
    private JSONObject setPlan(Map<String, Object> p) throws JSONException {
        long patientId = StandInServer.num(p, "userId", 0);
        if (patientId == 0 || !(p.get("points") instanceof JSONArray)) {
            return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "监测方案不完整");
        }
        int id = mNextPatientPlanId++;
        mPlans.put(id, new JSONObject().put("id", id).put("userId", patientId).put("name", StandInServer.str(p, "monitorPlanName"))
                .put("monitorPlanName", StandInServer.str(p, "monitorPlanName")).put("url", StandInServer.str(p, "url"))
                .put("createrName", StandInServer.str(p, "createrName")).put("createrAvatar", StandInServer.str(p, "createrAvatar"))
                .put("points", p.get("points")).put("fromTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        mPlanOf.put(patientId, id);
        return StandInServer.ok().put("extendedProperties", new JSONObject().put("id", id));
    }

    /** The alias each doctor gave each patient, keyed doctorId_patientId. */
    private final Map<String, String> mAliases = new HashMap<>();

    /** The patient's profile as this doctor sees it: with the alias the doctor gave. */
    JSONObject profile(StandInServer.Account me, JSONObject patient) throws JSONException {
        String alias = mAliases.get(me.userId + "_" + patient.getLong("userId"));
        return new JSONObject(patient.toString()).put("aliasForPatient", alias)
                .put("monitorPlanId", mPlanOf.getOrDefault(patient.getLong("userId"), 0));
    }

    /**
     * The group thread of this name with the doctor in it (type 2), or the patient's own thread with
     * the doctor inside a service group (type 1, named after the patient), made the first time.
     */
    String group(StandInServer.Account doctor, String name, int type, long withId) throws JSONException {
        for (JSONObject thread : doctor.threads) {
            if (thread.getInt("type") == type && thread.getString("name").equals(name)) {
                return thread.getString("threadId");
            }
        }
        String threadId = String.valueOf(mNextGroupId++);
        mMembers.put(threadId, new ArrayList<>());
        mGroupMessages.put(threadId, new ArrayList<>());
        join(threadId, doctor.userId, doctor.profile.optString("name"), 1);
        doctor.threads.add(0, new JSONObject().put("threadId", threadId).put("withId", type == 2 ? Long.parseLong(threadId) : withId)
                .put("name", name).put("type", type).put("marked", 0).put("unread", 0).put("content", "").put("lastMsgTs", 0));
        return threadId;
    }

    /** A member writes in the group: the message goes to the group and the doctor's thread moves to the top. */
    void groupMessage(StandInServer.Account doctor, String threadId, long fromId, String fromName, String content) throws JSONException {
        join(threadId, fromId, fromName, 3);
        JSONObject message = add(threadId, fromId, 0, content);
        for (JSONObject thread : doctor.threads) {
            if (thread.getString("threadId").equals(threadId)) {
                doctor.threads.remove(thread);
                doctor.threads.add(0, thread.put("content", content).put("lastMsgTs", message.getLong("createTime"))
                        .put("unread", thread.optInt("unread") + 1));
                return;
            }
        }
    }

    private void join(String threadId, long userId, String name, int role) throws JSONException {
        for (JSONObject member : mMembers.get(threadId)) {
            if (member.getLong("userId") == userId) {
                return;
            }
        }
        mMembers.get(threadId).add(new JSONObject().put("id", String.valueOf(userId)).put("userId", userId)
                .put("name", name).put("avatar", "").put("role", role).put("userRole", String.valueOf(role)));
    }

    private JSONObject add(String threadId, long fromId, int msgType, String msg) throws JSONException {
        JSONObject message = new JSONObject().put("id", mNextMessageId++).put("threadId", threadId).put("fromId", fromId)
                .put("type", 1).put("msgType", msgType).put("msg", msg).put("createTime", System.currentTimeMillis());
        mGroupMessages.get(threadId).add(message);
        return message;
    }

    /** The group's thread as the chat reads it from a page's "ext". */
    private JSONObject groupThread(StandInServer.Account me, String threadId) throws JSONException {
        for (JSONObject thread : me.threads) {
            if (thread.getString("threadId").equals(threadId)) {
                return new JSONObject(thread.toString()).put("gag", false).put("dissolution", false);
            }
        }
        return null;
    }

    /** A page of the group's messages before endId (0: the newest), oldest first. */
    private JSONObject groupPage(String threadId, long endId, int limit, JSONObject thread) throws JSONException {
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject message : mGroupMessages.get(threadId)) {
            if (endId == 0 || message.getLong("id") < endId) {
                older.add(message);
            }
        }
        return StandInServer.list(new JSONArray(older.subList(Math.max(0, older.size() - limit), older.size())))
                .put("ext", thread);
    }

    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        Matcher m = Pattern.compile("/weitang/chat/new/message/(list_members|list_message|mark_read)/(\\d+)").matcher(path);
        if (m.matches() || path.equals("/weitang/chat/new/message/public/send")) {
            String threadId = m.matches() ? m.group(2) : StandInServer.str(p, "threadId");
            JSONObject thread = groupThread(me, threadId);
            if (thread == null) {
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "群不存在");
            }
            if (!m.matches()) {
                if (StandInServer.str(p, "msg").isEmpty()) {
                    return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "消息不能为空");
                }
                JSONObject sent = add(threadId, me.userId, StandInServer.num(p, "msgType", 0), StandInServer.str(p, "msg"));
                return StandInServer.ok().put("domain", sent.getLong("id"));
            }
            switch (m.group(1)) {
                case "list_members":
                    return StandInServer.list(new JSONArray(mMembers.get(threadId)));
                case "list_message":
                    return groupPage(threadId, StandInServer.num(p, "endId", 0), StandInServer.num(p, "limit", 20), thread);
                default:
                    for (JSONObject own : me.threads) {
                        if (own.getString("threadId").equals(threadId)) {
                            own.put("unread", 0);
                        }
                    }
                    return StandInServer.ok();
            }
        }
        m = Pattern.compile("/weitang/public/patients/(\\d+)/monitor_plan/(\\d+)").matcher(path);
        if (m.matches()) {
            JSONObject plan = mPlans.get(Integer.parseInt(m.group(2)));
            return plan == null || plan.getLong("userId") != Long.parseLong(m.group(1))
                    ? StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "监测方案不存在") : StandInServer.ok().put("domain", plan);
        }
        m = Pattern.compile("/weitang/account/modify_alias/(\\d+)").matcher(path);
        if (m.matches()) {
            String alias = StandInServer.str(p, "aliasForPatient").trim();
            if (alias.isEmpty()) {
                return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "备注名不能为空");
            }
            mAliases.put(me.userId + "_" + m.group(1), alias);
            return StandInServer.ok();
        }
        m = Pattern.compile("/weitang/services/(\\d+)/doctors/close").matcher(path);
        if (m.matches()) {
            JSONObject service = bought(me, Integer.parseInt(m.group(1)));
            if (service == null) {
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
            }
            // The close is kept on the service itself, which every part's answers read.
            service.put("closedTime", System.currentTimeMillis());
            return StandInServer.ok();
        }
        switch (path) {
            case "/weitang/public/patients/fetch_monitor_plan_list":
                return StandInServer.list(new JSONArray(mSystemPlans));
            case "/weitang/public/monitor_plan/picture":
                if (!(p.get("files") instanceof byte[])) {
                    return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "图片不能为空");
                }
                return StandInServer.ok().put("extendedProperties", new JSONObject().put("uuid", mServer.keepPicture((byte[]) p.get("files"))));
            case "/weitang/public/patients/monitor_plan":
                return setPlan(p);
            case "/weitang/public/monitor_plan_time/add_or_update":
                JSONObject plan = mPlans.get(StandInServer.num(p, "monitorPlanId", 0));
                if (plan == null) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "监测方案不存在");
                }
                plan.put("monitorPlanTimes", p.get("patientMonitorPlanTimes"));
                return StandInServer.ok();
            case "/weitang/monitor/doctor_advice":
                JSONObject current = mPlans.get(mPlanOf.getOrDefault((long) StandInServer.num(p, "patientId", 0), 0));
                return StandInServer.ok().put("domain", new JSONObject().put("advice", current == null ? "" : current.optString("advice")));
            case "/weitang/services/order/list":
                // One patient's orders (the service situation); all of them are the services part's.
                if (!p.containsKey("patientUserId")) {
                    return null;
                }
                return StandInServer.list(orders(me, StandInServer.num(p, "patientUserId", 0)));
            case "/weitang/services/add/suggest":
                JSONObject service = bought(me, StandInServer.num(p, "serviceId", 0));
                if (service == null) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
                }
                service.put("doctorSuggest", StandInServer.str(p, "suggest"))
                        .put("suggestTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                return StandInServer.ok();
            default:
                return null;
        }
    }

    /** The service a patient bought from this doctor, or null. */
    private JSONObject bought(StandInServer.Account me, int serviceId) throws JSONException {
        for (JSONObject service : mServer.workbench.book(me).services) {
            if (service.getInt("id") == serviceId) {
                return service;
            }
        }
        return null;
    }

    /** The patient's orders of this doctor's services, newest first, as the service situation reads them (with what is left of each). */
    private JSONArray orders(StandInServer.Account me, long patientId) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        JSONArray orders = new JSONArray();
        for (JSONObject service : mServer.workbench.book(me).services) {
            if (service.getLong("patientId") == patientId) {
                int id = service.getInt("id");
                orders.put(WorkbenchApi.left(service, new JSONObject().put("serviceId", id).put("serviceName", service.getString("name"))
                        .put("serviceType", service.getInt("serviceType")).put("salesPrice", service.getInt("amount"))
                        .put("dueAmount", service.getInt("amount"))
                        .put("startTime", format.format(new Date(service.getLong("createTime"))))
                        .put("doctorUserId", me.userId).put("patientUserId", patientId)
                        .put("patientName", service.getString("patientName")).put("doctorSuggest", service.opt("doctorSuggest"))
                        .put("suggestTime", service.opt("suggestTime"))
                        .put("doctorServiceInfoUrl", mServer.serviceGuide(service.getInt("serviceType")))));
            }
        }
        return orders;
    }
}
