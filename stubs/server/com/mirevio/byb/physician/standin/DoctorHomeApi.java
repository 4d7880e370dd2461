package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server's public view of a doctor (the doctor's home page; tests and the start
 * command only): the doctor's profile with praise rate, patients served, flowers and expected
 * online hours, the services the doctor published, the doctor's photos and articles, and the
 * reviews patients wrote. It reads the other parts' state (profiles, services, schedules,
 * flowers); the reviews are its own, seeded by tests ({@link #patientReviews}).
 */
public class DoctorHomeApi implements StandInServer.Part {

    private final StandInServer mServer;
    private final ServicesApi mServices;
    /** Each doctor's reviews, newest first. */
    private final Map<Long, List<JSONObject>> mReviews = new HashMap<>();
    private int mNextId = 1;

    DoctorHomeApi(StandInServer server, ServicesApi services) {
        mServer = server;
        mServices = services;
    }

    /** A patient reviews the doctor: text and three scores of 1 to 5 (attitude, speed, solving). */
    public void patientReviews(String doctorPhone, long patientId, String patientName, String content, int attitude, int speed,
                               int solving) throws JSONException {
        synchronized (mServer) {
            mReviews.computeIfAbsent(mServer.account(doctorPhone).userId, k -> new ArrayList<>()).add(0, new JSONObject()
                    .put("id", mNextId++).put("patientUserId", patientId).put("patientName", patientName).put("patientAvatar", "")
                    .put("content", content).put("communicateAttitude", attitude).put("responseSpeed", speed)
                    .put("problemSolving", solving).put("createTime", System.currentTimeMillis()));
        }
    }

    /** The doctor as the public pages read one. */
    private JSONObject doctor(StandInServer.Account doctor) throws JSONException {
        List<JSONObject> reviews = mReviews.getOrDefault(doctor.userId, new ArrayList<>());
        int good = 0;
        for (JSONObject review : reviews) {
            good += review.getInt("communicateAttitude") + review.getInt("responseSpeed") + review.getInt("problemSolving") >= 12 ? 1 : 0;
        }
        WorkbenchApi.Book book = mServer.workbench.book(doctor);
        Set<Long> served = new LinkedHashSet<>();
        int flowers = 0;
        for (JSONObject service : book.services) {
            served.add(service.getLong("patientId"));
        }
        for (JSONObject flower : book.flowers) {
            flowers += flower.getInt("amount");
        }
        JSONObject schedule = mServices.route("/weitang/doctors/service_schedule", new HashMap<>(), doctor).getJSONObject("domain");
        return new JSONObject(doctor.profile.toString()).put("praiseRate", reviews.isEmpty() ? 0 : good * 100 / reviews.size())
                .put("exchangeAmount", served.size()).put("flowerAmount", flowers).put("serviceScheduleList", schedule);
    }

    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        if (path.equals("/weitang/services/public/view_services/v3")) {
            StandInServer.Account doctor = mServer.accountById(Long.parseLong("0" + StandInServer.str(p, "doctorId")));
            if (doctor == null) {
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "医生不存在");
            }
            JSONArray offered = mServices.route("/weitang/services/doctors/fetch", new HashMap<>(), doctor)
                    .getJSONObject("domain").getJSONArray("services");
            JSONArray published = new JSONArray();
            for (int i = 0; i < offered.length(); i++) {
                if (offered.getJSONObject(i).optInt("isPublished") == 1) {
                    published.put(offered.getJSONObject(i));
                }
            }
            return StandInServer.ok().put("domain", new JSONObject().put("doctor", doctor(doctor)).put("services", published));
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("/weitang/(doctors/public/patients|doctors/public/photo/list|comments/public/patients/doctors)/(\\d+)").matcher(path);
        if (!m.matches()) {
            return null;
        }
        StandInServer.Account doctor = mServer.accountById(Long.parseLong(m.group(2)));
        if (doctor == null) {
            return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "医生不存在");
        }
        switch (m.group(1)) {
            case "doctors/public/patients":
                return StandInServer.ok().put("domain", doctor(doctor));
            case "doctors/public/photo/list": {
                // The doctor's photos: the avatar uploaded, if any.
                JSONArray photos = new JSONArray();
                if (!doctor.profile.optString("avatar").isEmpty()) {
                    photos.put(new JSONObject().put("photoPath", doctor.profile.getString("avatar")));
                }
                return StandInServer.list(photos);
            }
            default: {
                List<JSONObject> reviews = mReviews.getOrDefault(doctor.userId, new ArrayList<>());
                int start = StandInServer.num(p, "start", 0);
                int limit = StandInServer.num(p, "limit", 20);
                JSONArray page = new JSONArray();
                for (int i = start; i < reviews.size() && page.length() < limit; i++) {
                    page.put(reviews.get(i));
                }
                return StandInServer.list(page).put("extendedProperties", new JSONObject().put("count", reviews.size()));
            }
        }
    }
}
