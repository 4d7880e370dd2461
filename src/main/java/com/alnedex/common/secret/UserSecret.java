/*
 * Singleton that keeps the user's sign-in credential text in shared preferences under the key
 * "user". It writes the value as text or as Gson JSON and reads it back as a string.
 */
package com.alnedex.common.secret;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * 存取用户验签信息
 */
@EBean(scope = EBean.Scope.Singleton)
public class UserSecret {

    public static final String KEY_USER = "user";

    @RootContext
    protected Context mContext;

    /**
     * 从缓存中取出User参数信息
     */
    public String getUserSecret() {

        SharedPreferences sharedPreferences = CommonUtility.SharedPreferencesUtility.getSharedPreferences(mContext);

        // An empty string comes back when nothing has been saved yet.
        String user = sharedPreferences.getString(KEY_USER, "");

        return user;
    }

    /**
     * 将登录验证信息保存
     */
    public void saveUserSecret(Object user) {

        // JSONObject and String are stored by toString(), so a String is kept as is. Any other
        // object is turned into JSON by Gson, and the key is overwritten either way.
        if (user instanceof JSONObject || user instanceof String) {

            CommonUtility.SharedPreferencesUtility.put(mContext, KEY_USER, user.toString());

        } else {

            String driverAuthorizeitem = CommonUtility.JSONObjectUtility.GSON.toJson(user);

            CommonUtility.SharedPreferencesUtility.put(mContext, KEY_USER, driverAuthorizeitem);
        }
    }

}
