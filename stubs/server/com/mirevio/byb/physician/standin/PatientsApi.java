package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's patients part (tests only): the patients the server knows, each doctor's
 * patients (newest first, hidden ones left out), the doctor's groups and who is in them, search by
 * keyword or phone. Patients sign up with the patient app, which this app can't do: tests seed them
 * with {@link #patientRegisters} and {@link #patientJoins}; a patient who buys a service
 * ({@link WorkbenchApi#patientBuysService}) or whom the doctor adds by phone joins too, and how and
 * when each joined is kept for the doctor's figures. Group 0 in the grouped list holds all
 * the doctor's patients; the groups the doctor made follow.
 */
public class PatientsApi implements StandInServer.Part {

    /** Patients shown per group in the grouped list, and per page of a group's children. */
    static final int PAGE = 10;

    /** One doctor's patients and groups. */
    static class Roster {
        final Map<Long, JSONObject> patients = new LinkedHashMap<>();
        final List<JSONObject> groups = new ArrayList<>();
        final Map<Integer, List<Long>> members = new HashMap<>();
        /** The ticket of the doctor's code that patients scan to join, made at the first fetch. */
        String ticket;
    }

    private final StandInServer mServer;
    private final Map<StandInServer.Account, Roster> mRosters = new IdentityHashMap<>();
    /** The patients the server knows, by phone. */
    private final Map<String, JSONObject> mUsers = new LinkedHashMap<>();
    private int mNextGroupId = 1;
    private long mNextUserId = 900001;

    PatientsApi(StandInServer server) {
        mServer = server;
        // The server's own example patient, which 添加患者 shows a doctor who has no patients yet.
        patientRegisters(mNextUserId++, "示例患者", "14122224444");
    }

    /** A patient signs up with the patient app. */
    public void patientRegisters(long patientId, String name, String mobile) {
        synchronized (mServer) {
            try {
                mUsers.put(mobile, new JSONObject().put("id", patientId).put("name", name).put("mobile", mobile)
                        .put("avatar", "").put("userRole", 3));
                mServer.mChat.know(patientId, name);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A registered patient becomes the doctor's patient (scans the doctor's code). */
    public void patientJoins(String doctorPhone, String patientMobile) {
        patientJoins(doctorPhone, patientMobile, 0);
    }

    /** A registered patient became the doctor's patient by scanning the doctor's code that many days ago. */
    public void patientJoins(String doctorPhone, String patientMobile, int daysAgo) {
        synchronized (mServer) {
            try {
                join(roster(mServer.account(doctorPhone)), mUsers.get(patientMobile), 1, "code",
                        System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A patient who bought one of the doctor's services is the doctor's patient from then, if not before. */
    void buys(StandInServer.Account doctor, long patientId, String name) {
        Roster roster = roster(doctor);
        try {
            if (!roster.patients.containsKey(patientId)) {
                JSONObject user = new JSONObject().put("id", patientId).put("name", name).put("mobile", "");
                for (JSONObject known : mUsers.values()) {
                    user = known.optLong("id") == patientId ? known : user;
                }
                join(roster, user, 1, "service", System.currentTimeMillis());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The doctor's patients, as the 患者 tab's 全部患者 lists them. */
    List<JSONObject> joined(StandInServer.Account doctor) {
        return visible(doctor, roster(doctor), null, "");
    }

    /** The name of a patient the server knows, else "". */
    String name(long patientId) {
        for (JSONObject user : mUsers.values()) {
            if (user.optLong("id") == patientId) {
                return user.optString("name");
            }
        }
        return "";
    }

    private Roster roster(StandInServer.Account account) {
        Roster roster = mRosters.get(account);
        if (roster == null) {
            roster = new Roster();
            mRosters.put(account, roster);
        }
        return roster;
    }

    /** The user joins the doctor's patients (again): how (by the code, by phone, by buying a service) and when are kept from the first time. */
    private JSONObject join(Roster roster, JSONObject user, int source, String how, long when) throws JSONException {
        long id = user.getLong("id");
        JSONObject patient = roster.patients.remove(id);
        if (patient == null) {
            patient = new JSONObject().put("id", String.valueOf(id)).put("userId", id).put("name", user.getString("name"))
                    .put("mobile", user.getString("mobile")).put("avatar", "").put("source", source).put("marked", false)
                    .put("joinedBy", how).put("joinedTime", when);
        }
        patient.put("hidden", false);
        // Newest first.
        Map<Long, JSONObject> rest = new LinkedHashMap<>(roster.patients);
        roster.patients.clear();
        roster.patients.put(id, patient);
        roster.patients.putAll(rest);
        return patient;
    }

    /** The answer for a signed-in doctor's request, or null when the path is not this part's. */
    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        Roster roster = roster(me);
        switch (path) {
            case "/weitang/groups/doctors/fetch_groups":
                return groups(me, roster, StandInServer.str(p, "inService"));
            case "/weitang/groups/doctors/fetch_children":
                return children(me, roster, p);
            case "/weitang/groups/doctors/fetch_all_groups":
                return allGroups(roster, -1);
            case "/weitang/groups/doctors/add_group":
                String name = StandInServer.str(p, "groupName");
                if (name.isEmpty()) {
                    return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "分组名不能为空");
                }
                int groupId = mNextGroupId++;
                roster.groups.add(new JSONObject().put("id", groupId).put("groupName", name));
                roster.members.put(groupId, new ArrayList<Long>());
                return StandInServer.ok().put("domain", new JSONObject().put("groupId", String.valueOf(groupId)));
            case "/weitang/groups/doctors/delete":
                for (Object id : ids(p.get("groupIds"))) {
                    JSONObject group = group(roster, Integer.parseInt(String.valueOf(id)));
                    roster.groups.remove(group);
                    roster.members.remove(Integer.parseInt(String.valueOf(id)));
                }
                return StandInServer.ok();
            case "/weitang/groups/doctors/modify":
                JSONObject group = group(roster, StandInServer.num(p, "id", 0));
                if (group == null) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "分组不存在");
                }
                group.put("groupName", StandInServer.str(p, "groupName"));
                return StandInServer.ok();
            case "/weitang/groups/doctors/patients/setting_groups":
                long patientId = Long.parseLong(StandInServer.str(p, "patientId"));
                for (Object id : ids(p.get("removeList"))) {
                    List<Long> list = roster.members.get(Integer.parseInt(String.valueOf(id)));
                    if (list != null) {
                        list.remove(patientId);
                    }
                }
                addToGroups(roster, patientId, ids(p.get("addList")));
                return StandInServer.ok();
            case "/weitang/groups/doctors/patients/add_patients_to_group":
                for (Object id : ids(p.get("patientIds"))) {
                    addToGroups(roster, Long.parseLong(String.valueOf(id)), new Object[]{p.get("groupId")});
                }
                return StandInServer.ok();
            case "/weitang/messages/doctor/thread/mark":
            case "/weitang/messages/doctor/thread/unMark":
                return mark(me, roster, StandInServer.str(p, "threadId"), path.endsWith("/mark"));
            case "/weitang/doctors/mobile":
                return byMobile(me, roster, StandInServer.str(p, "mobile"));
            case "/weitang/doctors/doctor_add_patient":
                return addPatient(me, roster, p);
            case "/weitang/doctors/weixin_qrcode/fetch":
                if (roster.ticket == null) {
                    roster.ticket = java.util.UUID.randomUUID().toString().replace("-", "");
                }
                return StandInServer.ok().put("domain", new JSONObject().put("ticket", roster.ticket)
                        .put("url", mServer.baseUrl() + "/qrcode?ticket=" + roster.ticket));
            default:
                break;
        }
        if (path.startsWith("/weitang/groups/doctors/hidden_patient/")) {
            JSONObject patient = roster.patients.get(Long.parseLong(path.substring(path.lastIndexOf('/') + 1)));
            if (patient == null) {
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "患者不存在");
            }
            patient.put("hidden", true);
            return StandInServer.ok();
        }
        if (path.startsWith("/weitang/groups/doctors/patients/") && path.endsWith("/fetch_groups")) {
            return allGroups(roster, Long.parseLong(path.split("/")[5]));
        }
        return null;
    }

    /** Every group with its size and first patients: group 0 (all patients), then the doctor's. */
    private JSONObject groups(StandInServer.Account me, Roster roster, String inService) throws JSONException {
        JSONArray array = new JSONArray();
        array.put(groupWithUsers(me, new JSONObject().put("id", 0).put("groupName", "全部患者"), visible(me, roster, null, inService)));
        for (JSONObject group : roster.groups) {
            array.put(groupWithUsers(me, new JSONObject(group.toString()), visible(me, roster, roster.members.get(group.getInt("id")), inService)));
        }
        return StandInServer.list(array);
    }

    private JSONObject groupWithUsers(StandInServer.Account me, JSONObject group, List<JSONObject> patients) throws JSONException {
        return group.put("amount", patients.size()).put("users", new JSONArray(patients.subList(0, Math.min(PAGE, patients.size()))));
    }

    /** A group's patients (no group id: all) after startId, or those matching a keyword, paged. */
    private JSONObject children(StandInServer.Account me, Roster roster, Map<String, Object> p) {
        String groupId = StandInServer.str(p, "groupId");
        String keyword = StandInServer.str(p, "keyword");
        List<Long> notIn = roster.members.get(StandInServer.num(p, "notGroupId", -1));
        List<JSONObject> patients = visible(me, roster, groupId.isEmpty() ? null : roster.members.get(Integer.parseInt(groupId)),
                StandInServer.str(p, "inService"));
        List<JSONObject> found = new ArrayList<>();
        String startId = StandInServer.str(p, "startId");
        boolean started = startId.isEmpty();
        for (JSONObject patient : patients) {
            if (!started) {
                started = patient.optString("id").equals(startId);
                continue;
            }
            if ((notIn == null || !notIn.contains(patient.optLong("userId")))
                    && (keyword.isEmpty() || patient.optString("name").contains(keyword) || patient.optString("mobile").contains(keyword))) {
                found.add(patient);
            }
        }
        int start = StandInServer.num(p, "start", 0);
        int limit = StandInServer.num(p, "limit", p.containsKey("startId") ? PAGE : 20);
        JSONArray array = new JSONArray();
        for (int i = start; i < found.size() && (limit <= 0 || array.length() < limit); i++) {
            array.put(found.get(i));
        }
        return StandInServer.list(array);
    }

    /** The doctor's groups with sizes; flag tells whether the given patient is in each. */
    private JSONObject allGroups(Roster roster, long patientId) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject group : roster.groups) {
            List<Long> members = roster.members.get(group.getInt("id"));
            array.put(new JSONObject(group.toString()).put("amount", members.size()).put("flag", members.contains(patientId)));
        }
        return StandInServer.list(array);
    }

    /**
     * The doctor's patients not hidden, newest first, of the given members (all when null); with
     * inService "1" only those who bought one of the doctor's services, with "0" only the others.
     */
    private List<JSONObject> visible(StandInServer.Account me, Roster roster, List<Long> members, String inService) {
        List<JSONObject> out = new ArrayList<>();
        java.util.Set<Long> served = new java.util.HashSet<>();
        for (JSONObject bought : mServer.workbench.book(me).services) {
            served.add(bought.optLong("patientId"));
        }
        for (JSONObject patient : roster.patients.values()) {
            if (!patient.optBoolean("hidden") && (members == null || members.contains(patient.optLong("userId")))
                    && (inService.isEmpty() || inService.equals("1") == served.contains(patient.optLong("userId")))) {
                JSONObject thread = thread(me, patient.optLong("userId"));
                if (thread != null) {
                    put(patient, "marked", thread.optInt("marked") == 1);
                }
                out.add(patient);
            }
        }
        return out;
    }

    /** A mass message's recipients: the given patient ids ("0": all, of the given service state) and groups. */
    List<JSONObject> recipients(StandInServer.Account me, String to, String groupTo, String inService) {
        Roster roster = roster(me);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject patient : visible(me, roster, null, inService)) {
            String id = String.valueOf(patient.optLong("userId"));
            boolean inGroup = false;
            for (Object groupId : ids(groupTo)) {
                List<Long> members = roster.members.get(Integer.parseInt(String.valueOf(groupId)));
                inGroup |= members != null && members.contains(patient.optLong("userId"));
            }
            if (to.equals("0") || java.util.Arrays.asList(ids(to)).contains(id) || inGroup) {
                out.add(patient);
            }
        }
        return out;
    }

    private JSONObject thread(StandInServer.Account me, long patientId) {
        String threadId = Math.min(me.userId, patientId) + "_" + Math.max(me.userId, patientId);
        for (JSONObject thread : me.threads) {
            if (thread.optString("threadId").equals(threadId)) {
                return thread;
            }
        }
        return null;
    }

    /**
     * Stars a patient who has no conversation yet; one with a conversation is starred there (null
     * hands the request on).
     */
    private JSONObject mark(StandInServer.Account me, Roster roster, String threadId, boolean marked) {
        for (JSONObject patient : roster.patients.values()) {
            long id = patient.optLong("userId");
            if (threadId.equals(Math.min(me.userId, id) + "_" + Math.max(me.userId, id)) && thread(me, id) == null) {
                put(patient, "marked", marked);
                return StandInServer.ok();
            }
        }
        return null;
    }

    /**
     * A phone's user: isRelated "1" for the doctor's own patient; isServiced "2" for a patient in
     * one of the doctor's services, "1" for the doctor's other patients, else "0".
     */
    private JSONObject byMobile(StandInServer.Account me, Roster roster, String mobile) throws JSONException {
        JSONObject domain = null;
        String related = "0";
        String serviced = "0";
        if (mServer.account(mobile) != null) {
            domain = new JSONObject().put("id", mServer.account(mobile).userId).put("mobile", mobile).put("userRole", 1);
        } else if (mUsers.containsKey(mobile)) {
            domain = new JSONObject(mUsers.get(mobile).toString());
            JSONObject patient = roster.patients.get(domain.getLong("id"));
            related = patient != null && !patient.optBoolean("hidden") ? "1" : "0";
            serviced = related;
            for (JSONObject bought : mServer.workbench.book(me).services) {
                serviced = bought.optLong("patientId") == domain.getLong("id") ? "2" : serviced;
            }
        }
        JSONObject extended = new JSONObject().put("isExist", domain == null ? "0" : "1").put("isRelated", related)
                .put("isServiced", serviced);
        JSONObject answer = StandInServer.ok().put("extendedProperties", extended);
        return domain == null ? answer : answer.put("domain", domain);
    }

    /**
     * The doctor adds a patient for a phone nobody has signed up with, giving one of the doctor's
     * private services: the server knows the patient now.
     */
    private JSONObject addPatient(StandInServer.Account me, Roster roster, Map<String, Object> p) throws JSONException {
        String mobile = StandInServer.str(p, "mobile");
        if (mUsers.containsKey(mobile) || mServer.account(mobile) != null) {
            return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "该手机号已注册");
        }
        if (!mServer.mAccountApi.offers(me, StandInServer.num(p, "serviceId", 0))) {
            return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
        }
        JSONObject user = new JSONObject().put("id", mNextUserId++).put("name", StandInServer.str(p, "name"))
                .put("mobile", mobile).put("avatar", "").put("userRole", 3);
        mUsers.put(mobile, user);
        mServer.mChat.know(user.getLong("id"), user.getString("name"));
        JSONObject patient = join(roster, user, 2, "phone", System.currentTimeMillis());
        patient.put("realName", StandInServer.str(p, "realName"));
        addToGroups(roster, user.getLong("id"), ids(p.get("groupIds")));
        mServer.mAccountApi.give(me, user.getLong("id"), StandInServer.num(p, "serviceId", 0));
        return StandInServer.ok();
    }

    private void addToGroups(Roster roster, long patientId, Object[] groupIds) {
        for (Object id : groupIds) {
            List<Long> list = roster.members.get(Integer.parseInt(String.valueOf(id)));
            if (list != null && !list.contains(patientId) && roster.patients.containsKey(patientId)) {
                list.add(0, patientId);
            }
        }
    }

    private JSONObject group(Roster roster, int id) {
        for (JSONObject group : roster.groups) {
            if (group.optInt("id") == id) {
                return group;
            }
        }
        return null;
    }

    /** A JSON array, or a comma-separated text, as its values; none for null. */
    private static Object[] ids(Object value) {
        if (value instanceof JSONArray) {
            Object[] out = new Object[((JSONArray) value).length()];
            for (int i = 0; i < out.length; i++) {
                out[i] = ((JSONArray) value).opt(i);
            }
            return out;
        }
        String text = value == null || value == JSONObject.NULL ? "" : String.valueOf(value).replaceAll("[\\[\\]\" ]", "");
        return text.isEmpty() ? new Object[0] : text.split(",");
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
