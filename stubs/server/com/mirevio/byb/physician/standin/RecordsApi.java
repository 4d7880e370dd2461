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
 * (start, limit; limit -1 for all), newest first, the days of a year that have any, and the server's
 * analysis of a range of them.
 * This app can't upload them: tests seed them with {@link #patientUploads}; likewise the risk
 * assessments a patient does in the patient app ({@link #patientAssesses}) and the readings of a
 * patient's sensor ({@link #patientSensorUploads}). The reminders (drug and sport plans) are kept as the apps
 * upload them (the patient's: {@link #patientReminds}), and each patient's daily schedule as the
 * apps set it. The sport library and the sport advice (recommended plans) are what the
 * administrators publish ({@link #publishSport}, {@link #publishSportAdvice}).
 */
public class RecordsApi implements StandInServer.Part {

    private final StandInServer mServer;
    /** Every record uploaded, in upload order. */
    private final List<JSONObject> mRecords = new ArrayList<>();
    /** The patients' reminders (drug and sport plans), as the apps upload them, by uuid. */
    private final Map<String, JSONObject> mReminders = new java.util.LinkedHashMap<>();
    /** The readings the patients' sensors (瞬感) upload, in upload order. */
    private final List<JSONObject> mSensorReadings = new ArrayList<>();
    /** Each patient's daily schedule (getting up, meals, going to bed), by patient id. */
    private final Map<String, JSONObject> mSchedules = new java.util.HashMap<>();
    /** The risk assessments the patients did, newest first. */
    private final List<JSONObject> mAssessments = new ArrayList<>();
    /** The sport library, in publishing order. */
    private final List<JSONObject> mSports = new ArrayList<>();
    /** The sport advice and its recommended plans ("advice", "sportsAdviceItems"); none: null. */
    private JSONObject mSportAdvice;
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
                        .put("deleted", "1").put("state", "1").putOpt("pictures", pictures(pics)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A picture a patient's app uploads for a record (see patientUploads' pics); answers the address it is served at. */
    public String patientUploadsPicture(byte[] picture) {
        synchronized (mServer) {
            return mServer.keepPicture(picture);
        }
    }

    /**
     * A patient's app sets a reminder (a plan: its type, as records are typed, and content JSON),
     * as the app uploads it.
     */
    public void patientReminds(long patientId, int type, JSONObject content) {
        synchronized (mServer) {
            try {
                String now = String.valueOf(System.currentTimeMillis());
                remind(new JSONArray().put(new JSONObject().put("uuid", "rmd-" + mNextId++).put("type", String.valueOf(type))
                        .put("content", content.toString()).put("moments", "").put("notes", "")
                        .put("repeatwk", "true|true|true|true|true|true|true").put("startDate", now).put("createTime", now)
                        .put("alertStatus", "1").put("rInterval", "w").put("deleted", "1")), String.valueOf(patientId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The administrators add a sport to the library: its fields as the app's Sport names them (id,
     * name, categoryId, categoryName, exerciseType, exerciseLevel 1 low to 3 high, typeName, kalRate).
     */
    public void publishSport(JSONObject sport) {
        synchronized (mServer) {
            mSports.add(sport);
        }
    }

    /**
     * The administrators publish the sport advice for patients: its text and the recommended plans
     * (each: id of the sport, type its name, time "HH:mm", moments minutes, repeat weekday bits
     * 1 Monday to 64 Sunday, times notes).
     */
    public void publishSportAdvice(String advice, JSONArray items) {
        synchronized (mServer) {
            try {
                mSportAdvice = new JSONObject().put("advice", advice).put("sportsAdviceItems", items);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A patient's sensor (瞬感) uploads a blood-sugar reading (mmol/L) taken at the given time. */
    public void patientSensorUploads(long patientId, long actionTime, String bloodSugar) {
        synchronized (mServer) {
            try {
                mSensorReadings.add(new JSONObject().put("id", mNextId++).put("patientId", patientId).put("type", 0)
                        .put("bloodSugar", bloodSugar).put("inUse", 1).put("actionTime", actionTime)
                        .put("lastModifyTime", actionTime));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A patient does a risk assessment in the patient app: its kind, result and level (1 best to 4). */
    public void patientAssesses(long patientId, String assessTypeName, String result, int level) {
        synchronized (mServer) {
            try {
                mAssessments.add(0, new JSONObject().put("id", mNextId++).put("userId", patientId)
                        .put("name", assessTypeName).put("assessTypeName", assessTypeName).put("result", result)
                        .put("level", level).put("detail", "").put("createdTime", System.currentTimeMillis()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The pictures of a record ("|"-joined) as the doctor's app reads them, each by its file name; none: null. */
    private static JSONArray pictures(String pics) throws JSONException {
        JSONArray array = new JSONArray();
        for (String pic : pics == null || pics.isEmpty() ? new String[0] : pics.split("\\|")) {
            array.put(new JSONObject().put("fileName", pic).put("picture", pic));
        }
        return array.length() == 0 ? null : array;
    }

    /**
     * Reminders uploaded by a patient's app or by a doctor for the patient (a JSON array of the app's
     * Rmd rows): each kept by uuid, given an id; the answer lists them as accepted.
     */
    private JSONObject remind(JSONArray rows, String patientId) throws JSONException {
        JSONArray accepted = new JSONArray();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
            JSONObject kept = mReminders.get(row.optString("uuid"));
            String id = kept != null ? kept.getString("id") : row.optString("id").isEmpty() ? String.valueOf(mNextId++) : row.getString("id");
            String now = String.valueOf(System.currentTimeMillis());
            row.put("id", id).put("lastModifyTime", now).put("inUse", row.optString("deleted", "1"))
                    .put("userId", patientId.isEmpty() ? row.optString("userId") : patientId);
            mReminders.put(row.getString("uuid"), row);
            accepted.put(new JSONObject().put("id", id).put("uuid", row.getString("uuid")).put("lastModifyTime", now));
        }
        return StandInServer.ok().put("extendedProperties", new JSONObject().put("successRecords", accepted));
    }

    /** A page (start, limit) of the items that belong to the patient, with how many belong in all. */
    private static JSONObject page(List<JSONObject> items, String key, String patientId, Map<String, Object> p) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (item.optString(key).equals(patientId) && item.optLong("id") > StandInServer.num(p, "startId", 0)) {
                found.add(item);
            }
        }
        int start = Math.min(StandInServer.num(p, "start", 0), found.size());
        int end = Math.min(found.size(), start + StandInServer.num(p, "limit", 500));
        return StandInServer.list(new JSONArray(found.subList(start, end))).put("extendedProperties",
                new JSONObject().put("totalRecords", found.size()));
    }

    /** The answer for a signed-in doctor's request, or null when the path is not this part's. */
    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        if (path.startsWith("/weitang/patientDietSleepPlan/list/")) {
            // A patient without a schedule has none to answer.
            JSONObject schedule = mSchedules.get(path.substring(path.lastIndexOf('/') + 1));
            return schedule == null ? StandInServer.ok() : StandInServer.ok().put("domain", schedule);
        }
        if (path.equals("/weitang/patientDietSleepPlan/addOrUpdate")) {
            JSONObject schedule = new JSONObject();
            for (String key : new String[]{"userId", "getUpTime", "breakfastTime", "lunchTime", "dinnerTime", "goBedTime"}) {
                schedule.put(key, StandInServer.str(p, key));
            }
            mSchedules.put(StandInServer.str(p, "userId"), schedule);
            return StandInServer.ok();
        }
        if (path.startsWith("/weitang/public/patient_reminder/patients/add_or_update/")) {
            return remind((JSONArray) p.get("list"), path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.startsWith("/weitang/manager_goals/public/latest/")) {
            return StandInServer.ok().put("domain", goal(path.substring("/weitang/manager_goals/public/latest/".length())));
        }
        if (path.matches("/weitang/patient_events/doctors/\\d+/records/\\d+")) {
            String[] parts = path.split("/");
            return recordDays(parts[4], Integer.parseInt(parts[6]));
        }
        switch (path) {
            case "/weitang/patient_events/doctors/fetch/records":
            case "/weitang/patient_events/doctors/fetch/records/types":
                return fetch(p);
            case "/weitang/patient_reminder/patients/add_or_update":
                return remind((JSONArray) p.get("list"), "");
            case "/weitang/patient_reminder/public/patients/fetch/records":
                return page(new ArrayList<>(mReminders.values()), "userId", StandInServer.str(p, "patientId"), p);
            case "/weitang/public/exercise":
                return StandInServer.list(new JSONArray(mSports));
            case "/weitang/sports/doctor_advice":
                return mSportAdvice == null ? StandInServer.ok() : StandInServer.ok().put("domain", mSportAdvice);
            case "/weitang/sgSugarRecord/download":
                return page(mSensorReadings, "patientId", StandInServer.str(p, "patientId"), p);
            case "/weitang/bloodsugar/analyse/proposal":
                return proposal(StandInServer.str(p, "userId"), Long.parseLong(StandInServer.str(p, "startTime")),
                        Long.parseLong(StandInServer.str(p, "endTime")));
            case "/weitang/patient_assess/list": {
                JSONArray array = new JSONArray();
                for (JSONObject assessment : mAssessments) {
                    if (assessment.getString("userId").equals(StandInServer.str(p, "userId"))) {
                        array.put(assessment);
                    }
                }
                return StandInServer.list(array);
            }
            default:
                return null;
        }
    }

    /**
     * The profile with the measures of the patient's records: the latest height and weight, and how
     * many exam sheets were uploaded.
     */
    JSONObject measures(long patientId, JSONObject profile) throws JSONException {
        int sheets = 0;
        long latest = Long.MIN_VALUE;
        for (JSONObject record : mRecords) {
            if (record.getLong("patientId") != patientId) {
                continue;
            }
            if (record.getString("type").equals("9")) {
                sheets++;
            } else if (record.getString("type").equals("7") && record.getLong("actionTime") >= latest) {
                latest = record.getLong("actionTime");
                JSONObject content = new JSONObject(record.getString("content"));
                profile.put("currentHeight", content.optDouble("height")).put("currentWeight", content.optDouble("weight"));
            }
        }
        return profile.put("inspectionList", sheets);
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

    /** The days ("yyyy-MM-dd", in order) of the year on which the patient has records, each once. */
    private JSONObject recordDays(String patient, int year) {
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        for (JSONObject record : mRecords) {
            LocalDate day = java.time.Instant.ofEpochMilli(record.optLong("actionTime")).atZone(ZoneId.systemDefault()).toLocalDate();
            if (record.optString("userId").equals(patient) && day.getYear() == year) {
                days.add(day.toString());
            }
        }
        return StandInServer.list(new JSONArray(days));
    }

    /**
     * The blood-sugar level of the patient's readings taken in [start, end) and the advice on it:
     * 低 for a mean under 8.0, 高 from 11.0, else 中 (as the app colours means); none without readings.
     */
    private JSONObject proposal(String patient, long start, long end) throws JSONException {
        double sum = 0;
        int count = 0;
        for (JSONObject record : mRecords) {
            long time = record.getLong("actionTime");
            if (record.getString("userId").equals(patient) && record.getString("type").equals("1") && time >= start && time < end) {
                sum += new JSONObject(record.getString("content")).optDouble("bldsugar_value");
                count++;
            }
        }
        if (count == 0) {
            return StandInServer.ok();
        }
        double mean = sum / count;
        String level = mean < 8.0 ? "低" : mean >= 11.0 ? "高" : "中";
        return StandInServer.ok().put("domain", new JSONObject().put("bloodSugarLevel", level).put("systemProposal",
                String.format("%d次血糖平均%.1fmmol/L，%s", count, mean, level.equals("低") ? "请继续保持" : "请调整饮食、运动和用药")));
    }

    /**
     * The standard goals beside blood sugar: weekly aerobic minutes, blood pressure (mmHg), blood
     * lipids TG, TC, HDL-C, LDL-C (mmol/L), urine albumin UAER (μg/min) and UACR (mg/mmol), BMI.
     */
    private static final Object[][] STANDARD_GOALS = {{"activeAerobicActivityLow", 150.0}, {"systolicPressureLow", 130.0},
            {"diastolicPressureLow", 80.0}, {"TGLow", 1.7}, {"TCMin", 4.5}, {"HDLCLow", 1.0}, {"LDLCLow", 2.6},
            {"UAERLow", 20.0}, {"UACRLow", 2.5}, {"BMIHigh", 24.0}};

    /**
     * The patient's management goal: the blood-sugar targets a doctor set last, else the standard
     * ones (fasting below 7.0, after meals below 10.0, low from 4.4, HbA1c below 7.0), and the
     * standard goals beside blood sugar.
     */
    private JSONObject goal(String patientId) throws JSONException {
        List<JSONObject> targets = mServer.targets(patientId);
        JSONObject target = targets == null ? new JSONObject().put("beforeMeal", 7.0).put("afterMeal", 10.0)
                .put("lowLimit", 4.4).put("hba1c", 7.0) : targets.get(0);
        // A goal no doctor has set yet (sent empty) is the default one.
        JSONObject goal = new JSONObject().put("patientId", Long.parseLong(patientId)).put("FBGHigh", target.optDouble("beforeMeal", 7.0))
                .put("NFBGHigh", target.optDouble("afterMeal", 10.0)).put("glucopeniaLow", target.optDouble("lowLimit", 4.4))
                .put("HbA1cLow", target.optDouble("hba1c", 7.0));
        for (Object[] standard : STANDARD_GOALS) {
            goal.put((String) standard[0], standard[1]);
        }
        return goal;
    }

    /** The start of the day (plus the given days) in ms, or the open end when no day is given. */
    private static long day(String date, int plusDays) {
        if (date.isEmpty()) {
            return plusDays == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return LocalDate.parse(date).plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
