package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's workbench part (tests and the start command only): a doctor's patients by
 * service, flowers, bills, points, point tasks, the banners, the knowledge library (its articles,
 * their pages, read counts) and each doctor's collection. State lives in memory and comes from
 * requests and from what patients and administrators do, which tests seed
 * ({@link #patientBuysService}, {@link #patientRatesService}, {@link #patientGivesFlowers}, {@link #publishArticle},
 * {@link #publishBanner}). Its own reference data is the list of point tasks.
 */
public class WorkbenchApi implements StandInServer.Part {

    /** The first type of service priced in yuan; those below are priced in points (ServiceDetails.isNewService). */
    static final int FIRST_IN_YUAN = 17;
    /** Points a daily sign-in earns. */
    static final int SIGN_IN_POINTS = 5;
    /** The point tasks: type, display group id and name, name, points. */
    private static final Object[][] TASKS = {
            {12, 1, "新手任务", "完成资格认证", 50}, {26, 2, "日常任务", "每日签到", SIGN_IN_POINTS},
            {27, 2, "日常任务", "分享文章给患者", 2}, {1, 3, "邀请任务", "邀请糖友", 10}, {13, 3, "邀请任务", "推荐医生朋友", 20}};

    /** One doctor's records, newest first. */
    static class Book {
        final List<JSONObject> services = new ArrayList<>();
        final List<JSONObject> flowers = new ArrayList<>();
        final List<JSONObject> credits = new ArrayList<>();
        /** The ids of the articles the doctor collected, newest first. */
        final List<String> collected = new ArrayList<>();
        /** When the doctor collected each article (milliseconds), by id. */
        final Map<String, Long> collectedAt = new LinkedHashMap<>();
        String signedInOn = "";
    }

    private final StandInServer mServer;
    private final Map<StandInServer.Account, Book> mBooks = new IdentityHashMap<>();
    /** The published articles, in the order published. */
    private final List<JSONObject> mArticles = new ArrayList<>();
    /** Each article's page (HTML), by id. */
    private final Map<String, String> mPages = new LinkedHashMap<>();
    /** The published banners by tag (the place they show: 2 welfare, 14 points, 5 food library...). */
    private final Map<Integer, List<JSONObject>> mBanners = new LinkedHashMap<>();
    private int mNextId = 1;
    /** Each type of service's colour (its key and chart slice on 我的患者), in turn from a palette as types first come. */
    private static final String[] COLOURS = {"#08b5bb", "#f5a623", "#4a90e2", "#e8575c", "#7ed321", "#9b59b6"};
    private final Map<Integer, String> mColours = new LinkedHashMap<>();

    WorkbenchApi(StandInServer server) {
        mServer = server;
    }

    Book book(StandInServer.Account account) {
        Book book = mBooks.get(account);
        if (book == null) {
            book = new Book();
            mBooks.put(account, book);
        }
        return book;
    }

    /** A patient buys one of the doctor's services: see the other form. */
    public void patientBuysService(String doctorPhone, long patientId, String patientName, int serviceType, String serviceName, int price) {
        patientBuysService(doctorPhone, patientId, patientName, serviceType, serviceName, price, 0);
    }

    /**
     * A patient buys one of the doctor's services for that many days from now (0: no end): a running
     * service, and the patient is the doctor's from then on. Its price is in the unit the app gives
     * its type: fen for one priced in yuan (type 17 and above), a bill; points for one priced in 积分
     * (below 17), a record of the doctor's points.
     */
    public void patientBuysService(String doctorPhone, long patientId, String patientName, int serviceType, String serviceName, int price, int days) {
        synchronized (mServer) {
            StandInServer.Account doctor = mServer.account(doctorPhone);
            long now = System.currentTimeMillis();
            book(doctor).services.add(0, term(json("id", mNextId++, "patientId", patientId, "patientName", patientName,
                    "serviceType", serviceType, "name", serviceName, "amount", price, "createTime", now), days));
            if (serviceType < FIRST_IN_YUAN) {
                book(doctor).credits.add(0, json("id", mNextId++, "amount", price, "activityName", serviceName, "typeName", "服务",
                        "linkedUserId", patientId, "linkedUserName", patientName, "createTime", now));
            }
            mServer.patients.buys(doctor, patientId, patientName);
        }
    }

    /** The services priced in yuan (the others are priced in points), which alone make bills. */
    private static List<JSONObject> inYuan(Book book) {
        List<JSONObject> services = new ArrayList<>();
        for (JSONObject service : book.services) {
            if (service.optInt("serviceType") >= FIRST_IN_YUAN) {
                services.add(service);
            }
        }
        return services;
    }

    /** The patient rates the service bought last from the doctor: text and three scores of 1 to 5, shown to the doctor once reviewed. */
    public void patientRatesService(String doctorPhone, long patientId, String content, int solving, int speed, int attitude) throws JSONException {
        synchronized (mServer) {
            for (JSONObject service : book(mServer.account(doctorPhone)).services) {
                if (service.getLong("patientId") == patientId) {
                    service.put("content", content).put("problemSolving", solving).put("responseSpeed", speed).put("communicateAttitude", attitude)
                            .put("commentStatus", 2).put("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    return;
                }
            }
        }
    }

    /** The doctor gives a patient a service of that many days (AccountApi's private services): it runs at no charge. */
    void gives(StandInServer.Account doctor, long patientId, String patientName, int serviceType, String serviceName, int days) {
        book(doctor).services.add(0, term(json("id", mNextId++, "patientId", patientId, "patientName", patientName,
                "serviceType", serviceType, "name", serviceName, "amount", 0, "createTime", System.currentTimeMillis()), days));
    }

    /** The service with its end time (milliseconds), that many days after it was bought; none for 0 days. */
    private static JSONObject term(JSONObject service, int days) {
        try {
            return days <= 0 ? service : service.put("endTime", service.getLong("createTime") + days * 24L * 60 * 60 * 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The order of a service with whether the doctor closed it and the day it ended; for a running one,
     * the day its service ends and what is left of it (剩余N天: the days from today to that day), when
     * the service has an end time.
     */
    static JSONObject left(JSONObject service, JSONObject order) throws JSONException {
        order.put("isClosed", service.has("closedTime") ? 1 : 0);
        if (service.has("closedTime")) {
            order.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(service.getLong("closedTime"))));
        } else if (service.has("endTime")) {
            LocalDate end = Instant.ofEpochMilli(service.getLong("endTime")).atZone(ZoneId.systemDefault()).toLocalDate();
            order.put("endTime", end.toString()).put("serviceTimeInfo", "剩余" + ChronoUnit.DAYS.between(LocalDate.now(), end) + "天");
        }
        return order;
    }

    /** A patient gives the doctor flowers. */
    public void patientGivesFlowers(String doctorPhone, long patientId, String patientName, int count) {
        synchronized (mServer) {
            book(mServer.account(doctorPhone)).flowers.add(0, json("id", mNextId++, "amount", count, "linkedUserId", patientId,
                    "linkedUserName", patientName, "name", patientName, "activityName", "患者送花", "typeName", "送花",
                    "createTime", System.currentTimeMillis()));
        }
    }

    /** The administrators publish an article in a category of a library (1 popular, 2 professional). */
    public String publishArticle(int library, String categoryId, String categoryName, String title) {
        return publishArticle(library, categoryId, categoryName, title, title);
    }

    /**
     * The administrators publish an article with its text (its page is served at the article's
     * address, which {@code /weitang/knowledge/detail} gives); returns its id.
     */
    public String publishArticle(int library, String categoryId, String categoryName, String title, String body) {
        synchronized (mServer) {
            String id = String.valueOf(mNextId++);
            mArticles.add(json("id", id, "library", library, "categoryId", categoryId, "categoryName", categoryName,
                    "title", title, "excerpt", body.length() > 40 ? body.substring(0, 40) : body,
                    "articleUrl", mServer.baseUrl() + "/knowledge/page?id=" + id, "articleType", "1", "source", 2,
                    "allowShare", 1, "allowFavorite", 1, "allowZoom", 1, "readCount", "0",
                    "createdTime", String.valueOf(System.currentTimeMillis())));
            mPages.put(id, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + body + "</p></body></html>");
            return id;
        }
    }

    /**
     * The administrators publish a banner at a place (tag 2 the workbench's welfare row, 14 its
     * point tiles, 5 the food library). Its type tells what a tap opens, and link is that: 1 an
     * article (its id), 2 and 3 a web address or a URL tag ("medicines", "articles/7"...), 4 a
     * category of articles (its id).
     */
    public void publishBanner(int tag, int type, String theme, String description, String link) {
        synchronized (mServer) {
            mBanners.computeIfAbsent(tag, k -> new ArrayList<>()).add(json("id", mNextId++, "type", type, "theme", theme,
                    "description", description, "icon", "", "url", type == 2 || type == 3 ? link : "",
                    "knowledgeId", type == 1 ? link : "", "categelogId", type == 4 ? link : ""));
        }
    }

    /** An article's page, or null when there is no such article. */
    String page(String id) {
        synchronized (mServer) {
            return mPages.get(id);
        }
    }

    /** The answer for a signed-in doctor's request, or null when the path is not this part's. */
    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        Book book = book(me);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        switch (path) {
            case "/weitang/doctors/extend":
                return StandInServer.ok().put("domain", json("patients", String.valueOf(mServer.patients.joined(me).size()),
                        "flowers", String.valueOf(sum(book.flowers, 0)), "weekFlowers", String.valueOf(sum(book.flowers, weekStart())),
                        "income", sum(inYuan(book), 0)));
            case "/weitang/credits/doctors/sign_in":
                if (today.equals(book.signedInOn)) {
                    return StandInServer.fail(StandInServer.STATUS_WRONG_INPUT, "今日已签到");
                }
                book.signedInOn = today;
                me.profile.put("todayIsSign", true);
                book.credits.add(0, json("id", mNextId++, "amount", SIGN_IN_POINTS, "activityName", "每日签到",
                        "typeName", "签到", "createTime", System.currentTimeMillis()));
                return StandInServer.ok().put("domain", json("amount", SIGN_IN_POINTS));
            case "/weitang/credits/doctors/amount":
                return StandInServer.ok().put("domain", sum(book.credits, 0));
            case "/weitang/credits/doctors/fetch_history_records":
                return page(book.credits, p);
            case "/weitang/users/fetch_credit_detail":
                return find(book.credits, StandInServer.str(p, "creditId"));
            case "/weitang/credits/doctors/flower/fetch_history_records":
                return page(book.flowers, p);
            case "/weitang/credits/doctors/flower/fetch_flower_rank":
                return flowerRank(p);
            case "/weitang/services/doctors/statistics/v2":
                return statistics(me, book);
            case "/weitang/services/doctors/fetch_patient_service":
                return patientsOfService(book, p);
            case "/weitang/services/doctors/fetch_bills":
                JSONObject bills = page(bills(book), p);
                return bills.put("extendedProperties", json("amount", sum(inYuan(book), 0), "incomeDescriptionUrl", ""));
            case "/weitang/services/doctors/fetch_total_income":
                return StandInServer.ok().put("domain", json("totalIncome", sum(inYuan(book), 0)));
            case "/weitang/credits/doctors/promotions":
                List<JSONObject> tasks = new ArrayList<>();
                for (Object[] task : TASKS) {
                    tasks.add(task(task, me, book, today));
                }
                return StandInServer.list(new JSONArray(tasks));
            case "/weitang/knowledge/categories/list":
                return categories(StandInServer.num(p, "type", 1));
            case "/weitang/knowledge/list":
                return articles(p, StandInServer.str(p, "categoryId"), 0);
            case "/weitang/knowledge/doctor/technical":
                return articles(p, "", 2);
            case "/weitang/knowledge/my/collect":
                List<JSONObject> collected = new ArrayList<>();
                for (String id : book.collected) {
                    JSONObject article = article(id);
                    collected.add(json("id", Integer.parseInt(id), "knowledgeId", id, "title", article.getString("title"),
                            "articleUrl", article.getString("articleUrl"), "source", article.getInt("source"),
                            "readCount", Integer.parseInt(article.getString("readCount")), "isBookmarked", true,
                            "createTime", book.collectedAt.get(id)));
                }
                return page(collected, p);
            case "/weitang/knowledge/doctor/add/collect":
                // The doctor's own article from a link: in no library, collected at once.
                String id = String.valueOf(mNextId++);
                mArticles.add(json("id", id, "library", 0, "doctorId", me.userId, "categoryId", "", "categoryName", "", "title", StandInServer.str(p, "title"),
                        "articleUrl", StandInServer.str(p, "url"), "articleType", "1", "source", 0, "allowShare", 1,
                        "allowFavorite", 1, "readCount", "0", "createdTime", String.valueOf(System.currentTimeMillis())));
                book.collected.add(0, id);
                book.collectedAt.put(id, System.currentTimeMillis());
                return StandInServer.ok().put("domain", json("id", id));
            case "/weitang/knowledge/doctor/list_new":
                // The articles the doctor added.
                List<JSONObject> own = new ArrayList<>();
                for (JSONObject article : mArticles) {
                    if (StandInServer.str(p, "doctorId").equals(article.optString("doctorId"))) {
                        own.add(0, article);
                    }
                }
                return page(own, p);
            case "/weitang/knowledge/detail":
                JSONObject detail = article(StandInServer.str(p, "knowledgeId"));
                if (detail == null) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "文章不存在");
                }
                return StandInServer.ok().put("domain", new JSONObject(detail.toString())
                        .put("isBookmarked", book.collected.contains(detail.getString("id"))));
            case "/weitang/knowledge/add/read/count":
                JSONObject read = article(StandInServer.str(p, "knowledgeId"));
                if (read == null) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "文章不存在");
                }
                read.put("readCount", String.valueOf(Integer.parseInt(read.getString("readCount")) + 1));
                return StandInServer.ok();
            case "/weitang/knowledge/bookmark":
                // POST collects the articles (articleId, a list); DELETE drops one (knowledgeId).
                if (p.containsKey("articleId")) {
                    Object ids = p.get("articleId");
                    JSONArray list = ids instanceof JSONArray ? (JSONArray) ids : new JSONArray().put(String.valueOf(ids));
                    for (int i = 0; i < list.length(); i++) {
                        if (article(list.getString(i)) != null && !book.collected.contains(list.getString(i))) {
                            book.collected.add(0, list.getString(i));
                            book.collectedAt.put(list.getString(i), System.currentTimeMillis());
                        }
                    }
                } else {
                    book.collected.remove(StandInServer.str(p, "knowledgeId"));
                }
                return StandInServer.ok();
            case "/weitang/banners/users":
                JSONObject tags = new JSONObject();
                for (String tag : StandInServer.str(p, "tags").split(",")) {
                    if (!tag.trim().isEmpty()) {
                        tags.put("tag" + tag.trim(), new JSONArray(mBanners.getOrDefault(Integer.parseInt(tag.trim()), new ArrayList<>())));
                    }
                }
                return StandInServer.ok().put("extendedProperties", tags);
            default:
                break;
        }
        if (path.startsWith("/weitang/credits/doctors/flower/fetch_history_record/detail/")) {
            return find(book.flowers, path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.startsWith("/weitang/knowledge/category/")) {
            JSONObject category = category(path.substring(path.lastIndexOf('/') + 1));
            return category == null ? StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "分类不存在")
                    : StandInServer.ok().put("domain", category);
        }
        if (path.startsWith("/weitang/credits/doctors/promotion/")) {
            String type = path.substring(path.lastIndexOf('/') + 1);
            for (Object[] task : TASKS) {
                if (String.valueOf(task[0]).equals(type)) {
                    return StandInServer.ok().put("domain", task(task, me, book, today));
                }
            }
            return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "任务不存在");
        }
        return null;
    }

    private JSONObject statistics(StandInServer.Account me, Book book) throws JSONException {
        // By type, the patients of the services still running, then those of every service.
        Map<Integer, JSONObject> byType = new java.util.TreeMap<>();
        Map<Integer, Set<Long>> current = new LinkedHashMap<>();
        Map<Integer, Set<Long>> total = new LinkedHashMap<>();
        for (JSONObject service : book.services) {
            int type = service.getInt("serviceType");
            if (!byType.containsKey(type)) {
                byType.put(type, json("serviceType", type, "name", service.getString("name"), "color",
                        mColours.computeIfAbsent(type, t -> COLOURS[mColours.size() % COLOURS.length]), "logo", ""));
                current.put(type, new LinkedHashSet<>());
                total.put(type, new LinkedHashSet<>());
            }
            total.get(type).add(service.getLong("patientId"));
            if (!service.has("closedTime")) {
                current.get(type).add(service.getLong("patientId"));
            }
        }
        JSONArray currentStat = new JSONArray();
        JSONArray totalStat = new JSONArray();
        for (Map.Entry<Integer, JSONObject> entry : byType.entrySet()) {
            currentStat.put(new JSONObject(entry.getValue().toString()).put("amount", current.get(entry.getKey()).size()));
            totalStat.put(new JSONObject(entry.getValue().toString()).put("amount", total.get(entry.getKey()).size()));
        }
        // The doctor's patients, as the 患者 tab lists them: those who joined in the last 7 days, by the code, by phone.
        List<JSONObject> patients = mServer.patients.joined(me);
        long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        int recent = 0;
        int byCode = 0;
        int byPhone = 0;
        for (JSONObject patient : patients) {
            recent += patient.optLong("joinedTime") >= weekAgo ? 1 : 0;
            byCode += "code".equals(patient.optString("joinedBy")) ? 1 : 0;
            byPhone += "phone".equals(patient.optString("joinedBy")) ? 1 : 0;
        }
        JSONObject extend = json("patients", String.valueOf(patients.size()), "recentIncrease", String.valueOf(recent),
                "weixinIncrease", String.valueOf(byCode), "phoneIncrease", String.valueOf(byPhone));
        return StandInServer.ok().put("domain", json("extend", extend, "currentServiceStat", currentStat, "totalServiceStat", totalStat));
    }

    private JSONObject patientsOfService(Book book, Map<String, Object> p) throws JSONException {
        String types = "," + StandInServer.str(p, "serviceTypes") + ",";
        String keyword = StandInServer.str(p, "keyword");
        List<JSONObject> patients = new ArrayList<>();
        Set<Long> seen = new LinkedHashSet<>();
        // isClosed 0: only the services still running.
        boolean running = StandInServer.str(p, "isClosed").equals("0");
        for (JSONObject service : book.services) {
            if (types.contains("," + service.getInt("serviceType") + ",") && service.getString("patientName").contains(keyword)
                    && !(running && service.has("closedTime")) && seen.add(service.getLong("patientId"))) {
                patients.add(json("userId", service.getLong("patientId"), "id", String.valueOf(service.getLong("patientId")),
                        "name", service.getString("patientName")));
            }
        }
        return page(patients, p);
    }

    private List<JSONObject> bills(Book book) throws JSONException {
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject service : inYuan(book)) {
            bills.add(json("id", service.getInt("id"), "serviceId", service.getInt("id"), "amount", service.getInt("amount"),
                    "totalAmount", service.getInt("amount"), "name", service.getString("name"), "patientId", service.getLong("patientId"),
                    "patientName", service.getString("patientName"), "operationType", 1, "createTime", service.getLong("createTime")));
        }
        return bills;
    }

    /** The doctors by flowers received this week, most first. */
    private JSONObject flowerRank(Map<String, Object> p) throws JSONException {
        List<JSONObject> rank = new ArrayList<>();
        for (Map.Entry<StandInServer.Account, Book> entry : mBooks.entrySet()) {
            int week = sum(entry.getValue().flowers, weekStart());
            if (week > 0) {
                JSONObject profile = entry.getKey().profile;
                rank.add(json("userId", entry.getKey().userId, "name", profile.optString("name"), "avatar", profile.optString("avatar"),
                        "role", profile.optInt("role", 1), "amount", week));
            }
        }
        rank.sort((a, b) -> b.optInt("amount") - a.optInt("amount"));
        return page(rank, p);
    }

    private JSONObject task(Object[] task, StandInServer.Account me, Book book, String today) throws JSONException {
        int type = (Integer) task[0];
        boolean done = type == 26 ? today.equals(book.signedInOn) : type == 12 && me.profile.optInt("certificated") == 1;
        return json("id", type, "type", type, "displayGroupId", task[1], "displayGroupName", task[2], "name", task[3],
                "awardAmount", task[4], "isCompleted", done, "completeStatus", done ? "已完成" : "未完成",
                "descriptionList", new JSONArray().put(task[3] + "，可得" + task[4] + "积分"));
    }

    private JSONObject categories(int library) throws JSONException {
        return StandInServer.list(new JSONArray(new ArrayList<>(categoriesOf(l -> l == library).values())));
    }

    /** The categories of the libraries' articles that the test accepts, by id, each with its article count. */
    private Map<String, JSONObject> categoriesOf(java.util.function.IntPredicate library) throws JSONException {
        Map<String, JSONObject> categories = new LinkedHashMap<>();
        for (JSONObject article : mArticles) {
            if (library.test(article.getInt("library"))) {
                String id = article.getString("categoryId");
                if (!categories.containsKey(id)) {
                    categories.put(id, json("id", id, "name", article.getString("categoryName"), "articleCount", "0", "articleType", 1));
                }
                JSONObject category = categories.get(id);
                category.put("articleCount", String.valueOf(Integer.parseInt(category.getString("articleCount")) + 1));
            }
        }
        return categories;
    }

    /** The category of that id, as the libraries' articles give it (null when no article is in it). */
    private JSONObject category(String id) throws JSONException {
        return categoriesOf(l -> l != 0).get(id);
    }

    private JSONObject articles(Map<String, Object> p, String categoryId, int library) throws JSONException {
        String keyword = StandInServer.str(p, "keyword");
        List<JSONObject> found = new ArrayList<>();
        for (int i = mArticles.size() - 1; i >= 0; i--) {
            JSONObject article = mArticles.get(i);
            if ((categoryId.isEmpty() || categoryId.equals(article.getString("categoryId")))
                    && (library == 0 || library == article.getInt("library")) && article.getString("title").contains(keyword)) {
                found.add(article);
            }
        }
        return page(found, p);
    }

    private JSONObject article(String id) throws JSONException {
        for (JSONObject article : mArticles) {
            if (article.getString("id").equals(id)) {
                return article;
            }
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> records, String id) throws JSONException {
        for (JSONObject record : records) {
            if (record.optString("id").equals(id)) {
                return StandInServer.ok().put("domain", record);
            }
        }
        return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "记录不存在");
    }

    /** A page (start, limit; limit 0 or less for all) of the items, as a list answer. */
    static JSONObject page(List<JSONObject> all, Map<String, Object> p) {
        int start = StandInServer.num(p, "start", 0);
        int limit = StandInServer.num(p, "limit", 20);
        JSONArray array = new JSONArray();
        for (int i = start; i < all.size() && (limit <= 0 || array.length() < limit); i++) {
            array.put(all.get(i));
        }
        return StandInServer.list(array);
    }

    /** The sum of the records' amounts since the given time (milliseconds). */
    private static int sum(List<JSONObject> records, long since) {
        int sum = 0;
        for (JSONObject record : records) {
            sum += record.optLong("createTime") >= since ? record.optInt("amount") : 0;
        }
        return sum;
    }

    /** Monday 00:00 of this week. */
    private static long weekStart() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            try {
                json.put((String) pairs[i], pairs[i + 1]);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }
}
