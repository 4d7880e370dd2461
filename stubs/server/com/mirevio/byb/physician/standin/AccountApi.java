package com.mirevio.byb.physician.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The stand-in server's answers for the doctor's own account screens (我的 tab): service settings
 * (queue cap, orders, working or resting). State lives in the doctor's profile and comes only from
 * these requests.
 */
class AccountApi {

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
            default:
                return null;
        }
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", StandInServer.STATUS_OK).put("messageToUser", "");
    }
}
