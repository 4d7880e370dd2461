/*
 * Application base that the network layer (INet) asks for credentials, the server address, the
 * build type and response checks. Screens use it for the database session, a registry of open
 * activities and a login gate on clicks. Credentials, server path and build type are read lazily
 * from shared preferences and cached in fields until reset. The setters change only the cache,
 * except setBuildType, which also persists. Subclasses supply the database name, the defaults and
 * the navigation hooks.
 */
package com.alnedex.pd.application;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.DaoMaster;
import com.alnedex.pd.db.entity.DaoSession;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.i.JavaScriptCallbackInterface;
import com.alnedex.report.ActionInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Application of the pd screens: access id and secret key, the greenDAO session, the activity
 * stack, click reports, and the response checks of the server's JSON
 * ({"status":0, "messageToUser":"...", "domain":{...}}; status 0 is success).
 */
public abstract class PDApplication extends BaseApplication implements INet {

    /**
     * A new "awaken" report is made when no screen was created for this long (ms).
     */
    public static final long AWAKEN_REPORT_TIME = 30 * 60 * 1000;

    public static Report mReport = new Report();
    public static double mLatitude;
    public static double mLongitude;

    private String mAccessId;
    private String mSecretKey;
    private String mNewApiBaseRequestPath;
    private String mBuildType;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Insertion-ordered and keyed by simple class name. A second instance of the same class
     * replaces the first one's value but keeps the entry's original position, and the earlier
     * activity can no longer be reached through the stack.
     */
    private final LinkedHashMap<String, Activity> mActivityStack = new LinkedHashMap<>();
    /**
     * For each filter key, the view ids whose clicks need a login. putFilterKey fills it and
     * doFilterLogin reads it.
     */
    private final Map<Object, Set<Integer>> mFilterKeys = new HashMap<>();

    /**
     * Name of the greenDAO database file.
     */
    public abstract String getDBName();

    /**
     * Default server when the preference setting_preference/NewApiBaseRequestPath is empty.
     */
    public abstract String getDefaultNewApiBaseRequestPath();

    public abstract String getDefaultBuildType();

    public abstract Object getJavaScriptObject(Activity activity, JavaScriptCallbackInterface callback);

    public abstract void forwardMainPage(Activity activity);

    public abstract void forward2LoginPage(boolean isBackPre);

    public abstract void go2AddFood(Activity activity, Food food);

    // ---------------------------------------------------------------- INet

    @Override
    public String getAccessId() {
        // Only a null cache triggers a read. An empty string from the preferences is cached and
        // returned as is until initAccessIdSecretKey clears it.
        if (mAccessId == null) {
            mAccessId = CommonUtility.SharedPreferencesUtility.getString(this, "access_id", "");
        }
        return mAccessId;
    }

    @Override
    public void setAccessId(String accessId) {
        // Only the copy in memory changes. The preference "access_id" keeps its old value, so a
        // later initAccessIdSecretKey brings that value back.
        mAccessId = accessId;
    }

    @Override
    public String getSecretKey() {
        if (mSecretKey == null) {
            mSecretKey = CommonUtility.SharedPreferencesUtility.getString(this, "secret", "");
        }
        return mSecretKey;
    }

    @Override
    public void setSecretKey(String secretKey) {
        mSecretKey = secretKey;
    }

    /**
     * Drops the access id and secret key in memory; they are read again from the preferences
     * "access_id" and "secret" when next needed.
     */
    public void initAccessIdSecretKey() {
        mAccessId = null;
        mSecretKey = null;
    }

    @Override
    public String getNewApiBaseRequestPath() {
        // The preference is read again whenever the cache fails isNull. The second check falls
        // back to the default when the stored value itself fails it.
        if (CommonUtility.Utility.isNull(mNewApiBaseRequestPath)) {
            mNewApiBaseRequestPath = CommonUtility.SharedPreferencesUtility.getString(this, "setting_preference",
                    "NewApiBaseRequestPath", getDefaultNewApiBaseRequestPath());
            if (CommonUtility.Utility.isNull(mNewApiBaseRequestPath)) {
                mNewApiBaseRequestPath = getDefaultNewApiBaseRequestPath();
            }
        }
        return mNewApiBaseRequestPath;
    }

    public void setNewApiBaseRequestPath(String newApiBaseRequestPath) {
        mNewApiBaseRequestPath = newApiBaseRequestPath;
    }

    // ---------------------------------------------------------------- responses

    @Override
    public boolean isRespSuccess(Object respJSON) {
        // Both checks are needed, because optInt returns -1 for a missing or non-numeric status.
        // Only a status that reads as 0 counts as success; optInt also converts the string "0".
        return respJSON instanceof JSONObject && ((JSONObject) respJSON).has("status")
                && ((JSONObject) respJSON).optInt("status", -1) == 0;
    }

    @Override
    public String getRespCode(Object respJSON) {
        if (respJSON instanceof JSONObject && ((JSONObject) respJSON).has("status")) {
            // optString turns a number into its text, so status 0 gives "0". Anything without a
            // status, non-JSON responses included, gets "-1001".
            return ((JSONObject) respJSON).optString("status");
        }
        return "-1001";
    }

    @Override
    public String getRespMsg(Object respJSON) {
        if (respJSON instanceof JSONObject) {
            return ((JSONObject) respJSON).optString("messageToUser", "");
        }
        return "";
    }

    // ---------------------------------------------------------------- database

    public DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, getDBName(), null).getWritableDatabase();
            mDaoMaster = new DaoMaster(db);
        }
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // The one session is reused, so every caller shares its entity cache.
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    // ---------------------------------------------------------------- activity stack

    /**
     * Keyed by simple class name, e.g. "GuideViewActivity_".
     */
    public void putActivity(Activity activity) {
        mActivityStack.put(activity.getClass().getSimpleName(), activity);
    }

    public void removeActivityFromStack(String key) {
        mActivityStack.remove(key);
    }

    public Activity getActivityByKey(String key) {
        return mActivityStack.get(key);
    }

    public void finishActivity(String key) {
        // The entry is removed before finishing, so the key is dropped even when the activity was
        // already finishing. An unknown key does nothing.
        Activity activity = mActivityStack.remove(key);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> clazz) {
        // Matches by simple name, so classes with the same simple name in different packages share
        // one key. Pass the class whose simple name was stored, for example the generated
        // GuideViewActivity_.
        finishActivity(clazz.getSimpleName());
    }

    public void finishAllWithout(Class<?> clazz) {
        // Entries are dropped with Iterator.remove, so the walk does not throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, Activity>> it = mActivityStack.entrySet().iterator();
        while (it.hasNext()) {
            Activity activity = it.next().getValue();
            // This is an exact class comparison. A subclass of clazz, such as a generated Foo_ of
            // Foo, does not match and is finished.
            if (activity.getClass() != clazz) {
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    // ---------------------------------------------------------------- environment

    @Override
    public String getBuildType() {
        if (mBuildType == null) {
            // Unlike the server path, an empty stored value is cached and returned here, and
            // isRelease is then false.
            mBuildType = CommonUtility.SharedPreferencesUtility.getString(this, "setting_preference", "BuildType", getDefaultBuildType());
        }
        return mBuildType;
    }

    public void setBuildType(String buildType) {
        mBuildType = buildType;
        CommonUtility.SharedPreferencesUtility.put(this, "setting_preference", "BuildType", buildType);
    }

    @Override
    public boolean isRelease() {
        return "release".equals(getBuildType());
    }

    // ---------------------------------------------------------------- login filter

    /**
     * Registers a click (key, view id) that needs a signed-in user.
     */
    @Override
    public void putFilterKey(Object key, int code) {
        Set<Integer> codes = mFilterKeys.get(key);
        if (codes == null) {
            codes = new HashSet<>();
            mFilterKeys.put(key, codes);
        }
        // The Set keeps a repeated registration of the same id from being stored twice.
        codes.add(code);
    }

    /**
     * True when the click is registered and nobody is signed in: the login page opens instead.
     */
    @Override
    public boolean doFilterLogin(Object key, int code) {
        Set<Integer> codes = mFilterKeys.get(key);
        if (codes == null || !codes.contains(code)) {
            return false;
        }
        // Reads the preference directly, not the cached getAccessId, so sign-in is judged by what
        // is stored and not by setAccessId.
        if (!CommonUtility.Utility.isNull(CommonUtility.SharedPreferencesUtility.getString(this, "access_id", ""))) {
            return false;
        }
        forward2LoginPage(true);
        // A true result tells the caller that the click was answered by opening the login page.
        return true;
    }

    /**
     * Click reporter: a plain stand-in of the analytics service that logs each action.
     */
    public static class Report {
        public void saveOnClick(Context context, ActionInfo actionInfo) {
            // String.valueOf logs "null" for a null action instead of throwing.
            Log.d("report", String.valueOf(actionInfo));
        }
    }
}
