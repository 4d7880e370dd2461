/*
 * Sets up JPush push messaging as a single shared helper. Once the context and user helper are
 * injected, it starts the SDK in debug mode and installs a default notification builder whose
 * status-bar icon depends on the API level. If a user is logged in, it then binds that user's id
 * as the push alias. setAlias and clearAlias change that binding later, and stopJPush halts
 * delivery. Any exception thrown inside init, setAlias or clearAlias is swallowed, so callers are
 * never told of a failure.
 */
package com.alnedex.pd.utility.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.user.utility.UserUtility;

import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class JPushUtility {
    @RootContext
    Context mContext;
    @Bean
    UserUtility mUserUtility;

    @AfterInject
    void initData() {
        init(mContext);
        if (mUserUtility.isLogin()) {
            setAlias(mUserUtility.getUserEntity().getUserIdStr());
        }
    }

    private void init(Context context) {
        try {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(context);
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
            // API 21 and above get ic_launcher_5 as the status-bar icon, and older devices get
            // ic_launcher.
            int id = Build.VERSION.SDK_INT >= 21 ? R.drawable.ic_launcher_5 : R.drawable.ic_launcher;
            builder.statusBarDrawable = id;
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        } catch (Exception e) {

        }
    }

    public void setAlias(String alias) {
        // An empty id or the literal string "-1001" is ignored, so no alias is sent for it.
        if (TextUtils.isEmpty(alias) || alias.equals(String.valueOf(-1001))) {
            return;
        }

        try {
            // Resumes push before binding, so an alias set after stopJPush also brings back
            // delivery.
            JPushInterface.resumePush(mContext);
            // The alias sent is the "AP_" prefix combined with the id through formatString.
            alias = CommonUtility.formatString("AP_", alias);
            CommonUtility.DebugLog.e("mark", "setAlias:" + alias);
            // The callback ignores the response code, so a rejected alias goes unnoticed.
            JPushInterface.setAliasAndTags(mContext, alias, null, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                }
            });
        } catch (Exception e) {

        }
    }

    public void clearAlias() {
        try {
            // Sends an empty alias with no tags, which drops the current alias binding.
            JPushInterface.setAliasAndTags(mContext, "", null, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                }
            });
        } catch (Exception e) {

        }
    }

    public void stopJPush(Context context) {
        // Uses the caller's context rather than mContext. A later setAlias call resumes push.
        JPushInterface.stopPush(context);
    }
}
