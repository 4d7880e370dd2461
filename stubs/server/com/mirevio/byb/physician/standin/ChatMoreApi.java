package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's part for what a doctor does around a chat beyond its messages: the alias a
 * doctor gives a patient, and the services a patient bought (the workbench part's) as orders a
 * doctor closes, with the suggestion the doctor leaves. State comes only from requests.
 */
class ChatMoreApi {

    private final StandInServer mServer;
    /** The ids of the services the doctors closed. */
    private final Set<Integer> mClosed = new HashSet<>();
    /** The suggestion the doctor left on a service, by service id. */
    private final Map<Integer, String> mSuggestions = new HashMap<>();

    ChatMoreApi(StandInServer server) {
        mServer = server;
    }

    boolean isClosed(int serviceId) {
        return mClosed.contains(serviceId);
    }

    /** The alias each doctor gave each patient, keyed doctorId_patientId. */
    private final Map<String, String> mAliases = new HashMap<>();

    /** The patient's profile as this doctor sees it: with the alias the doctor gave. */
    JSONObject profile(StandInServer.Account me, JSONObject patient) throws JSONException {
        String alias = mAliases.get(me.userId + "_" + patient.getLong("userId"));
        return alias == null ? patient : new JSONObject(patient.toString()).put("aliasForPatient", alias);
    }

    JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        Matcher m = Pattern.compile("/weitang/account/modify_alias/(\\d+)").matcher(path);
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
            mClosed.add(service.getInt("id"));
            return StandInServer.ok();
        }
        switch (path) {
            case "/weitang/services/order/list":
                return StandInServer.list(orders(me, StandInServer.num(p, "patientUserId", 0)));
            case "/weitang/services/add/suggest":
                JSONObject service = bought(me, StandInServer.num(p, "serviceId", 0));
                if (service == null) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
                }
                mSuggestions.put(service.getInt("id"), StandInServer.str(p, "suggest"));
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

    /** The patient's orders of this doctor's services, newest first, as the service situation reads them. */
    private JSONArray orders(StandInServer.Account me, long patientId) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        JSONArray orders = new JSONArray();
        for (JSONObject service : mServer.workbench.book(me).services) {
            if (service.getLong("patientId") == patientId) {
                int id = service.getInt("id");
                orders.put(new JSONObject().put("serviceId", id).put("serviceName", service.getString("name"))
                        .put("serviceType", service.getInt("serviceType")).put("salesPrice", service.getInt("amount"))
                        .put("dueAmount", service.getInt("amount")).put("isClosed", mClosed.contains(id) ? 1 : 0)
                        .put("startTime", format.format(new Date(service.getLong("createTime"))))
                        .put("doctorUserId", me.userId).put("patientUserId", patientId)
                        .put("patientName", service.getString("patientName")).put("doctorSuggest", mSuggestions.get(id)));
            }
        }
        return orders;
    }
}
