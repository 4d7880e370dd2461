package com.mirevio.byb.physician.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (/weitang/... under PDApplication.getNewApiBaseRequestPath()), for
 * tests and the start command only: a JDK HTTP server on 127.0.0.1 whose state (accounts, codes,
 * profiles, conversations, pictures) lives in memory and is built from the requests it gets. It
 * answers in the JSON the app parses: {"status":0,"messageToUser":"","domain":{...}} or
 * {"status":0,"itemList":[...]}; status 0 is success. A verification code is not sent by SMS: it is
 * kept here, and {@link #lastCode()} tells it (the phone of the tester).
 */
public class StandInServer {

    public static final int STATUS_OK = 0;
    public static final int STATUS_WRONG_INPUT = 400001;
    public static final int STATUS_NOT_SIGNED_IN = 401003;
    public static final int STATUS_NOT_FOUND = 404001;

    /** A doctor's account and profile. */
    static class Account {
        long userId;
        String password;
        String accessId = UUID.randomUUID().toString().replace("-", "");
        String accessKey = UUID.randomUUID().toString().replace("-", "");
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        JSONObject profile = new JSONObject();
        List<JSONObject> threads = new ArrayList<>();
        int notices;
        List<JSONObject> quickReplies = new ArrayList<>();
    }

    private final HttpServer mServer;
    private final Map<String, Account> mAccountsByPhone = new LinkedHashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, byte[]> mPictures = new HashMap<>();
    private final String[] mDepartments = {"内分泌科", "内科", "外科", "儿科", "眼科", "肾内科", "心内科", "全科"};
    /**
     * The server's dictionary, rows of category, key, value: the roles (category 1) and each role's
     * titles (categories 28 to 33), the default messages a doctor may pick (category 35) and the
     * font sizes (category 2, keyed by the index the app saves as its text size); the patients' details
     * the patient screens show and offer: exercise levels (8), diabetes types (9 for the community, 10,
     * and 11 without the pregnancy type for men), gender (13), onset (14, 15), family history (17,
     * keyed by generation), labour intensity (19), alcohol (21), management style (36, keyed by its
     * bit), hospital grades (37, short 38), the dose times of a drug plan (40, of an insulin pump 41),
     * past illnesses (42), pump brands (43, keyed by the name, which the app keeps and shows as
     * picked), pump needles (44), comorbidities (46), complications (48).
     */
    private final String[][] mDictionary = {
            {"1", "1", "医生"}, {"1", "2", "营养师"}, {"1", "3", "公共卫生"}, {"1", "4", "心理咨询师"}, {"1", "5", "运动指导师"}, {"1", "6", "护士"},
            {"28", "1", "主任医师"}, {"28", "2", "副主任医师"}, {"28", "3", "主治医师"}, {"28", "4", "住院医师"},
            {"29", "1", "主任营养师"}, {"29", "2", "营养师"}, {"30", "1", "主任医师"}, {"30", "2", "医师"},
            {"31", "1", "心理咨询师"}, {"32", "1", "运动指导师"}, {"33", "1", "主任护师"}, {"33", "2", "护师"},
            {"35", "1", "有问题随时联系我"}, {"35", "2", "按时测血糖，规律用药"},
            {"2", "0", "最小"}, {"2", "1", "小"}, {"2", "2", "标准"}, {"2", "3", "大"}, {"2", "4", "最大"},
            {"8", "1", "弱(太极拳、家务活动、自行车、步行、慢跑)"}, {"8", "2", "中等(羽毛球、快跑、乒乓球、游泳)"}, {"8", "3", "强(跳有氧操、中长跑、足球、跳绳)"},
            {"9", "1", "1型"}, {"9", "2", "2型"}, {"9", "3", "妊娠型"}, {"9", "4", "特殊型"}, {"9", "5", "糖前型"}, {"9", "6", "不知道"},
            {"10", "1", "1型"}, {"10", "2", "2型"}, {"10", "3", "妊娠型"}, {"10", "4", "特殊型"}, {"10", "5", "糖前型"}, {"10", "6", "不知道"},
            {"11", "1", "1型"}, {"11", "2", "2型"}, {"11", "4", "特殊型"}, {"11", "5", "糖前型"}, {"11", "6", "不知道"},
            {"13", "1", "男"}, {"13", "2", "女"}, {"14", "1", "急性"}, {"14", "2", "慢性"},
            {"15", "1", "口干"}, {"15", "2", "多饮"}, {"15", "3", "多尿"}, {"15", "4", "多食"}, {"15", "5", "消瘦"}, {"15", "6", "饥饿"}, {"15", "7", "手抖"},
            {"15", "8", "乏力"}, {"15", "9", "皮肤感染"}, {"15", "10", "手足麻木"}, {"15", "11", "足部溃疡"}, {"15", "12", "视力减退"}, {"15", "13", "泡沫尿"}, {"15", "14", "浮肿"},
            {"17", "-2", "上二代"}, {"17", "-1", "上一代"}, {"17", "0", "同代"}, {"17", "1", "下一代"}, {"17", "2", "下二代"},
            {"19", "1", "轻体力劳动"}, {"19", "2", "中体力劳动"}, {"19", "3", "重体力劳动"},
            {"21", "1", "白酒"}, {"21", "2", "红酒"}, {"21", "3", "啤酒"}, {"21", "4", "黄酒"}, {"21", "5", "其他"},
            {"36", "1", "胰岛素针"}, {"36", "2", "口服药"}, {"36", "4", "胰岛素泵"}, {"36", "8", "运动"}, {"36", "16", "其他药物"},
            {"37", "1", "三级甲等"}, {"37", "2", "三级乙等"}, {"37", "3", "二级甲等"}, {"37", "4", "二级乙等"}, {"37", "5", "一级"},
            {"38", "1", "三甲"}, {"38", "2", "三乙"}, {"38", "3", "二甲"}, {"38", "4", "二乙"}, {"38", "5", "一级"},
            {"40", "1", "07:00"}, {"40", "2", "11:00"}, {"40", "3", "17:00"}, {"40", "4", "21:00"},
            {"41", "1", "07:00"}, {"41", "2", "11:00"}, {"41", "3", "17:00"},
            {"42", "1", "高血压"}, {"42", "2", "冠心病"}, {"42", "3", "脑卒中"}, {"42", "4", "肾病"}, {"42", "5", "肝病"}, {"42", "6", "手术史"},
            {"43", "美敦力", "美敦力"}, {"43", "罗氏", "罗氏"}, {"43", "其他", "其他"}, {"44", "1", "钢针"}, {"44", "2", "软针"},
            {"46", "1", "高血压"}, {"46", "2", "血脂异常"}, {"46", "3", "冠心病"}, {"46", "4", "脂肪肝"}, {"46", "5", "高尿酸血症"}, {"46", "6", "肥胖"},
            {"48", "0", "视网膜病变"}, {"48", "1", "肾病"}, {"48", "2", "神经病变"}, {"48", "3", "皮肤病变"}, {"48", "4", "冠心病"}, {"48", "5", "高血压"},
            {"48", "6", "脑血管病变"}, {"48", "7", "肥胖"}, {"48", "8", "颈动脉"}, {"48", "9", "双下肢动脉病变"}, {"48", "10", "脂肪肝"}, {"48", "11", "胆石症"},
            {"48", "12", "胆囊炎"}, {"48", "13", "高尿酸血症"}, {"48", "14", "糖尿病足"}, {"48", "15", "周围血管病变"}, {"48", "16", "甲状腺"},
            {"48", "17", "酮症酸中毒"}, {"48", "18", "尿酮"}};
    private final Random mRandom = new Random();
    final AccountApi mAccountApi = new AccountApi(this);
    private long mNextUserId = 100001;
    private int mNextQuickReplyId = 1;
    /** Each patient's blood-sugar targets, newest first. */
    private final Map<String, List<JSONObject>> mTargets = new HashMap<>();
    /** The newest app build published for the update check; none until {@link #publishVersion}. */
    private JSONObject mLatestVersion = new JSONObject();
    /** The campaign splashes the administrators published, in the order published. */
    private final JSONArray mSplashes = new JSONArray();
    private String mLastCode;
    /** The chat part: the patients' profiles (one a patient, whichever part came to know the patient). */
    final ChatApi mChat = new ChatApi(this);
    /** The chat's further part: the patients' aliases, the services a doctor closes. */
    final ChatMoreApi chatMore = new ChatMoreApi(this);
    /** The patients part: the patients the server knows, each doctor's patients and groups. */
    public final PatientsApi patients = new PatientsApi(this);
    /** The workbench part: services, flowers, bills, points, tasks and the knowledge library. */
    public final WorkbenchApi workbench = new WorkbenchApi(this);
    private final MassApi mMass = new MassApi(this);
    /** The records part: what the patients' own apps upload. */
    public final RecordsApi records = new RecordsApi(this);
    private final ServicesApi mServices = new ServicesApi(workbench);
    /** The food library part: food categories, foods and their recipes. */
    public final FoodApi foods = new FoodApi(this);
    /** The community part: posts, comments, topics, follows, private messages. */
    public final SocialApi social = new SocialApi(this);
    /** The doctors' public pages: profile, published services, reviews. */
    public final DoctorHomeApi doctorHome = new DoctorHomeApi(this, mServices);

    /** The chat socket the app's ChatSocketService opens. */
    private final ImSocket mSocket = new ImSocket(this::doctorSigning);

    public StandInServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    public StandInServer start() {
        mServer.start();
        mSocket.begin();
        return this;
    }

    /**
     * Stops answering: no new connections; the requests on the open ones are answered first (within
     * a second), then those are closed. The open chat sockets are closed (going away).
     */
    public void stop() {
        mServer.stop(1);
        mSocket.end();
    }

    /**
     * http://127.0.0.1:port of the chat socket, as a tester types it on the debug screen (the app
     * opens ws://127.0.0.1:port/weitang/im-websocket).
     */
    public String socketUrl() {
        return "http://127.0.0.1:" + mSocket.getPort();
    }

    /** The user id of the doctor a request's "BYBE accessId:signature" signs for, or null. */
    private synchronized Long doctorSigning(String authorization) {
        for (Account account : mAccountsByPhone.values()) {
            if (authorization != null && authorization.startsWith("BYBE " + account.accessId + ":")) {
                return account.userId;
            }
        }
        return null;
    }

    /** http://127.0.0.1:port, the value of the preference setting_preference/NewApiBaseRequestPath. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    Account account(String phone) {
        return mAccountsByPhone.get(phone);
    }

    /** The doctor's account of that user id, or null. */
    Account accountById(long userId) {
        for (Account account : mAccountsByPhone.values()) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** The targets doctors set for a patient, newest first (null if none). */
    List<JSONObject> targets(String patientId) {
        return mTargets.get(patientId);
    }

    /** The last verification code this server issued. */
    public synchronized String lastCode() {
        return mLastCode;
    }

    /**
     * A patient writes to a doctor: the conversation with that patient is created or moved to the
     * top, with the message as its last content and one more unread message.
     */
    public synchronized void patientSays(String doctorPhone, long patientId, String patientName, String content) {
        Account account = mAccountsByPhone.get(doctorPhone);
        String threadId = Math.min(account.userId, patientId) + "_" + Math.max(account.userId, patientId);
        JSONObject thread = findThread(account, threadId);
        if (thread == null) {
            thread = new JSONObject();
            put(thread, "threadId", threadId);
            put(thread, "withId", patientId);
            put(thread, "name", patientName);
            put(thread, "type", 0);
            put(thread, "marked", 0);
            put(thread, "unread", 0);
        } else {
            account.threads.remove(thread);
        }
        put(thread, "content", content);
        put(thread, "unread", thread.optInt("unread") + 1);
        put(thread, "lastMsgTs", System.currentTimeMillis());
        account.threads.add(0, thread);
        mChat.patientSays(account.userId, threadId, patientId, patientName, content);
        // The doctor's open chat sockets hear of the new message.
        mSocket.push(account.userId, thread.toString());
    }

    /** A patient who wrote to the doctor sends a picture in their conversation. */
    public synchronized void patientSendsPicture(String doctorPhone, long patientId, String patientName, byte[] picture) throws JSONException {
        Account account = mAccountsByPhone.get(doctorPhone);
        String threadId = Math.min(account.userId, patientId) + "_" + Math.max(account.userId, patientId);
        mChat.patientSendsPicture(account.userId, threadId, patientId, patientName, keepPicture(picture));
    }

    /**
     * The server puts a card in a doctor's conversation with a patient: one the patient's app sends
     * (fromPatient: a blood-sugar warning, 14; a target application, 11) or one it sends for the
     * doctor (a drug or sport plan, 18), with its message type and JSON.
     */
    public synchronized void conversationCard(String doctorPhone, long patientId, boolean fromPatient, int msgType, String msg) {
        Account account = mAccountsByPhone.get(doctorPhone);
        mChat.card(account.userId, Math.min(account.userId, patientId) + "_" + Math.max(account.userId, patientId),
                patientId, fromPatient, msgType, msg);
    }

    /** A patient writes in the service group of that name, which holds the doctor (made the first time). */
    public synchronized void patientSaysInGroup(String doctorPhone, String groupName, long patientId, String patientName,
                                                String content) throws JSONException {
        Account account = mAccountsByPhone.get(doctorPhone);
        chatMore.groupMessage(account, chatMore.group(account, groupName, 2, 0), patientId, patientName, content);
    }

    /** A patient of a service group writes to the doctor alone, in their own thread of the group. */
    public synchronized void patientSaysInGroupToDoctor(String doctorPhone, long patientId, String patientName,
                                                        String content) throws JSONException {
        Account account = mAccountsByPhone.get(doctorPhone);
        mChat.know(patientId, patientName);
        chatMore.groupMessage(account, chatMore.group(account, patientName, 1, patientId), patientId, patientName, content);
    }

    /**
     * The administrators publish a campaign splash: its theme, picture (uploaded here and served for
     * every screen size), the address a tap opens, and the window it shows in (from and to, seconds
     * since 1970).
     */
    public synchronized void publishSplash(String theme, byte[] picture, String url, long from, long to) {
        String name = UUID.randomUUID() + ".png";
        mPictures.put(name, picture);
        JSONObject splash = new JSONObject();
        put(splash, "id", mSplashes.length() + 1);
        put(splash, "theme", theme);
        put(splash, "picture", baseUrl() + "/pictures/" + name);
        put(splash, "bigPicture", baseUrl() + "/pictures/" + name);
        put(splash, "url", url);
        put(splash, "from", from);
        put(splash, "to", to);
        mSplashes.put(splash);
    }

    /**
     * The administrators give a kind of service (serviceType) a chat function: {"id", "name"}, with
     * "webView" {"title", "url"} for a web page, or "phoneCare" {"totalTimes", "duration"} for phone
     * call-backs. A patient who bought such a service gets it in the chat's panel.
     */
    public synchronized void serviceOffers(int serviceType, JSONObject function) {
        mChat.offers(serviceType, function);
    }

    /**
     * The administrators publish the guide of a kind of service (serviceType): its page, served here
     * at /services/guide; its address goes with the details of each service of that kind.
     */
    public synchronized void publishServiceGuide(int serviceType, String page) {
        mServices.guide(serviceType, baseUrl() + "/services/guide?serviceType=" + serviceType, page);
    }

    /** The address of the guide published for a kind of service ("" if none). */
    String serviceGuide(int serviceType) {
        return mServices.guideUrl(serviceType);
    }

    /** The administrators publish a service phrase (its text) in a category (catType, catName). */
    public synchronized void publishServicePhrase(int catType, String catName, String msgText) throws JSONException {
        mChat.phrase(catType, catName, msgText);
    }

    /** The patient reads, in the patient app, an article (its id) the doctor sent. */
    public synchronized void patientReadsArticle(String doctorPhone, long patientId, String articleId) throws JSONException {
        mChat.patientReads(mAccountsByPhone.get(doctorPhone).userId, patientId, articleId);
    }

    /** The administrators put goods on sale in the mall (prices in yuan). */
    public synchronized void publishGoods(String title, String subject, double salePrice, double marketPrice) throws JSONException {
        mChat.goods(title, subject, salePrice, marketPrice);
    }

    /**
     * The administrators publish a blood-sugar monitoring plan: its name, tips, advice and points
     * ({"x": day 1-7, "y": the time of day}).
     */
    public synchronized void publishMonitorPlan(String name, String tips, String advice, JSONArray points) throws JSONException {
        chatMore.publishMonitorPlan(name, tips, advice, points);
    }

    /** The server sends a doctor a private letter (its type, title, text and link, "" for none). */
    public synchronized void sendLetter(String doctorPhone, int type, String title, String alert, String url) throws JSONException {
        mAccountApi.letter(mAccountsByPhone.get(doctorPhone), type, title, alert, url);
    }

    /**
     * The administrators set up a private service of the doctor, which the doctor gives patients
     * (its service type, name and days).
     */
    public synchronized void publishPrivateService(String doctorPhone, int serviceType, String serviceName, int days) throws JSONException {
        mAccountApi.privateService(mAccountsByPhone.get(doctorPhone), serviceType, serviceName, days);
    }

    /** A patient fills in fields of the profile in the patient app (birthday in ms, gender...). */
    public synchronized void patientFillsProfile(long patientId, JSONObject fields) throws JSONException {
        mChat.fillIn(patientId, fields);
    }

    /** The name of a patient the server knows (registered or writing to a doctor), else "". */
    String patientName(long patientId) {
        String name = patients.name(patientId);
        return name.isEmpty() ? mChat.name(patientId) : name;
    }

    /** The server sends a doctor a system notice (its type, title, text and link, "" for none). */
    public synchronized void sendNotice(String doctorPhone, int type, String title, String alert, String url) throws JSONException {
        mAccountApi.notice(mAccountsByPhone.get(doctorPhone), type, title, alert, 0, url);
    }

    /** The server sends a doctor a notice of an article (type 5): a tap opens the article of that id. */
    public synchronized void sendArticleNotice(String doctorPhone, String title, String alert, String articleId) throws JSONException {
        mAccountApi.notice(mAccountsByPhone.get(doctorPhone), 5, title, alert, Integer.parseInt(articleId), "");
    }

    /**
     * An in-app shop page places an order for the doctor (its title and total in yuan), as the page's
     * own requests do; answers the order's id, which the page then hands to the app to pay.
     */
    public synchronized int shopOrder(String doctorPhone, String title, double totalPayee) throws JSONException {
        return mServices.shopOrder(mAccountsByPhone.get(doctorPhone), title, totalPayee);
    }

    /** A shop order with the payment charges asked for it (null if none has the id). */
    public synchronized JSONObject shopOrder(int id) {
        return mServices.shopOrder(id);
    }

    /** An administrator approves a doctor's certificate: the doctor is certified. */
    public synchronized void certify(String doctorPhone) throws JSONException {
        mAccountsByPhone.get(doctorPhone).profile.put("certificated", 1);
    }

    /** The doctor's applications for printed QR cards (amount, address), in the order made. */
    public synchronized List<JSONObject> cardApplications(String doctorPhone) {
        return mAccountApi.cardApplications(mAccountsByPhone.get(doctorPhone));
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pictures/")) {
            // The uploaded pictures, at the address the upload answered with.
            byte[] picture;
            synchronized (this) {
                picture = mPictures.get(path.substring("/pictures/".length()));
            }
            exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture == null ? new byte[0] : picture);
            }
            return;
        }
        if (path.equals("/knowledge/page") || path.equals("/services/guide")) {
            // The articles' pages, at the address the article detail gives; the services' guides.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String page = path.equals("/services/guide") ? mServices.guidePage(baseUrl() + path + "?" + query)
                    : workbench.page(query.replaceAll("^.*\\bid=([^&]*).*$", "$1"));
            byte[] html = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
            return;
        }
        JSONObject answer;
        try {
            Map<String, Object> params = readParams(exchange);
            synchronized (this) {
                answer = route(exchange.getRequestURI().getPath(), params, currentAccount(exchange));
            }
        } catch (Exception e) {
            answer = fail(STATUS_WRONG_INPUT, String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Publishes a build (versionCode, versionName, remark, path, forceUpdate) to the update check. */
    public void publishVersion(JSONObject version) {
        mLatestVersion = version;
    }

    /** A part of the stand-in: its answer to a signed-in request, or null when the path is not its own. */
    interface Part {
        JSONObject route(String path, Map<String, Object> p, Account me) throws JSONException;
    }

    private JSONObject route(String path, Map<String, Object> p, Account me) throws JSONException {
        switch (path) {
            case "/weitang/admins/flash/fetch":
                return list(mSplashes);
            case "/weitang/account/verification_code":
                return verificationCode(p);
            case "/weitang/account/register":
                return register(p);
            case "/weitang/account/login":
                return login(p);
            case "/weitang/users/public/recover_password":
                return recoverPassword(p);
            case "/weitang/hospitals/public/department":
                return departments();
            case "/weitang/dictionary/batchFetch":
                return dictionary(str(p, "cateIds"));
            case "/weitang/users/public/check_update":
                return ok().put("domain", mLatestVersion);
            default:
                break;
        }
        if (me == null) {
            return fail(STATUS_NOT_SIGNED_IN, "登录过期,请重新登录");
        }
        for (Part part : new Part[]{records, mChat, chatMore, mAccountApi, patients, mServices, workbench, mMass, foods, social, doctorHome}) {
            JSONObject answer = part.route(path, p, me);
            if (answer != null) {
                return answer;
            }
        }
        switch (path) {
            case "/weitang/doctors/profile":
                return ok().put("domain", me.profile);
            case "/weitang/doctors/update_profile":
                for (Map.Entry<String, Object> entry : p.entrySet()) {
                    if (!(entry.getValue() instanceof byte[])) {
                        me.profile.put(entry.getKey(), entry.getValue());
                    }
                }
                return ok();
            case "/weitang/public/picture/upload":
                return upload(p, me);
            case "/weitang/chat/new/message/thread/list":
                return threadList(me, p);
            case "/weitang/messages/doctor/thread/mark":
            case "/weitang/messages/doctor/thread/unMark":
                return mark(me, str(p, "threadId"), path.endsWith("/mark"));
            case "/weitang/notices/users/unread":
                return ok().put("extendedProperties", new JSONObject().put("number", me.notices));
            case "/weitang/notices/users/mark_read":
            case "/weitang/users/mark_notice_is_read":
                me.notices = Math.max(0, me.notices - 1);
                return ok();
            default:
                break;
        }
        if (path.equals("/weitang/users/change_password")) {
            // The app sends both passwords URL-encoded.
            try {
                if (!me.password.equals(URLDecoder.decode(str(p, "oldPassword"), "UTF-8"))) {
                    return fail(STATUS_WRONG_INPUT, "原密码错误");
                }
                me.password = URLDecoder.decode(str(p, "password"), "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return ok();
        }
        if (path.startsWith("/weitang/manager_goals/doctors/update/")) {
            return updateTarget(me, path.substring("/weitang/manager_goals/doctors/update/".length()), p);
        }
        if (path.equals("/weitang/bloodsugar/doctors/patients/record/last")) {
            List<JSONObject> targets = mTargets.get(str(p, "userId"));
            // A patient no doctor set targets for: the patient's record, with no values yet.
            return ok().put("domain", targets != null ? targets.get(0) : new JSONObject().put("userId", Long.parseLong(str(p, "userId")))
                    .put("diabetesType", 0).put("fromTime", "").put("toTime", ""));
        }
        if (path.equals("/weitang/bloodsugar/doctors/patients/history_records")) {
            List<JSONObject> targets = mTargets.get(str(p, "userId"));
            JSONArray array = new JSONArray();
            int start = num(p, "start", 0);
            for (int i = start; targets != null && i < targets.size() && array.length() < num(p, "limit", 20); i++) {
                array.put(targets.get(i));
            }
            return list(array);
        }
        if (path.startsWith("/weitang/user_define_words/doctors/")) {
            return quickReplies(me, path.substring("/weitang/user_define_words/doctors/".length()), p);
        }
        Matcher m = Pattern.compile("/weitang/chat/new/message/public/markMessageThread/([^/]+)/([01])").matcher(path);
        if (m.matches()) {
            return mark(me, m.group(1), "1".equals(m.group(2)));
        }
        m = Pattern.compile("/weitang/messages/doctor/message/unread/([^/]+)").matcher(path);
        if (m.matches()) {
            JSONObject thread = findThread(me, m.group(1));
            if (thread == null) {
                return fail(STATUS_NOT_FOUND, "会话不存在");
            }
            thread.put("unread", Math.max(1, thread.optInt("unread")));
            return ok();
        }
        return fail(STATUS_NOT_FOUND, "no such api: " + path);
    }

    // ------------------------------------------------------------------ account

    private JSONObject verificationCode(Map<String, Object> p) {
        String deviceId = str(p, "deviceId");
        if (deviceId.isEmpty()) {
            return fail(STATUS_WRONG_INPUT, "设备号不能为空");
        }
        mLastCode = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mLastCode, deviceId);
        return ok();
    }

    private JSONObject register(Map<String, Object> p) throws JSONException {
        String phone = str(p, "phoneNum");
        if (mCodes.remove(str(p, "verificationCode")) == null) {
            return fail(STATUS_WRONG_INPUT, "验证码错误");
        }
        if (mAccountsByPhone.containsKey(phone)) {
            return fail(STATUS_WRONG_INPUT, "该手机号已注册");
        }
        Account account = new Account();
        account.userId = mNextUserId++;
        account.password = str(p, "password");
        // No role until the profile is completed: the app then asks for it.
        account.profile.put("userId", account.userId).put("mobile", phone).put("name", "")
                .put("certificated", 0).put("isOnline", 0)
                .put("doctorNo", String.valueOf(account.userId));
        mAccountsByPhone.put(phone, account);
        return signedIn(account);
    }

    private JSONObject login(Map<String, Object> p) throws JSONException {
        Account account = mAccountsByPhone.get(str(p, "phoneNum"));
        if (account == null || !account.password.equals(str(p, "password"))) {
            return fail(STATUS_WRONG_INPUT, "手机号或密码错误");
        }
        return signedIn(account);
    }

    private JSONObject recoverPassword(Map<String, Object> p) {
        Account account = mAccountsByPhone.get(str(p, "mobile"));
        if (account == null) {
            return fail(STATUS_WRONG_INPUT, "该手机号未注册");
        }
        if (mCodes.remove(str(p, "verificationCode")) == null) {
            return fail(STATUS_WRONG_INPUT, "验证码错误");
        }
        account.password = str(p, "password");
        return ok();
    }

    /** The login answer: legacy session, new-API access id and key, and the doctor's profile. */
    private JSONObject signedIn(Account account) throws JSONException {
        account.profile.put("lastLoginTimestamp", String.valueOf(System.currentTimeMillis()));
        JSONObject domain = new JSONObject()
                .put("legacy", new JSONObject().put("userRole", 1).put("userId", String.valueOf(account.userId))
                        .put("sessionId", account.sessionId))
                .put("new", new JSONObject().put("accessId", account.accessId).put("accessKey", account.accessKey))
                .put("user", account.profile);
        return ok().put("domain", domain);
    }

    /** The account of "Authorization: BYBE accessId:signature", or of the session id. */
    private Account currentAccount(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String session = exchange.getRequestHeaders().getFirst("sessionid");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        for (Account account : mAccountsByPhone.values()) {
            if (auth != null && auth.startsWith("BYBE " + account.accessId + ":")
                    || account.sessionId.equals(session)
                    || cookie != null && cookie.contains(account.sessionId)) {
                return account;
            }
        }
        return null;
    }

    /** The rows of the given categories (comma-separated), or all of them without any. */
    private JSONObject dictionary(String cateIds) throws JSONException {
        List<String> wanted = Arrays.asList(cateIds.split(","));
        JSONArray array = new JSONArray();
        for (int i = 0; i < mDictionary.length; i++) {
            String[] row = mDictionary[i];
            if (cateIds.isEmpty() || wanted.contains(row[0])) {
                array.put(new JSONObject().put("id", i + 1).put("cateId", row[0]).put("dictKey", row[1])
                        .put("dictValue", row[2]).put("parentId", 0).put("inUse", 1).put("seq", i + 1));
            }
        }
        return list(array);
    }

    private JSONObject departments() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < mDepartments.length; i++) {
            array.put(new JSONObject().put("id", i + 1).put("name", mDepartments[i]));
        }
        return list(array);
    }

    /** A picture; an avatar (type 1) or a practising certificate (type 3) becomes the doctor's own. */
    private JSONObject upload(Map<String, Object> p, Account me) throws JSONException {
        Object file = p.get("file");
        if (!(file instanceof byte[])) {
            return fail(STATUS_WRONG_INPUT, "图片不能为空");
        }
        String url = keepPicture((byte[]) file);
        if (str(p, "type").equals("1") || str(p, "type").equals("3")) {
            me.profile.put(str(p, "type").equals("1") ? "avatar" : "ppcCodePicture", url);
        }
        return ok().put("domain", new JSONObject().put("url", url));
    }

    /** Keeps an uploaded picture; answers the address it is served at. */
    String keepPicture(byte[] picture) {
        String name = UUID.randomUUID() + ".jpg";
        mPictures.put(name, picture);
        return baseUrl() + "/pictures/" + name;
    }

    // ------------------------------------------------------------------ conversations

    private JSONObject threadList(Account me, Map<String, Object> p) {
        String keyword = str(p, "keyword");
        int start = num(p, "start", 0);
        int limit = num(p, "limit", 20);
        JSONArray array = new JSONArray();
        int index = 0;
        for (JSONObject thread : me.threads) {
            if (!keyword.isEmpty() && !thread.optString("name").contains(keyword)
                    && !thread.optString("content").contains(keyword)) {
                continue;
            }
            if (index >= start && (limit <= 0 || array.length() < limit)) {
                array.put(thread);
            }
            index++;
        }
        return list(array);
    }

    private JSONObject mark(Account me, String threadId, boolean marked) {
        JSONObject thread = findThread(me, threadId);
        if (thread == null) {
            return fail(STATUS_NOT_FOUND, "会话不存在");
        }
        put(thread, "marked", marked ? 1 : 0);
        return ok();
    }

    private JSONObject findThread(Account account, String threadId) {
        for (JSONObject thread : account.threads) {
            if (thread.optString("threadId").equals(threadId)) {
                return thread;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ blood-sugar targets

    /** A doctor sets a patient's targets: a new record from today on; the previous one ends today. */
    private JSONObject updateTarget(Account me, String patientId, Map<String, Object> p) throws JSONException {
        List<JSONObject> targets = mTargets.get(patientId);
        if (targets == null) {
            targets = new ArrayList<>();
            mTargets.put(patientId, targets);
        }
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JSONObject previous = targets.isEmpty() ? null : targets.get(0);
        if (previous != null) {
            previous.put("toTime", today);
        }
        JSONObject target = new JSONObject().put("id", targets.size() + 1).put("userId", Long.parseLong(patientId))
                .put("beforeMeal", str(p, "FBGHigh")).put("afterMeal", str(p, "NFBGHigh"))
                .put("lowLimit", str(p, "glucopeniaLow")).put("hba1c", str(p, "HbA1cLow"))
                .put("oneHourAfterMeal", str(p, "NFBGOneHour")).put("assignName", str(p, "assignName"))
                .put("doctorName", me.profile.optString("name")).put("avatar", me.profile.optString("avatar"))
                .put("doctorId", me.userId).put("fromTime", today).put("toTime", "")
                .put("createTime", String.valueOf(System.currentTimeMillis()))
                .put("diabetesType", p.containsKey("diabetesType") ? num(p, "diabetesType", 0)
                        : previous == null ? 0 : previous.optInt("diabetesType"));
        if (previous != null) {
            // A goal the doctor did not send this time (one changed goal at a time) keeps its value.
            for (String[] field : new String[][]{{"beforeMeal", "FBGHigh"}, {"afterMeal", "NFBGHigh"}, {"lowLimit", "glucopeniaLow"},
                    {"hba1c", "HbA1cLow"}, {"oneHourAfterMeal", "NFBGOneHour"}}) {
                if (!p.containsKey(field[1])) {
                    target.put(field[0], previous.opt(field[0]));
                }
            }
        }
        targets.add(0, target);
        return ok();
    }

    // ------------------------------------------------------------------ quick replies

    /** The doctor's own quick replies: list (paged), add (answers the new id), modify, delete. */
    private JSONObject quickReplies(Account me, String action, Map<String, Object> p) throws JSONException {
        int id = num(p, "id", 0);
        JSONObject reply = null;
        for (JSONObject item : me.quickReplies) {
            if (item.getInt("id") == id) {
                reply = item;
            }
        }
        switch (action) {
            case "list":
                int start = num(p, "start", 0);
                int limit = num(p, "limit", 20);
                JSONArray array = new JSONArray();
                for (int i = start; i < me.quickReplies.size() && (limit <= 0 || array.length() < limit); i++) {
                    array.put(me.quickReplies.get(i));
                }
                return list(array);
            case "add":
                if (str(p, "msg").isEmpty()) {
                    return fail(STATUS_WRONG_INPUT, "请输入常用语");
                }
                reply = new JSONObject().put("id", mNextQuickReplyId++).put("msg", str(p, "msg"));
                me.quickReplies.add(reply);
                return ok().put("domain", reply.getInt("id"));
            case "modify":
            case "delete":
                if (reply == null) {
                    return fail(STATUS_NOT_FOUND, "常用语不存在");
                }
                if (action.equals("delete")) {
                    me.quickReplies.remove(reply);
                } else {
                    reply.put("msg", str(p, "msg"));
                }
                return ok();
            default:
                return fail(STATUS_NOT_FOUND, "no such api: " + action);
        }
    }

    // ------------------------------------------------------------------ request and answer

    /** Query string, then the body: JSON (a list goes under "list"), form or multipart (a file part gives its bytes). */
    static Map<String, Object> readParams(HttpExchange exchange) throws IOException, JSONException {
        Map<String, Object> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        } else if (text.startsWith("[")) {
            // A list of records, as the app PUTs them.
            params.put("list", new JSONArray(text));
        } else if (text.startsWith("{")) {
            JSONObject json = new JSONObject(text);
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, json.get(key));
            }
        } else {
            parseForm(text, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, Object> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> params) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            params.put(name.group(1), headers.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String str(Map<String, Object> p, String key) {
        Object value = p.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static int num(Map<String, Object> p, String key, int def) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok() {
        JSONObject json = new JSONObject();
        put(json, "status", STATUS_OK);
        put(json, "messageToUser", "");
        return json;
    }

    static JSONObject list(JSONArray items) {
        JSONObject json = ok();
        put(json, "itemList", items);
        return json;
    }

    static JSONObject fail(int status, String message) {
        JSONObject json = new JSONObject();
        put(json, "status", status);
        put(json, "messageToUser", message);
        return json;
    }
}
