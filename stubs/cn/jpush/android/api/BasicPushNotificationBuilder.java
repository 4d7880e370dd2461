// Stand-in for JPush's BasicPushNotificationBuilder (cn.jpush.android.api, not served): the style
// fields the app sets for push notifications.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
