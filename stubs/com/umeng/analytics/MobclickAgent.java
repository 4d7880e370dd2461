// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, not served): an analytics service
// is not rebuilt, so page and error reports go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }
}
