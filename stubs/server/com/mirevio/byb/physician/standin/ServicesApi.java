package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The stand-in server's services part (tests and the start command only): the orders of the
 * services patients bought from a doctor (the workbench part's records, seeded with
 * {@link WorkbenchApi#patientBuysService}) and the doctor's suggestion on one. State lives in memory
 * and comes only from requests and from what patients do.
 */
class ServicesApi {

    private final WorkbenchApi mWorkbench;

    ServicesApi(WorkbenchApi workbench) {
        mWorkbench = workbench;
    }

    /** The answer to a signed-in doctor's request on this part's paths; null for any other path. */
    JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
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
            case "/weitang/services/add/suggest":
                for (JSONObject service : book.services) {
                    if (String.valueOf(service.getInt("id")).equals(StandInServer.str(p, "serviceId"))) {
                        service.put("doctorSuggest", StandInServer.str(p, "suggest"))
                                .put("suggestTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                        return StandInServer.ok();
                    }
                }
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "服务不存在");
            default:
                return null;
        }
    }

    /** One bought service as the app's order details read it (prices in fen). */
    private static JSONObject order(StandInServer.Account me, JSONObject service) throws JSONException {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(service.getLong("createTime")));
        return new JSONObject().put("serviceId", service.getInt("id")).put("serviceName", service.getString("name"))
                .put("serviceType", service.getInt("serviceType")).put("dueAmount", service.getInt("amount"))
                .put("salesPrice", service.getInt("amount")).put("patientUserId", service.getLong("patientId"))
                .put("patientName", service.getString("patientName")).put("doctorUserId", me.userId)
                .put("doctorName", me.profile.optString("name")).put("startTime", day).put("endTime", day)
                .put("isClosed", service.optInt("isClosed")).put("logo", "")
                .put("doctorSuggest", service.optString("doctorSuggest")).put("suggestTime", service.optString("suggestTime"));
    }
}
