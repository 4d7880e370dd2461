package com.alnedex.pd.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.user.utility.UserUtility_;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.activity.AboutActivity_;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PDUtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The "我的" tab's dot shows while a push left a private message or a notification unread. */
    @Test
    public void accountDotFollowsTheUnreadFlagsOfPushes() {
        assertFalse(PDUtility.isDoctorShowNewMsgRed(app));
        CommonUtility.SharedPreferencesUtility.put(app, PDConstants.PREFKEY_IS_NEED_SHOW_NEW_NOTIFICATION, 1);
        assertTrue(PDUtility.isDoctorShowNewMsgRed(app));
        CommonUtility.SharedPreferencesUtility.put(app, PDConstants.PREFKEY_IS_NEED_SHOW_NEW_NOTIFICATION, 0);
        CommonUtility.SharedPreferencesUtility.put(app, PDConstants.PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG, 1);
        assertTrue(PDUtility.isDoctorShowNewMsgRed(app));
        CommonUtility.SharedPreferencesUtility.put(app, PDConstants.PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG, 0);
        assertFalse(PDUtility.isDoctorShowNewMsgRed(app));
    }

    /** The doctor's id comes from the stored profile, or from the "id" preference without one. */
    @Test
    public void doctorIdComesFromTheProfileOrTheStoredId() {
        assertFalse(PDUtility.isPatientClient(app));
        CommonUtility.SharedPreferencesUtility.put(app, "id", "5120");
        assertEquals(5120L, PDUtility.getUserId(app));
        UserUtility_.getInstance_(app).setDoctor("{\"userId\":77,\"name\":\"王医生\"}");
        assertEquals(77L, PDUtility.getUserId(app));
    }

    /** Paying by WeChat needs its client; without it the given tip is shown. */
    @Test
    public void weChatPaymentNeedsTheWeChatClient() {
        assertFalse(PDUtility.isInstallWX(app, "您没有安装“微信”客户端"));
        assertEquals("您没有安装“微信”客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertTrue(PDUtility.isInstallWX(app, "您没有安装“微信”客户端"));
    }

    /**
     * 关于 → 检查新版本: says the app is up to date until the server publishes a newer build, then
     * lays the update view (its version name) over the screen.
     */
    @Test
    public void versionCheckOffersOnlyANewerBuild() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity about = driver.start(new Intent(driver.app, AboutActivity_.class));
            driver.click(about, R.id.item_new_version);
            assertTrue(driver.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

            driver.server.publishVersion(new JSONObject()
                    .put("versionCode", CommonUtility.UIUtility.getVersionCode(driver.app) + 1)
                    .put("versionName", "9.9.9").put("remark", "修复已知问题").put("path", "http://127.0.0.1:9/app.zip"));
            driver.click(about, R.id.item_new_version);
            assertTrue(driver.waitFor(() -> AppDriver.texts(about.getWindow().getDecorView()).contains("V 9.9.9")));
        } finally {
            driver.stop();
        }
    }
}
