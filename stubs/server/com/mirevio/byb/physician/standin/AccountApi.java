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
 * (queue cap, orders, working or resting) and the private letters the server sends a doctor (read,
 * cleared). State lives in the doctor's profile and here, and comes only from requests and from what
 * the server itself sends ({@link #letter}).
 */
class AccountApi {

    /** Each doctor's private letters, newest first. */
    private final Map<Long, List<JSONObject>> mLetters = new HashMap<>();
    private int mNextLetterId = 1;

    /** The server sends a doctor a private letter (type as the app routes it, title, text). */
    void letter(StandInServer.Account doctor, int type, String title, String alert) throws JSONException {
        int id = mNextLetterId++;
        mLetters.computeIfAbsent(doctor.userId, k -> new ArrayList<>()).add(0, new JSONObject().put("id", id)
                .put("msgId", String.valueOf(id)).put("userId", doctor.userId).put("type", type).put("title", title)
                .put("alert", alert).put("sendTime", System.currentTimeMillis()).put("isRead", 0));
    }

    /** The answer to a signed-in doctor's request on this part's paths; null for any other path. */
    JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        switch (path) {
            case "/weitang/services/doctors/max_num":
                // PUT sets the cap; GET (with the doctor's id) reads it.
                if (p.containsKey("maxNum")) {
                    me.profile.put("maxNum", Integer.parseInt(String.valueOf(p.get("maxNum"))));
                    return ok();
                }
                return ok().put("domain", new JSONObject().put("maxNum", me.profile.optInt("maxNum")));
            case "/weitang/services/doctors/order_amount":
                // No patient has bought a service from this stand-in.
                return ok().put("domain", new JSONObject().put("orderAmount", 0));
            case "/weitang/users/change_online_status":
                me.profile.put("onLineStatus", Integer.parseInt(String.valueOf(p.get("onlineStatus"))));
                return ok();
            case "/weitang/users/fetch_business_notice":
                List<JSONObject> letters = mLetters.getOrDefault(me.userId, new ArrayList<>());
                JSONArray page = new JSONArray();
                int start = p.containsKey("start") ? Integer.parseInt(String.valueOf(p.get("start"))) : 0;
                int limit = p.containsKey("limit") ? Integer.parseInt(String.valueOf(p.get("limit"))) : 20;
                for (int i = start; i < letters.size() && page.length() < limit; i++) {
                    page.put(letters.get(i));
                }
                return ok().put("itemList", page);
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

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", StandInServer.STATUS_OK).put("messageToUser", "");
    }
}
