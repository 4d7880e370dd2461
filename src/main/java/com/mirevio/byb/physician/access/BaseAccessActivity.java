/*
 * Processes the login response shared by the access screens, keyed on request_1. It requires a
 * "domain" object whose "legacy" part marks the user as a doctor (userRole 1). It then installs
 * the session cookie and the "sessionid" header, stores the access id and secret and profile
 * fields in SharedPreferences, and builds a Doctor for mUserUtility. Last it calls doOperation, an
 * empty hook that subclasses override to decide where to go next.
 */
package com.mirevio.byb.physician.access;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.cookie.CookieStoreManager;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.Doctor;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

/**
 * @ClassName: BaseAccessActivity.java
 * @Description: 基类
 */
@EActivity
public class BaseAccessActivity extends WBaseActivity {

    /**
     * Injected cookie store that receives the session id and the access id and secret key pair
     * from the login response.
     */
    @Bean
    public CookieStoreManager mCookieStoreManager;

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1:
                // ForgetPwdActivity also uses request_1 for its reply and calls this method first,
                // so any response without "domain" stops here with no side effects.
                if (!event.getData().has("domain")) {
                    return;
                }

                JSONObject domain = event.getData().optJSONObject("domain");
                JSONObject legacy = domain.optJSONObject("legacy");

                // optInt defaults to 0, so a missing userRole is treated the same as a non-doctor
                // role and the login stops with a toast.
                if (legacy.optInt("userRole", 0) != 1) {
                    CommonUtility.UIUtility.toast(activity, "对不起，您还不是医生,请注册医生!");
                    return;
                }

                mCookieStoreManager.initNewApiCookie(mApplication.getNewApiBaseRequestPath().replace("http://", ""));

                // The same session id goes to both the cookie store and the default "sessionid"
                // header, so later requests carry it either way.
                mCookieStoreManager.setCookieValue(legacy.optString("sessionId"));

                NetManager_.getInstance_(this).getNetBuilder().header("sessionid", legacy.optString("sessionId"));

                JSONObject newObject = domain.optJSONObject("new");

                // Credentials are stored only when the response has a "new" section; otherwise
                // earlier values stay in preferences untouched.
                if (newObject != null) {

                    String access_id = newObject.optString("accessId");
                    String secret = newObject.optString("accessKey");

                    CommonUtility.SharedPreferencesUtility.put(activity, "access_id", access_id);
                    CommonUtility.SharedPreferencesUtility.put(activity, "secret", secret);

                    mCookieStoreManager.setAccessIdSecretKey(access_id, secret);

                    ((PDApplication) activity.getApplication()).initAccessIdSecretKey();
                }

                String userId = legacy.optString("userId");
                CommonUtility.SharedPreferencesUtility.put(activity, "id", userId);

                // Profile fields are saved only when "user" is present; without it, keys such as
                // doctor_role keep whatever was stored before.
                JSONObject userJsonObject = domain.optJSONObject("user");

                if (userJsonObject != null) {
                    mDoctor = CommonUtility.JSONObjectUtility.GSON.fromJson(userJsonObject.toString(), Doctor.class);
                    CommonUtility.SharedPreferencesUtility.put(activity, "doctor_name", userJsonObject.optString("name"));
                    CommonUtility.SharedPreferencesUtility.put(activity, "doctor_Image", userJsonObject.optString("avatar"));
                    CommonUtility.SharedPreferencesUtility.put(activity, "lastLoginTimestamp", userJsonObject.optString("lastLoginTimestamp"));
                    CommonUtility.SharedPreferencesUtility.put(activity, "doctor_role", userJsonObject.optString("role"));
                    CommonUtility.SharedPreferencesUtility.put(activity, "certificated", Integer.valueOf(userJsonObject.optInt("certificated")));
                }else {
                    mDoctor = new Doctor();
                }

                // The user id must be a numeric string: optString returns "" when the key is
                // missing, and Long.parseLong throws NumberFormatException on that.
                mDoctor.userId = Long.parseLong(userId);

                mUserUtility.setDoctor(mDoctor);

                // Runs only after mDoctor is fully set and handed to mUserUtility, so overrides
                // can read the user id from it.
                doOperation();
                break;

            default:
                break;
        }
    }

    public void doOperation() {
    }
}
