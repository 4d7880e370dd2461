package com.alnedex.pd.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.pd.R;
import com.alnedex.pd.api.IPatchService;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.fragment.AppUpdateView;
import com.alnedex.pd.fragment.AppUpdateView_;
import com.alnedex.pd.user.utility.UserUtility_;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helpers shared by the patient and the doctor client: which client runs, who is logged in, the
 * app update check and a few flags kept in the preferences.
 */
public class PDUtility {

    /**
     * True while an update view is on the screen, so a second check does not stack another one.
     */
    public static boolean isShowUpdateView = false;

    public interface OnAppUpdateListener {
        void setAppUpdateView(AppUpdateView appUpdateView);
    }

    public static boolean isPatientClient(Context context) {
        return CommonUtility.isPatientClient(context);
    }

    /**
     * The YiDu (hospital) build of the client carries "yidu" in its package name.
     */
    public static boolean isYiDuClient(Context context) {
        return context.getPackageName().contains("yidu");
    }

    /**
     * The logged-in user's id: the patient's on the patient client, else the doctor's (read from
     * the "id" preference when the stored doctor has none; -1 when nobody is logged in).
     */
    public static long getUserId(Context context) {
        if (isPatientClient(context)) {
            return UserUtility_.getInstance_(context).getUserEntity().getUserId();
        }
        Doctor doctor = UserUtility_.getInstance_(context).getDoctor();
        if (doctor == null) {
            return Long.parseLong(CommonUtility.SharedPreferencesUtility.getString(context, "id", "-1"));
        }
        return doctor.getUserId(context);
    }

    /**
     * The "我的" tab shows its red dot while a push left a new private message or notification
     * unread.
     */
    public static boolean isDoctorShowNewMsgRed(Context context) {
        return CommonUtility.SharedPreferencesUtility.getInt(context, PDConstants.PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG, 0) == 1
                || CommonUtility.SharedPreferencesUtility.getInt(context, PDConstants.PREFKEY_IS_NEED_SHOW_NEW_NOTIFICATION, 0) == 1;
    }

    public static void setXiaoBangUnreadCount(Context context, int count) {
        CommonUtility.SharedPreferencesUtility.put(context, PDConstants.XIAO_BANG_UNREAD_MSGS_COUNT, count);
    }

    /**
     * Whether the WeChat client is installed; if not, tip is shown.
     */
    public static boolean isInstallWX(Context context, String tip) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtility.UIUtility.toast(context, tip);
            return false;
        }
    }

    /**
     * Asks the server for the newest version. When its versionCode is above the installed one, the
     * update view is laid over the activity and handed to the listener; otherwise a manual check
     * (isManual, which shows the loading view) ends it, and says the app is up to date.
     */
    public static void syncVersion(final Activity activity, final boolean isManual, final OnAppUpdateListener listener) {
        Map<String, Object> query = new HashMap<>();
        query.put("versionCode", CommonUtility.UIUtility.getVersionCode(activity));
        query.put("platform", "android");
        ApiProcess_.getInstance_(activity).executeWithoutShowDialog(activity,
                ServiceManager.createService(activity, IPatchService.class).loadPatch(query),
                new OnApiCallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        JSONObject version = data.optJSONObject("domain");
                        if (version != null && version.optInt("versionCode") > CommonUtility.UIUtility.getVersionCode(activity)) {
                            if (!isShowUpdateView) {
                                isShowUpdateView = true;
                                AppUpdateView appUpdateView = AppUpdateView_.build(activity, version);
                                CommonUtility.UIUtility.addView(activity, appUpdateView, R.anim.scale_fade_in, true, true);
                                if (listener != null) {
                                    listener.setAppUpdateView(appUpdateView);
                                }
                            }
                        } else if (isManual) {
                            LoadingView.hide(activity);
                            CommonUtility.UIUtility.toast(activity, "已是最新版本");
                        }
                    }

                    @Override
                    public void onFail(Context context, ApiProcess.Params params, JSONObject data) {
                        super.onFail(context, params, data);
                        if (isManual) {
                            LoadingView.hide(activity);
                        }
                    }
                });
    }
}
