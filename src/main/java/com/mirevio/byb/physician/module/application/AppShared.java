/*
 * Holds the app's default SharedPreferences and one shared Editor as static fields; both stay null
 * until init runs, which AppDctr.onCreate calls.
 */
package com.mirevio.byb.physician.module.application;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用共享参数控制器
 */
public class AppShared {

    public static SharedPreferences settings;
    public static SharedPreferences.Editor editor;
    public static final String CHARSETNAME = "UTF-8";

    // 方法：初始化共享参数控制器
    public static void init() {
        settings = PreferenceManager.getDefaultSharedPreferences(AppDctr
                .getInstance());
        // One Editor is shared by all callers; nothing is written until a caller commits or
        // applies it.
        editor = settings.edit();
    }
}
