package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's answers for the doctor's own account screens (我的 tab): service settings
 * (queue cap, orders, working or resting), the private letters and the system notices the server
 * sends a doctor (read, cleared). State lives in the doctor's profile and here, and comes only from
 * requests and from what the server itself sends ({@link #letter}, {@link #notice}).
 */
class AccountApi implements StandInServer.Part {

    /** Each doctor's private letters, newest first. */
    private final Map<Long, List<JSONObject>> mLetters = new HashMap<>();
    private int mNextLetterId = 1;
    /** Each doctor's system notices, newest first; userId is 0 until the doctor has read one. */
    private final Map<Long, List<JSONObject>> mNotices = new HashMap<>();

    /** The server sends a doctor a private letter (type as the app routes it, title, text). */
    void letter(StandInServer.Account doctor, int type, String title, String alert) throws JSONException {
        int id = mNextLetterId++;
        mLetters.computeIfAbsent(doctor.userId, k -> new ArrayList<>()).add(0, new JSONObject().put("id", id)
                .put("msgId", String.valueOf(id)).put("userId", doctor.userId).put("type", type).put("title", title)
                .put("alert", alert).put("sendTime", System.currentTimeMillis()).put("isRead", 0));
    }

    /**
     * The server sends a doctor a system notice (kId: the article a type-5 notice opens, else 0);
     * the doctor's unread count grows.
     */
    void notice(StandInServer.Account doctor, int type, String title, String alert, int kId) throws JSONException {
        int id = mNextLetterId++;
        mNotices.computeIfAbsent(doctor.userId, k -> new ArrayList<>()).add(0, new JSONObject().put("id", id)
                .put("msgId", String.valueOf(id)).put("userId", 0).put("type", type).put("title", title)
                .put("alert", alert).put("kId", kId).put("sendTime", System.currentTimeMillis()));
        doctor.notices++;
    }

    /** The answer to a signed-in doctor's request on this part's paths; null for any other path. */
    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        switch (path) {
            case "/weitang/services/doctors/max_num":
                // PUT sets the cap; GET (with the doctor's id) reads it.
                if (p.containsKey("maxNum")) {
                    me.profile.put("maxNum", Integer.parseInt(String.valueOf(p.get("maxNum"))));
                    return ok();
                }
                return ok().put("domain", new JSONObject().put("maxNum", me.profile.optInt("maxNum")));
            case "/weitang/services/doctors/private_vip":
                // The doctor's private services, to give a patient: no screen of this app publishes
                // one, so a doctor has none.
                return ok().put("itemList", new JSONArray());
            case "/weitang/services/doctors/order_amount":
                // No patient has bought a service from this stand-in.
                return ok().put("domain", new JSONObject().put("orderAmount", 0));
            case "/weitang/users/change_online_status":
                me.profile.put("onLineStatus", Integer.parseInt(String.valueOf(p.get("onlineStatus"))));
                return ok();
            case "/weitang/users/fetch_business_notice":
                return page(mLetters.getOrDefault(me.userId, new ArrayList<>()), p);
            case "/weitang/notices/users/fetch_notices":
                return page(mNotices.getOrDefault(me.userId, new ArrayList<>()), p);
            case "/weitang/notices/users/mark_read":
                for (JSONObject notice : mNotices.getOrDefault(me.userId, new ArrayList<>())) {
                    if (notice.getString("msgId").equals(String.valueOf(p.get("msgId")))) {
                        notice.put("userId", me.userId);
                    }
                }
                // The unread count is StandInServer's: it answers.
                return null;
            case "/weitang/notices/users/mark_all_is_read":
                for (JSONObject notice : mNotices.getOrDefault(me.userId, new ArrayList<>())) {
                    notice.put("userId", me.userId);
                }
                me.notices = 0;
                return ok();
            case "/weitang/notices/users/delete_notice":
                mNotices.remove(me.userId);
                me.notices = 0;
                return ok();
            case "/weitang/users/mark_notice_is_read":
                for (JSONObject letter : mLetters.getOrDefault(me.userId, new ArrayList<>())) {
                    if (letter.getString("msgId").equals(String.valueOf(p.get("msgId")))) {
                        letter.put("isRead", 1);
                    }
                }
                // The unread count is StandInServer's: it answers.
                return null;
            case "/weitang/users/mark_all_notice_is_read":
                for (JSONObject letter : mLetters.getOrDefault(me.userId, new ArrayList<>())) {
                    letter.put("isRead", 1);
                }
                return ok();
            case "/weitang/users/clear_business_notice":
                mLetters.remove(me.userId);
                return ok();
            default:
                return null;
        }
    }

    /** A page (start, limit) of a list. */
    private static JSONObject page(List<JSONObject> items, Map<String, Object> p) throws JSONException {
        JSONArray page = new JSONArray();
        int start = p.containsKey("start") ? Integer.parseInt(String.valueOf(p.get("start"))) : 0;
        int limit = p.containsKey("limit") ? Integer.parseInt(String.valueOf(p.get("limit"))) : 20;
        for (int i = start; i < items.size() && page.length() < limit; i++) {
            page.put(items.get(i));
        }
        return ok().put("itemList", page);
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", StandInServer.STATUS_OK).put("messageToUser", "");
    }
}
