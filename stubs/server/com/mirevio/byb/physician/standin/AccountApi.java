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
 * (queue cap, orders, working or resting), the bank information (bank, account, the pictures of the
 * identity card's front and back), the applications for printed QR cards, the private letters and the system
 * notices the server sends a doctor (read, cleared), the doctor's private services (which the
 * administrators set up: {@link #privateService}) and the services the doctor gives patients from
 * them. State lives in the doctor's profile and here, and comes only from requests and from what the
 * server itself sends ({@link #letter}, {@link #notice}).
 */
class AccountApi implements StandInServer.Part {

    private final StandInServer mServer;
    /** Each doctor's private services, to give a patient, in the order set up. */
    private final Map<Long, List<JSONObject>> mPrivateServices = new HashMap<>();
    private int mNextServiceId = 1;

    AccountApi(StandInServer server) {
        mServer = server;
    }

    /** The administrators set up a private service of the doctor (its type, name and days). */
    void privateService(StandInServer.Account doctor, int serviceType, String serviceName, int days) throws JSONException {
        mPrivateServices.computeIfAbsent(doctor.userId, k -> new ArrayList<>()).add(new JSONObject()
                .put("id", mNextServiceId++).put("doctorUserId", doctor.userId).put("serviceType", serviceType)
                .put("serviceName", serviceName).put("billingNum", days).put("billingType", "天").put("price", 0)
                .put("isPublished", 1).put("status", 1).put("logo", ""));
    }

    /** Whether the doctor has the given private service. */
    boolean offers(StandInServer.Account me, int serviceId) {
        for (JSONObject service : mPrivateServices.getOrDefault(me.userId, new ArrayList<>())) {
            if (service.optInt("id") == serviceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The doctor gives a patient one of the doctor's private services: it runs for the patient as a
     * service bought at no charge. Null when the doctor has no such service.
     */
    JSONObject give(StandInServer.Account me, long patientId, int serviceId) throws JSONException {
        for (JSONObject service : mPrivateServices.getOrDefault(me.userId, new ArrayList<>())) {
            if (service.getInt("id") == serviceId) {
                mServer.workbench.gives(me, patientId, mServer.patientName(patientId), service.getInt("serviceType"),
                        service.getString("serviceName"), service.getInt("billingNum"));
                return ok();
            }
        }
        return null;
    }

    /** Each doctor's private letters, newest first. */
    private final Map<Long, List<JSONObject>> mLetters = new HashMap<>();
    private int mNextLetterId = 1;
    /** Each doctor's applications for printed QR cards (amount, address), in the order made; none is processed. */
    private final Map<Long, List<JSONObject>> mCardApplications = new HashMap<>();
    /** Each doctor's system notices, newest first; userId is 0 until the doctor has read one. */
    private final Map<Long, List<JSONObject>> mNotices = new HashMap<>();

    /** The server sends a doctor a private letter (type as the app routes it, title, text, the link a type-31 letter opens). */
    void letter(StandInServer.Account doctor, int type, String title, String alert, String url) throws JSONException {
        int id = mNextLetterId++;
        mLetters.computeIfAbsent(doctor.userId, k -> new ArrayList<>()).add(0, new JSONObject().put("id", id)
                .put("msgId", String.valueOf(id)).put("userId", doctor.userId).put("type", type).put("title", title)
                .put("alert", alert).put("url", url).put("sendTime", System.currentTimeMillis()).put("isRead", 0));
    }

    /**
     * The server sends a doctor a system notice (kId: the article a type-5 notice opens, else 0; url:
     * the link a type-6 notice opens); the doctor's unread count grows.
     */
    void notice(StandInServer.Account doctor, int type, String title, String alert, int kId, String url) throws JSONException {
        int id = mNextLetterId++;
        mNotices.computeIfAbsent(doctor.userId, k -> new ArrayList<>()).add(0, new JSONObject().put("id", id)
                .put("msgId", String.valueOf(id)).put("userId", 0).put("type", type).put("title", title)
                .put("alert", alert).put("kId", kId).put("url", url).put("sendTime", System.currentTimeMillis()));
        doctor.notices++;
    }

    /** The doctor's applications for printed QR cards, in the order made. */
    List<JSONObject> cardApplications(StandInServer.Account doctor) {
        return mCardApplications.getOrDefault(doctor.userId, new ArrayList<>());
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
                return ok().put("itemList", new JSONArray(mPrivateServices.getOrDefault(me.userId, new ArrayList<>())));
            case "/weitang/services/doctors/gift": {
                JSONObject given = give(me, Long.parseLong(StandInServer.str(p, "patientId")), StandInServer.num(p, "serviceId", 0));
                return given != null ? given : StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
            }
            case "/weitang/services/doctors/order_amount":
                // The services patients bought or were given: the rows of the order list (购买记录).
                return ok().put("domain", new JSONObject().put("orderAmount", mServer.workbench.book(me).services.size()));
            case "/weitang/doctors/bank_information": {
                // Kept on the profile under the names the app reads there; a new front or back picture is kept too.
                me.profile.put("bank", StandInServer.str(p, "bankName")).put("bankAccount", StandInServer.str(p, "bankAccount"));
                if (p.get("idCardFrontPic") instanceof byte[]) {
                    me.profile.put("idPicture", mServer.keepPicture((byte[]) p.get("idCardFrontPic")));
                }
                if (p.get("idCardBackPic") instanceof byte[]) {
                    me.profile.put("subIdPicture", mServer.keepPicture((byte[]) p.get("idCardBackPic")));
                }
                return ok().put("domain", new JSONObject().put("idPicture", me.profile.optString("idPicture")));
            }
            case "/weitang/doctor_qrcode_card/apply_card":
                mCardApplications.computeIfAbsent(me.userId, k -> new ArrayList<>()).add(new JSONObject()
                        .put("amount", StandInServer.str(p, "amount")).put("address", StandInServer.str(p, "address")));
                return ok();
            case "/weitang/doctor_qrcode_card/apply_status":
                // 1: an application waits to be processed.
                return ok().put("domain", new JSONObject().put("applyStatus", mCardApplications.containsKey(me.userId) ? 1 : 0));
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
