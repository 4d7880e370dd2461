package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's records part (tests only): the records a patient's own app uploads (blood
 * sugar, meals, drugs, sport, weight, blood pressure, HbA1c, exams...), which the doctor's app
 * fetches by patient, type or types, day range (from/to, yyyy-MM-dd, both included) and page
 * (start, limit; limit -1 for all), newest first. This app can't upload them: tests seed them with
 * {@link #patientUploads}.
 */
public class RecordsApi implements StandInServer.Part {

    private final StandInServer mServer;
    /** Every record uploaded, in upload order. */
    private final List<JSONObject> mRecords = new ArrayList<>();
    private int mNextId = 1;

    RecordsApi(StandInServer server) {
        mServer = server;
    }

    /**
     * A patient's app uploads a record: its type (the app's record type number), when it was taken
     * (ms since 1970), its content (the type's JSON), notes and pictures ("|"-joined, or null).
     */
    public void patientUploads(long patientId, int type, long actionTime, JSONObject content, String notes, String pics) {
        synchronized (mServer) {
            try {
                String id = String.valueOf(mNextId++);
                mRecords.add(new JSONObject().put("id", id).put("uuid", "rcd-" + id).put("userId", String.valueOf(patientId))
                        .put("patientId", patientId).put("type", String.valueOf(type)).put("actionTime", String.valueOf(actionTime))
                        .put("createTime", String.valueOf(actionTime)).put("lastModifyTime", String.valueOf(actionTime))
                        .put("content", content.toString()).put("notes", notes == null ? "" : notes).put("pics", pics)
                        .put("deleted", "1").put("state", "1"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The answer for a signed-in doctor's request, or null when the path is not this part's. */
    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        if (path.startsWith("/weitang/manager_goals/public/latest/")) {
            return StandInServer.ok().put("domain", goal(path.substring("/weitang/manager_goals/public/latest/".length())));
        }
        switch (path) {
            case "/weitang/patient_events/doctors/fetch/records":
            case "/weitang/patient_events/doctors/fetch/records/types":
                return fetch(p);
            default:
                return null;
        }
    }

    /** One page of the patient's records; the extended properties give how many match in all. */
    private JSONObject fetch(Map<String, Object> p) throws JSONException {
        String patient = StandInServer.str(p, "patientUserId");
        List<String> types = new ArrayList<>();
        if (p.get("types") instanceof JSONArray) {
            JSONArray array = (JSONArray) p.get("types");
            for (int i = 0; i < array.length(); i++) {
                types.add(array.getString(i));
            }
        } else if (!StandInServer.str(p, "type").isEmpty()) {
            types.add(StandInServer.str(p, "type"));
        }
        long from = day(StandInServer.str(p, "from"), 0);
        long to = day(StandInServer.str(p, "to"), 1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : mRecords) {
            long time = record.getLong("actionTime");
            if (record.getString("userId").equals(patient) && (types.isEmpty() || types.contains(record.getString("type")))
                    && time >= from && time < to) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("actionTime"), a.optLong("actionTime")));
        int start = Math.min(StandInServer.num(p, "start", 0), found.size());
        int limit = StandInServer.num(p, "limit", -1);
        int end = limit < 0 ? found.size() : Math.min(found.size(), start + limit);
        return StandInServer.list(new JSONArray(found.subList(start, end))).put("extendedProperties",
                new JSONObject().put("totalRecords", found.size()).put("deletedRecords", new JSONArray()));
    }

    /**
     * The patient's management goal: the blood-sugar targets a doctor set last, else the standard
     * ones (fasting below 7.0, after meals below 10.0, low from 4.4, HbA1c below 7.0).
     */
    private JSONObject goal(String patientId) throws JSONException {
        List<JSONObject> targets = mServer.targets(patientId);
        JSONObject target = targets == null ? new JSONObject().put("beforeMeal", 7.0).put("afterMeal", 10.0)
                .put("lowLimit", 4.4).put("hba1c", 7.0) : targets.get(0);
        return new JSONObject().put("patientId", Long.parseLong(patientId)).put("FBGHigh", target.optDouble("beforeMeal"))
                .put("NFBGHigh", target.optDouble("afterMeal")).put("glucopeniaLow", target.optDouble("lowLimit"))
                .put("HbA1cLow", target.optDouble("hba1c"));
    }

    /** The start of the day (plus the given days) in ms, or the open end when no day is given. */
    private static long day(String date, int plusDays) {
        if (date.isEmpty()) {
            return plusDays == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return LocalDate.parse(date).plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
