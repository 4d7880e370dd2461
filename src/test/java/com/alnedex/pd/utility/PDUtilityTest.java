/*
 * Exercises three PDUtility helpers against the Robolectric application: the unread dot read from
 * two preference flags, the user id from a stored profile or a plain preference, and the WeChat
 * check through the package manager. Each test's first assertion relies on starting from empty
 * preferences and no installed WeChat package.
 */
package com.alnedex.pd.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.user.utility.UserUtility_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PDUtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The "我的" tab's dot shows while a push left a private message or a notification unread. */
    @Test
    public void accountDotFollowsTheUnreadFlagsOfPushes() {
        // With both flags unset there is no dot. Setting either flag to 1 is enough to show it,
        // and the dot goes only when both are back to 0.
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
        // The id is stored as the string "5120" and comes back as the long 5120.
        CommonUtility.SharedPreferencesUtility.put(app, "id", "5120");
        assertEquals(5120L, PDUtility.getUserId(app));
        // Once a doctor profile is stored, its userId 77 wins over the 5120 still held in the "id"
        // preference.
        UserUtility_.getInstance_(app).setDoctor("{\"userId\":77,\"name\":\"王医生\"}");
        assertEquals(77L, PDUtility.getUserId(app));
    }

    /** Paying by WeChat needs its client; without it the given tip is shown. */
    @Test
    public void weChatPaymentNeedsTheWeChatClient() {
        // Without the package, the check returns false and toasts the given text unchanged.
        assertFalse(PDUtility.isInstallWX(app, "您没有安装“微信”客户端"));
        assertEquals("您没有安装“微信”客户端", ShadowToast.getTextOfLatestToast());
        // A PackageInfo carrying only the package name is enough for the check to pass once
        // installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertTrue(PDUtility.isInstallWX(app, "您没有安装“微信”客户端"));
    }
}
