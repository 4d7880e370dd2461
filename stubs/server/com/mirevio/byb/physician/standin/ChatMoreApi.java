package com.mirevio.byb.physician.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's part for what a doctor does around a chat beyond its messages: the alias a
 * doctor gives a patient. State comes only from requests.
 */
class ChatMoreApi {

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
        return null;
    }
}
