package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's services part (tests and the start command only): the orders of the
 * services patients bought from a doctor (the workbench part's records, seeded with
 * {@link WorkbenchApi#patientBuysService}) and the doctor's suggestion on one; the services a
 * doctor offers, their prices and whether they are published; the doctor's expected online and
 * phone hours by weekday; the search of the knowledge library; the shop orders an in-app page
 * placed for a doctor ({@link StandInServer#shopOrder}) and the payment charges asked for them; the
 * guide the administrators publish for a kind of service ({@link StandInServer#publishServiceGuide}),
 * whose address goes with each service of that kind. State lives in memory and comes only from
 * requests and from what patients, pages and administrators do.
 */
class ServicesApi implements StandInServer.Part {

    /** The services the platform offers a doctor: type, name and billing count (a phone service is priced per 10 minutes). */
    private static final Object[][] CATALOGUE = {{17, "图文咨询", 1}, {23, "电话咨询", 10}};

    private final WorkbenchApi mWorkbench;
    /** Each doctor's own services (price in fen, published or not), made from the catalogue at first ask. */
    private final Map<StandInServer.Account, List<JSONObject>> mOffered = new IdentityHashMap<>();
    private int mNextServiceId = 1;
    /** Each doctor's expected online hours and phone hours: path, then the slots of each weekday (1 Monday). */
    private final Map<StandInServer.Account, Map<String, JSONArray[]>> mSchedules = new IdentityHashMap<>();
    private static final String[] DAYS = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};

    /** The shop orders by id: owner, title, total (yuan) and the charges asked for. */
    private final Map<Integer, JSONObject> mShopOrders = new java.util.HashMap<>();
    /** The guides of the kinds of service (serviceType): address and page. */
    private final Map<Integer, String[]> mGuides = new java.util.HashMap<>();

    ServicesApi(WorkbenchApi workbench) {
        mWorkbench = workbench;
    }

    /** A shop order for the doctor; answers its id. */
    int shopOrder(StandInServer.Account doctor, String title, double totalPayee) throws JSONException {
        int id = mShopOrders.size() + 1;
        mShopOrders.put(id, new JSONObject().put("id", id).put("orderNo", String.format("SO%08d", id))
                .put("orderTitle", title).put("totalPayee", totalPayee).put("buyerwMemo", "").put("thumbnailImage", "")
                .put("userId", doctor.userId).put("charges", new JSONArray()));
        return id;
    }

    /** The administrators publish the guide of a kind of service: its address and page. */
    void guide(int serviceType, String url, String page) {
        mGuides.put(serviceType, new String[]{url, page});
    }

    /** The address of a kind of service's guide ("" if none was published). */
    String guideUrl(int serviceType) {
        String[] guide = mGuides.get(serviceType);
        return guide == null ? "" : guide[0];
    }

    /** The page of the guide at that address (null if none was published there). */
    String guidePage(String url) {
        for (String[] guide : mGuides.values()) {
            if (guide[0].equals(url)) {
                return guide[1];
            }
        }
        return null;
    }

    /** A shop order with the charges asked for it (null if none has the id). */
    JSONObject shopOrder(int id) {
        return mShopOrders.get(id);
    }

    /** The answer to a signed-in doctor's request on this part's paths; null for any other path. */
    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        WorkbenchApi.Book book = mWorkbench.book(me);
        switch (path) {
            case "/weitang/services/order/list": {
                JSONArray orders = new JSONArray();
                int start = StandInServer.num(p, "start", 0);
                int limit = StandInServer.num(p, "limit", 20);
                for (int i = start; i < book.services.size() && orders.length() < limit; i++) {
                    orders.put(order(me, book.services.get(i)));
                }
                int credits = 0;
                for (JSONObject credit : book.credits) {
                    credits += credit.optInt("amount");
                }
                return StandInServer.list(orders).put("extendedProperties", new JSONObject()
                        .put("serviceAmount", book.services.size()).put("creditAmount", credits));
            }
            case "/weitang/services/order/detail":
                for (JSONObject service : book.services) {
                    if (String.valueOf(service.getInt("id")).equals(StandInServer.str(p, "serviceId"))) {
                        return StandInServer.ok().put("domain", order(me, service));
                    }
                }
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
            case "/weitang/doctors/service_schedule":
            case "/weitang/services/doctors/service_schedule": {
                JSONArray[] week = mSchedules.computeIfAbsent(me, k -> new java.util.HashMap<>()).computeIfAbsent(path, k -> new JSONArray[7]);
                if (p.containsKey("dayOfWeek")) {
                    // A save: the whole day's slots.
                    int day = StandInServer.num(p, "dayOfWeek", 0);
                    Object slots = p.get("serviceScheduleList");
                    week[day - 1] = slots instanceof JSONArray ? (JSONArray) slots : new JSONArray(String.valueOf(slots));
                    return StandInServer.ok();
                }
                JSONObject domain = new JSONObject();
                for (int i = 0; i < DAYS.length; i++) {
                    domain.put(DAYS[i], week[i] == null ? new JSONArray() : week[i]);
                }
                return StandInServer.ok().put("domain", domain);
            }
            case "/weitang/knowledge/doctor/search": {
                // The library's articles whose titles hold the keyword, each marked with its library.
                JSONArray found = mWorkbench.route("/weitang/knowledge/list", p, me).getJSONArray("itemList");
                JSONArray marked = new JSONArray();
                for (int i = 0; i < found.length(); i++) {
                    JSONObject article = new JSONObject(found.getJSONObject(i).toString());
                    marked.put(article.put("belong", article.getInt("library")));
                }
                return StandInServer.list(marked);
            }
            case "/weitang/shop/order/detail":
            case "/weitang/shop/generate/charge": {
                JSONObject order = mShopOrders.get(StandInServer.num(p, "id", 0));
                if (order == null || order.getLong("userId") != me.userId) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "订单不存在");
                }
                if (path.endsWith("/detail")) {
                    return StandInServer.ok().put("domain", order);
                }
                // A Ping++ charge for the order's total (in fen) on the channel asked for; it stays unpaid.
                JSONObject charge = new JSONObject().put("id", "ch_" + order.getString("orderNo") + "_" + order.getJSONArray("charges").length())
                        .put("object", "charge").put("order_no", order.getString("orderNo"))
                        .put("amount", Math.round(order.getDouble("totalPayee") * 100)).put("channel", StandInServer.str(p, "payChannel"))
                        .put("currency", "cny").put("subject", order.getString("orderTitle")).put("paid", false);
                order.getJSONArray("charges").put(charge);
                return StandInServer.ok().put("domain", new JSONObject().put("charge", charge));
            }
            case "/weitang/services/doctors/fetch":
                return StandInServer.ok().put("domain", new JSONObject().put("services", new JSONArray(offered(me))));
            default:
                break;
        }
        Matcher m = Pattern.compile("/weitang/services/doctors/(\\d+)/v3").matcher(path);
        if (m.matches()) {
            for (JSONObject service : offered(me)) {
                if (String.valueOf(service.getInt("serviceId")).equals(m.group(1))) {
                    service.put("isPublished", StandInServer.num(p, "isPublished", 0))
                            .put("dueAmount", Math.round(Double.parseDouble(StandInServer.str(p, "dueAmount"))));
                    return StandInServer.ok();
                }
            }
            return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
        }
        return null;
    }

    private List<JSONObject> offered(StandInServer.Account me) throws JSONException {
        List<JSONObject> services = mOffered.get(me);
        if (services == null) {
            services = new ArrayList<>();
            for (Object[] entry : CATALOGUE) {
                services.add(new JSONObject().put("serviceId", mNextServiceId++).put("serviceType", entry[0])
                        .put("serviceName", entry[1]).put("billingNum", entry[2]).put("dueAmount", 0).put("isPublished", 0).put("logo", ""));
            }
            mOffered.put(me, services);
        }
        return services;
    }

    /**
     * One bought service as the app's order details read it, with what is left of it: its one price,
     * which 服务详情 and 服务记录 read from dueAmount (fen) for a service priced in yuan and from
     * salesPrice (积分) for one priced in points.
     */
    private JSONObject order(StandInServer.Account me, JSONObject service) throws JSONException {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(service.getLong("createTime")));
        return WorkbenchApi.left(service, new JSONObject().put("serviceId", service.getInt("id")).put("serviceName", service.getString("name"))
                .put("serviceType", service.getInt("serviceType")).put("dueAmount", service.getInt("amount"))
                .put("salesPrice", service.getInt("amount")).put("patientUserId", service.getLong("patientId"))
                .put("patientName", service.getString("patientName")).put("doctorUserId", me.userId)
                .put("doctorName", me.profile.optString("name")).put("startTime", day).put("endTime", day)
                .put("logo", "")
                .put("doctorSuggest", service.optString("doctorSuggest")).put("suggestTime", service.optString("suggestTime"))
                .put("doctorServiceInfoUrl", guideUrl(service.getInt("serviceType"))).put("hasComment", service.has("commentStatus"))
                .put("content", service.optString("content")).put("commentStatus", service.optInt("commentStatus"))
                .put("commentTime", service.optString("commentTime")).put("problemSolving", service.optInt("problemSolving"))
                .put("responseSpeed", service.optInt("responseSpeed")).put("communicateAttitude", service.optInt("communicateAttitude")));
    }
}
