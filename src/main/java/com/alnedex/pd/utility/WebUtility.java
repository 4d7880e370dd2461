/*
 * Routes a slash-separated path such as "socialtopic/12" to the screen it names. The static
 * go2SpecActivity overloads use reflection to find a client-specific class: PatientUtility on the
 * patient client, DoctorUtility otherwise, both under the app's package. They invoke that class's
 * go2SpecPage method. The go2SpecPage here splits the path on "/", branches on the first segment,
 * and opens a screen in one of three ways: directly, by intent action, or after a network request.
 * isBack2Home travels as the "isBackHome" extra, and isPush adds FLAG_ACTIVITY_NEW_TASK.
 * Asynchronous routes return true before their request completes, so true means only that the
 * route was recognized.
 */
package com.alnedex.pd.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.TimeTableActivity;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.api.IChatService;
import com.alnedex.pd.api.ICreditsService;
import com.alnedex.pd.api.IDoctorNetService;
import com.alnedex.pd.api.IKnowledgeService;
import com.alnedex.pd.api.IManagerGoalsService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.credit.IntegralStoreMainActivity;
import com.alnedex.pd.db.entity.PatientData;
import com.alnedex.pd.db.entity.RequestRecord;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.drugstorehouse.activity.DrugStorehouseMainActivity_;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.knowledge.activity.KnowledgeCategoryActivity_;
import com.alnedex.pd.knowledge.activity.KnowledgeListActivity_;
import com.alnedex.pd.sns.activity.SNSDetailActivity_;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.activity.SNSTopicActivity_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Stateless apart from the arguments passed in. Every launch helper below applies the isBack2Home
 * and isPush flags the same way, so every route starts its target the same way.
 */
public class WebUtility {

    /**
     * 根据scheme跳转到不同类型到地址
     *
     * @param context
     * @param params
     * @return false表示未找到 true表示跳转成功
     */
    public static boolean go2SpecActivity(Context context, String params, boolean isBack2Home) {
        // Delegates with no extra bundle and isPush false.
        return go2SpecActivity(context, params, null, isBack2Home, false);
    }

    /**
     * Sets isPush to true, so every target is started with FLAG_ACTIVITY_NEW_TASK. A notification
     * handler can call this without an activity context.
     */
    public static boolean go2SpecActivityFromPush(Context context, String params, boolean isBack2Home) {
        return go2SpecActivity(context, params, null, isBack2Home, true);
    }

    /**
     * Delegates with no bundle, with back-to-home off and push mode off.
     */
    public static boolean go2SpecActivity(Context context, String params) {
        return go2SpecActivity(context, params, null, false, false);
    }

    public static boolean go2SpecActivity(Context context, String params, Bundle bundle,
                                          boolean isBack2Home, boolean isPush) {
        // The client type decides which class name is built. For example, the patient client gets
        // getPackageName() followed by ".utility.PatientUtility".
        boolean isPatientClient = CommonUtility.isPatientClient(context);
        Class clazz = null;
        if (isPatientClient)
            try {//用反射实例化对象
                clazz = Class.forName(CommonUtility.formatString(context.getPackageName(), ".utility.PatientUtility"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        else
            try {
                clazz = Class.forName(CommonUtility.formatString(context.getPackageName(), ".utils.DoctorUtility"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        try {
            // getDeclaredMethod finds only a method declared on that class itself, not one it
            // inherits. The parameter types must match exactly, including the primitive booleans.
            Method go2SpecActivity = clazz.getDeclaredMethod("go2SpecPage", Context.class, String.class, Bundle.class, boolean.class, boolean.class);
            try {
                // A fresh instance is created on every call, so the class needs an accessible
                // no-argument constructor. An exception thrown inside the target, such as a
                // NumberFormatException from parsing an id, arrives wrapped in an
                // InvocationTargetException. That exception is printed, and the call ends with
                // false.
                return (Boolean) go2SpecActivity.invoke(clazz.newInstance(), context, params, bundle, isBack2Home, isPush);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Reached only when one of the reflective steps above failed.
        return false;
    }

    public boolean go2SpecPage(Context context, String params, Bundle bundle, boolean isBack2Home, boolean isPush) {
        // String.split drops trailing empty segments. "articlecategories/" therefore gives one
        // segment, while "/" alone gives an empty array, and the length check below guards against
        // that empty array. Only the first segment is trimmed.
        String[] data = params.split("/");
        String packageName = context.getPackageName();
        PDApplication mPDApplication = (PDApplication) context.getApplicationContext();
        if (data.length > 0) {
            boolean isPatientClient = CommonUtility.isPatientClient(context);
            String tag = data[0].trim();
            // One segment opens the category list by intent action. A second segment is taken as a
            // category id, and the category is loaded before its screen opens. Any other segment
            // count falls through to false.
            if (tag.equals("articlecategories")) {
                if (data.length == 1) {
                    String action = CommonUtility.formatString(packageName, ".protocol.alnedex.articlecategories");
                    startActivityByAction(context, action, bundle, isBack2Home, isPush);
                    return true;
                } else if (data.length == 2) {
                    final String categoryId = data[1];
                    // Used as the key under which RequestRecord looks up or stores the response
                    // for this category.
                    final String url = String.format("/weitang/knowledge/category/%s", categoryId);
                    IKnowledgeService mKnowledgeService = ServiceManager.createService(context, IKnowledgeService.class);
                    Observable<JSONObject> observable = mKnowledgeService.getKnowledgeCategoryById(categoryId);
                    RequestRecord.getRequestRecordByUrl(context, url, observable, new RequestRecord.RequestRecordCallback<JSONObject>() {

                        @Override
                        public void dbCallback(RequestRecord requestRecord) {
                            // Rebuilds a JSONObject from the stored result string and passes it to
                            // netCallback. Stored and fresh responses therefore open the screen
                            // the same way. A parse error is printed and nothing opens.
                            try {
                                JSONObject jsonObject = new JSONObject(requestRecord.getResult());
                                netCallback(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void netCallback(JSONObject response) {
                            // The response's "domain" object is converted to a KnowledgeType,
                            // which is handed to the category screen.
                            KnowledgeType knowledgeType = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(response.optJSONObject("domain"), KnowledgeType.class);
                            startActivity(KnowledgeCategoryActivity_.intent(context)
                                    .mKnowledgeType(knowledgeType), isBack2Home, isPush);
                        }

                        @Override
                        public void alwaysRefresh(JSONObject response) {

                        }
                    });
                    return true;
                }
            } else if (TextUtils.equals("webpage", tag)) {
                // Everything after the marker is kept as it is, without URL decoding. For
                // "webpage/page?ref=abc", indexOf gives 8, adding the marker's 9 characters gives
                // 17, and the substring is "abc". If the marker is missing, indexOf returns -1, so
                // the substring starts at index 8.
                String link = "page?ref=";
                int linkLocation = params.indexOf(link) + link.length();
                String url = params.substring(linkLocation, params.length());
                WebViewHelpActivity.go2Page(context, "微糖", url, isBack2Home, isPush);
                return true;
            } else if (TextUtils.equals("browser", tag)) {
                if (data.length == 2) {
                    // The target is URL-decoded before parsing. Because the path is split on "/",
                    // the encoded URL must have its slashes percent-encoded to stay in data[1].
                    // Otherwise there are more than two segments and the route returns false.
                    String param = URLDecoder.decode(data[1]);
                    Uri uri = Uri.parse(param);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity,
                    // which is the case for launches from a push.
                    if (isPush)
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                    return true;
                }
            } else if (tag.equals("knowledge")) {
                // Opens the same action as a one-segment "articlecategories" path. Any further
                // segments are ignored.
                String action = CommonUtility.formatString(packageName, ".protocol.alnedex.articlecategories");
                startActivityByAction(context, action, bundle, isBack2Home, isPush);
                return true;
            } else if (tag.equals("foods")) {
                String action = CommonUtility.formatString(packageName, ".protocol.alnedex.foods");
                // A caller-supplied bundle is modified in place, gaining isPreview=true.
                if (bundle == null)
                    bundle = new Bundle();
                bundle.putBoolean("isPreview", true);
                startActivityByAction(context, action, bundle, isBack2Home, isPush);
                return true;
            } else if (tag.equals("medicines")) {
                startActivity(DrugStorehouseMainActivity_.intent(context), isBack2Home, isPush);
                return true;
            } else if (tag.equals("articles")) {//详情页
                if (data.length == 2) {
                    // data[1] is passed through as the article id string.
                    IntentUtility.go2ArticleDetail(context, data[1], isBack2Home, isPush);
                    return true;
                }
            } else if (TextUtils.equals("socialtopic", tag)) {//话题
                if (data.length == 2) {
                    startActivity(SNSTopicActivity_.intent(context)
                            .mBBSTopicId(data[1]), isBack2Home, isPush);
                    return true;
                }
            } else if (TextUtils.equals("h5link", tag)) {//外部链接
                if (data.length == 2) {
                    String param = URLDecoder.decode(data[1]);
                    WebViewHelpActivity.go2Page(context, "", param, isBack2Home, isPush);
                    return true;
                }
            } else if (TextUtils.equals("socialpost", tag)) {//某一个帖子
                if (data.length == 2) {
                    // A non-numeric post id throws NumberFormatException here, and it is not
                    // caught in this method.
                    startActivity(SNSDetailActivity_.intent(context).mPostsId(Integer.parseInt(data[1]))
                            , isBack2Home, isPush);
                    return true;
                }
            } else if (TextUtils.equals("homepage", tag)) {//个人主页
                if (data.length == 2) {
                    // The segment has the form type_id. For example, "1_88" opens doctor 88's home
                    // page at index 1, and "3_88" opens community profile 88. Any other type falls
                    // through to false, and a value without "_" throws when userInfos[1] is read.
                    String[] userInfos = data[1].split("_");
                    if ("1".equals(userInfos[0])) {//医生
                        startActivity(BaseDoctorHomeActivity_.intent(context)
                                .mDoctorId(Long.parseLong(userInfos[1]))
                                .mIndex(1), isBack2Home, isPush);
                        return true;
                    } else if ("3".equals(userInfos[0])) {//社区个人主页
                        startActivity(SNSPersonalPageActivity_.intent(context).mPassiveId(Long.parseLong(userInfos[1]))
                                , isBack2Home, isPush);
                        return true;
                    }
                }
            } else if (TextUtils.equals("credit", tag)) {//兑换
                // data[1] is read without a length check. A history sub-path returns false, which
                // leaves it to the caller.
                if (data[1].startsWith("history")) {//积分历史
                    return false;
                }
                String link = "page?ref=";
                int linkLocation = params.indexOf(link) + link.length();
                // Unlike the webpage route, the text after the marker is URL-decoded before being
                // passed as the "url" extra.
                String url = URLDecoder.decode(params.substring(linkLocation, params.length()));
                Intent intent = new Intent(context, IntegralStoreMainActivity.class);
                intent.putExtra("url", url);
                if (isPush)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else if (TextUtils.equals("creditprev", tag)) {//兑换
                String link = "page?ref=";
                int linkLocation = params.indexOf(link) + link.length();
                String url = URLDecoder.decode(params.substring(linkLocation, params.length()));
                UserUtility userUtility = UserUtility_.getInstance_(context);
                // On the patient client, a user who is not logged in gets the login action
                // instead. That login launch always has back-to-home off. The doctor client always
                // requests the store address.
                if (isPatientClient) {
                    if (userUtility.isLogin()) {
                        requestFetchCreaditsStoreUrl(context, isPatientClient, userUtility, url, isBack2Home, isPush);
                    } else {
                        startActivityByAction(context, CommonUtility.formatString(context.getPackageName(), ".action.alnedex.login"), bundle, false, isPush);
                    }
                } else {
                    requestFetchCreaditsStoreUrl(context, isPatientClient, userUtility, url, isBack2Home, isPush);
                }
                return true;
            } else if (TextUtils.equals("imgroup", tag) || TextUtils.equals("imdirect", tag)) {
                try {
                    // data[1] is the thread id. Any exception, including a missing segment, is
                    // printed, and the route still reports true.
                    requestMessageThreadList(context, data[1], bundle, isBack2Home, isPush);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (TextUtils.equals("patient", tag)) {
                try {
                    // Only the "bloodsugarchart" sub-path is handled. An exception thrown before
                    // the return, such as a missing data[2] on the doctor client, is caught, and
                    // the method then ends with false.
                    if ("bloodsugarchart".equals(data[1])) {//查看患者血糖走势图
                        if (isPatientClient) {//需要跳转到患者端的血糖走势图
                            if (UserUtility_.getInstance_(context).isLogin()) {
                                String action = CommonUtility.formatString(packageName, ".protocol.alnedex.chart");
                                if (bundle == null)
                                    bundle = new Bundle();
                                // These values mirror the ones PatientDataSubscriber sets, so the
                                // patient's own chart opens on the same page as the doctor's view.
                                bundle.putInt("mIndex", 1);
                                bundle.putInt("mLogFragmentId", 0);
                                startActivityByAction(context, action, bundle, isBack2Home, isPush);
                            } else {
                                startActivityByAction(context, CommonUtility.formatString(context.getPackageName(), ".action.alnedex.login"), bundle, false, isPush);
                            }
                        } else {
                            // On the doctor client, data[2] is the patient id. Both the profile
                            // and the goal are fetched before the chart opens.
                            if (!TextUtils.isEmpty(data[2])) {
                                requestPatientProfileAndManageGoalEntity(context, Long.parseLong(data[2]), bundle, isBack2Home, isPush);
                            }
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals("articletag", tag)) {
                try {
                    // data[1] must parse as an int. data[2] is used as the tag name without
                    // decoding. Errors are printed, and the route still reports true.
                    startActivity(KnowledgeListActivity_.intent(context)
                            .mTagId(Integer.parseInt(data[1]))
                            .mTagName(data[2]), isBack2Home, isPush);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (TextUtils.equals("timeTable", tag)) {
                Intent intent = new Intent(context, TimeTableActivity.class);
                // The patient id is passed as a String extra, not as a number.
                intent.putExtra("mPatientId", data[1]);
                startActivity(context, intent, isBack2Home, isPush);
                return true;
            }
        }
        // Reached for an unknown tag, a wrong segment count, or an unhandled sub-path.
        return false;
    }

    /**
     * 说明：获取积分商城地址
     *
     * @param context
     * @param userUtility
     * @param url
     */
    public void requestFetchCreaditsStoreUrl(final Context context, final boolean isPatientClient, final UserUtility userUtility, String url,
                                             final boolean isBackHome, final boolean isPush) {
        // The address must already contain a query string, because parameters are appended with
        // "&". For example, "a?b=1" becomes "a?b=1&userRole=3&userId=42" on the patient client.
        // The role value is 1 otherwise, and the user id comes from the doctor record instead.
        StringBuilder sb = new StringBuilder(url);
        sb.append("&").append("userRole=").append(isPatientClient ? 3 : 1).append("&userId=").append(isPatientClient ? userUtility.getUserEntity().getUserId() : userUtility.getDoctor().getUserId());
        ICreditsService service = ServiceManager.createService(context, ICreditsService.class, true);
        Observable<JSONObject> observable = service.fetchCreditsStoreUrl(sb.toString());
        // The request runs on the io scheduler, and the result is delivered on the main thread,
        // because the result starts an activity.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            // Errors are swallowed, so a failed request opens nothing and gives no feedback.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONObject jsonObject) {
                PDApplication application = (PDApplication) context.getApplicationContext();
                if (application.isRespSuccess(jsonObject)) {
                    // The response's "domain" string is the final store address. Both an empty
                    // value and an unsuccessful response leave the store closed.
                    String url = jsonObject.optString("domain");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, IntegralStoreMainActivity.class);
                        intent.putExtra("url", url);
                        if (isPush)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isBackHome", isBackHome);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    //根据聊天类型打开不同的聊天页面
    public void requestMessageThreadList(final Context context, String threadId, final Bundle bundle,
                                         final boolean isBack2Home, final boolean isPush) {
        IChatService iChatService = ServiceManager.createService(context, IChatService.class);
        Map<String, Object> queryMap = new HashMap<>();
        // The query holds a single thread id as the first element of the array parameter, so at
        // most one thread is expected back.
        queryMap.put("threadIds[0]", threadId);//没有分页
        Observable<JSONObject> observable = iChatService.getMessageThreadList(queryMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                CommonUtility.DebugLog.e("mark", "onCompleted..................");
            }

            @Override
            public void onError(Throwable e) {
                CommonUtility.DebugLog.e("mark", "onError..................");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                CommonUtility.DebugLog.e("mark", "jsonObject:" + jsonObject.toString());
                PDApplication mPDApplication = (PDApplication) context.getApplicationContext();
                if (mPDApplication.isRespSuccess(jsonObject)) {
                    // Only the first returned thread is used. Its chat type picks the single-chat
                    // or group-chat screen, and that screen's class name is used as the intent
                    // action.
                    List<ChatThreadEntity> chatThreadEntities = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), ChatThreadEntity.class);
                    if (chatThreadEntities != null && chatThreadEntities.size() > 0) {
                        ChatThreadEntity chatThreadEntity = chatThreadEntities.get(0);
                        String action = "";
                        if (chatThreadEntity.isSingleChat()) {//单聊
                            action = CommonUtility.formatString(context.getPackageName(), ".chat.activity.ChatActivity_");
                        } else if (chatThreadEntity.isGroupChat()) {//群聊
                            action = CommonUtility.formatString(context.getPackageName(), ".chat.activity.GroupChatActivity_");
                        }
                        // A thread that is neither single nor group leaves the action empty, and
                        // nothing is opened.
                        if (!TextUtils.isEmpty(action)) {
                            // A caller-supplied bundle is reused and gains the thread entity. It
                            // is not copied.
                            Bundle newBundle = bundle;
                            if (newBundle == null) newBundle = new Bundle();
                            newBundle.putSerializable("mChatThreadEntity", chatThreadEntity);
                            startActivityByAction(context, action, newBundle, isBack2Home, isPush);
                        }
                    }
                }
            }
        });
    }

    public void requestPatientProfileAndManageGoalEntity(final Context context, long patientId, final Bundle bundle,
                                                         final boolean isBack2Home, final boolean isPush) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("patientUserId", patientId);
        Observable<JSONObject> mGetManageGoalObservable = ServiceManager.createService(context, IDoctorNetService.class).fetchPatientProfile(queryMap);
        Observable<JSONObject> mGetLastGoalObservable = ServiceManager.createService(context, IManagerGoalsService.class).getLatestManagerGoals(patientId);
        // zip waits until both the profile request and the goal request have emitted, then pairs
        // their results into one PatientData.
        Observable<PatientData> observable = Observable.zip(mGetManageGoalObservable, mGetLastGoalObservable, new Func2<JSONObject, JSONObject, PatientData>() {

            @Override
            public PatientData call(JSONObject jsonObjectPatient, JSONObject jsonObjectGoal) {
                PatientData mPatientData = new PatientData();
                PDApplication mPDApplication = (PDApplication) context.getApplicationContext();
                // Each part is converted only if its own response succeeded. A failed part is
                // simply not set, and the subscriber then declines to open the chart.
                if (mPDApplication.isRespSuccess(jsonObjectPatient)) {
                    Patient mPatient = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObjectPatient.optJSONObject("domain"), Patient.class);
                    mPatientData.setPatient(mPatient);
                }
                if (mPDApplication.isRespSuccess(jsonObjectGoal)) {
                    ManageGoalEntity mManageGoalEntity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObjectGoal.optJSONObject("domain"), ManageGoalEntity.class);
                    mPatientData.setManageGoalEntity(mManageGoalEntity);
                }
                return mPatientData;
            }
        });
        // Both requests run on the io scheduler. The subscriber runs on the main thread, because
        // it starts an activity.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PatientDataSubscriber(context, bundle, isBack2Home, isPush));
    }

    /**
     * Holds the launch arguments until the zipped patient data arrives. The bundle is created on
     * demand and may be the caller's own instance.
     */
    public class PatientDataSubscriber extends Subscriber<PatientData> {
        private Context mContext;
        private Bundle mBundle;
        private boolean isBackHome;
        private boolean isPush;

        public PatientDataSubscriber(Context context, Bundle bundle, boolean isBack2Home, boolean isPush) {
            this.mContext = context;
            this.mBundle = bundle;
            isBackHome = isBack2Home;
            this.isPush = isPush;
        }

        @Override
        public void onCompleted() {

        }

        /**
         * Errors from either request are ignored, so the chart simply does not open.
         */
        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(PatientData mPatientData) {
            // The chart opens only when both the patient and the goal were loaded. It receives
            // them as serializable extras along with the page indexes.
            if (mPatientData.getPatient() != null && mPatientData.getManageGoalEntity() != null) {
                String action = CommonUtility.formatString(mContext.getPackageName(), ".protocol.alnedex.chart");
                if (mBundle == null)
                    mBundle = new Bundle();
                mBundle.putInt("mIndex", 1);
                mBundle.putInt("mLogFragmentId", 0);
                mBundle.putSerializable("mPatient", mPatientData.getPatient());
                mBundle.putSerializable("mManageGoalEntity", mPatientData.getManageGoalEntity());
                startActivityByAction(mContext, action, mBundle, isBackHome, isPush);
            }
        }
    }

    /**
     * The builder's flags call sets FLAG_ACTIVITY_NEW_TASK for push launches. The back-home flag
     * is always added as the "isBackHome" extra.
     */
    public void startActivity(ActivityIntentBuilder intentBuilder, boolean isBack2Home, boolean isPush) {
        if (isPush)
            intentBuilder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentBuilder.extra("isBackHome", isBack2Home);
        intentBuilder.start();
    }

    public void startActivity(Context context, Intent intent, boolean isBack2Home, boolean isPush) {
        // setFlags replaces any flags already on the intent rather than adding to them.
        if (isPush)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBackHome", isBack2Home);
        context.startActivity(intent);
    }

    /**
     * Starts an implicit intent, so some activity must declare the action, or startActivity throws
     * ActivityNotFoundException. A passed bundle is modified with "isBackHome" before its contents
     * are copied into the intent.
     */
    public void startActivityByAction(Context context, String action, Bundle bundle, boolean isBack2Home, boolean isPush) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("isBackHome", isBack2Home);
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        if (isPush)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
