package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's mass-message part: a doctor sends one message to many patients (all of
 * them, those in or out of service, chosen groups or patients, from the patients part) and the
 * send starts a mass thread that later sends reuse by its msgGuid. Newest thread first; pages of 4.
 */
class MassApi implements StandInServer.Part {

    static final int PAGE = 4;

    private final StandInServer mServer;
    /** Each doctor's mass threads, newest first: the first message holds the recipients. */
    private final Map<StandInServer.Account, List<List<JSONObject>>> mThreads = new IdentityHashMap<>();
    private long mNextId = 1;

    MassApi(StandInServer server) {
        mServer = server;
    }

    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        List<List<JSONObject>> threads = mThreads.computeIfAbsent(me, k -> new ArrayList<>());
        int start = StandInServer.num(p, "start", 0);
        if (path.equals("/weitang/message/group_send")) {
            return send(me, threads, p);
        }
        if (path.equals("/weitang/message/thread/get_new")) {
            List<JSONObject> last = new ArrayList<>();
            for (List<JSONObject> thread : threads) {
                last.add(thread.get(thread.size() - 1));
            }
            return StandInServer.list(page(last, start));
        }
        String prefix = "/weitang/message/thread/get_thread_messages/";
        if (path.startsWith(prefix)) {
            List<JSONObject> thread = thread(threads, path.substring(prefix.length()));
            if (thread == null) {
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "群发不存在");
            }
            List<JSONObject> newestFirst = new ArrayList<>(thread);
            java.util.Collections.reverse(newestFirst);
            return StandInServer.list(page(newestFirst, start));
        }
        return null;
    }

    private JSONObject send(StandInServer.Account me, List<List<JSONObject>> threads, Map<String, Object> p) throws JSONException {
        String guid = StandInServer.str(p, "msgGuid");
        List<JSONObject> thread = thread(threads, guid);
        JSONObject first;
        if (thread == null) {
            if (!guid.isEmpty()) {
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "群发不存在");
            }
            List<JSONObject> to = mServer.patients.recipients(me, StandInServer.str(p, "to"),
                    StandInServer.str(p, "groupTo"), StandInServer.str(p, "inService"));
            if (to.isEmpty()) {
                return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "没有可群发的患者");
            }
            StringBuilder names = new StringBuilder();
            JSONArray ids = new JSONArray();
            for (JSONObject patient : to) {
                names.append(names.length() == 0 ? "" : "、").append(patient.optString("name"));
                ids.put(patient.optLong("userId"));
            }
            guid = UUID.randomUUID().toString().replace("-", "");
            first = new JSONObject().put("msgGuid", guid).put("groupId", guid).put("userNames", names.toString())
                    .put("userSize", to.size()).put("toUserIds", ids);
            thread = new ArrayList<>();
        } else {
            threads.remove(thread);
            first = thread.get(0);
        }
        if (StandInServer.str(p, "msg").isEmpty()) {
            return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "消息不能为空");
        }
        JSONObject message = new JSONObject(first.toString()).put("id", mNextId++).put("fromUserId", me.userId)
                .put("msgType", StandInServer.num(p, "msgType", 0)).put("msg", StandInServer.str(p, "msg"))
                .put("createTime", System.currentTimeMillis());
        thread.add(message);
        threads.add(0, thread);
        return StandInServer.ok().put("domain", message);
    }

    private static List<JSONObject> thread(List<List<JSONObject>> threads, String guid) {
        for (List<JSONObject> thread : threads) {
            if (thread.get(0).optString("msgGuid").equals(guid)) {
                return thread;
            }
        }
        return null;
    }

    /** Items start..start+PAGE of a newest-first list, oldest first as the screens show them. */
    private static JSONArray page(List<JSONObject> newestFirst, int start) {
        JSONArray array = new JSONArray();
        for (int i = Math.min(newestFirst.size(), start + PAGE) - 1; i >= start; i--) {
            array.put(newestFirst.get(i));
        }
        return array;
    }
}
