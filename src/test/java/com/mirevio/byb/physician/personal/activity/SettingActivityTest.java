/*
 * Checks settings against both the server and the app's shared preferences. It covers the work
 * switch, the speaker switch and the font size chosen on a separate list screen. Log-out starts
 * from the main screen directly, so that screen can be seen closing as well. Each test signs up
 * and in through a fresh AppDriver in setUp and stops it in tearDown; the access id authorises the
 * direct profile call.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.user.utility.UserUtility_;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.GuideViewActivity_;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的 → 设置: the doctor goes to work (kept at the server), turns the speaker off and
 * picks a larger font from the server's dictionary. 退出登录, confirmed, closes every screen,
 * forgets the credentials and the doctor, and goes back to the app's start (the guide).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000093", "secret");
        driver.signIn("13800000093", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void workSpeakerAndFontSize() throws Exception {
        Activity setting = driver.fromMy(R.id.item_my_setting);

        driver.click(setting, R.id.effectRelative_working);
        // The working icon appears only after the change is made, so waitFor polls for it before
        // the server is asked.
        assertTrue(driver.waitFor(() -> setting.findViewById(R.id.image_working).getVisibility() == View.VISIBLE));
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId);
        // The server's profile now reports onLineStatus 1 for this doctor.
        assertEquals(1, profile.getJSONObject("domain").getInt("onLineStatus"));

        assertTrue(AppDriver.texts(setting.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("扬声器播放语音", "本地密码", "新消息提示音")));
        driver.click(setting, R.id.switch_openSpeaker);
        // The default passed is true, so only a stored false, written by the switch, passes.
        assertFalse(CommonUtility.SharedPreferencesUtility.getBoolean(driver.app, "isOpenSpeaker", true));

        ItemLayout size = (ItemLayout) setting.findViewById(R.id.item_changeTextSize);
        // A new doctor starts at 标准.
        assertEquals("标准", size.getTextRight2().getText().toString());
        driver.click(setting, R.id.item_changeTextSize);
        Activity choose = driver.next(setting);
        ListView list = (ListView) choose.findViewById(R.id.lv_choose);
        // Row 3 of the choice list is the size that reads 大.
        driver.tap(list.getChildAt(3));
        driver.click(choose, R.id.ll_nav_right);
        assertEquals("大", size.getTextRight2().getText().toString());
        // The default given is 2, so only a stored value of 3 passes.
        assertEquals(3, CommonUtility.SharedPreferencesUtility.getInt(driver.app, "textSize", 2));
    }

    @Test
    public void logOutReturnsToTheStart() {
        // Main is started directly so its activity object is in hand to check that log-out
        // finishes it too.
        Activity main = driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_my);
        driver.click(main, R.id.item_my_setting);
        Activity setting = driver.next(main);
        driver.click(setting, R.id.effectBtn_logout);
        driver.tap(((DialogExt) ShadowDialog.getLatestDialog()).getOKBtn());

        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertTrue(driver.next(setting) instanceof GuideViewActivity_);
        // With "" as the default, a removed key and a blanked one both pass.
        assertEquals("", CommonUtility.SharedPreferencesUtility.getString(driver.app, "access_id", ""));
        // The cached doctor keeps no name after log-out.
        assertNull(UserUtility_.getInstance_(driver.app).getDoctor().name);
    }
}
