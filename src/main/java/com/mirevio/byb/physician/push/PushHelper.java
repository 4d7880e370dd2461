/*
 * Wraps JPush setup: initialization, the default notification style, and binding or clearing the
 * device alias. startPush resumes push and sets a per-user alias. stopPush sends an empty alias
 * and ignores the callback.
 */
package com.mirevio.byb.physician.push;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.log.Logger;

import java.util.Set;

public class PushHelper {
    public static void preparePush(Context context)  {
        try {
        	// Debug logging is turned off before init so the setting applies from the start.
        	JPushInterface.setDebugMode(false);
            JPushInterface.init(context);
        } catch (Exception e) { 
			e.printStackTrace();
		}


    }

    public static void stopPush(Context context){
    	Log.e("mark", "stop push ");
    	// Passes an empty alias with null tags, and the callback discards the result.
    	JPushInterface.setAliasAndTags(context, "", null, new TagAliasCallback() {
			
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				
			}
		});
    }

    public static void initPushStyle(Context context) {

        try {
			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
			builder.statusBarDrawable = R.drawable.byb_icon;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; //设置为自动消失
			builder.notificationDefaults = Notification.DEFAULT_SOUND;


			// Registers this style under builder id 1: app icon, auto-cancel on tap and the
			// default sound.
			JPushInterface.setPushNotificationBuilder(1, builder);
        } catch (Exception e) {
			e.printStackTrace();
		}

    }
    public static void startPush(int userId,Context context){
		Logger.e("mark", "startPush....................");
		JPushInterface.resumePush(context);
		// The alias is "AP_" followed by the user id, so user 42 becomes "AP_42". resumePush runs
		// first in case push was stopped earlier.
		String alias_prefix = "AP_";
		JPushInterface.setAlias(context, alias_prefix+userId, new TagAliasCallback() {
			
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				Logger.e("mark", "setAlias callback gotResult arg0:"+responseCode+";arg1:"+alias);
				System.out.println(responseCode+":"+alias);
			}
		});
    }

}
