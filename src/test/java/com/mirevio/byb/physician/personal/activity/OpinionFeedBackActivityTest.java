/*
 * Opens the feedback screen through settings and about, tries to send empty feedback, sends
 * written feedback, then reads the last message in a server thread through direct API calls. The
 * access id from signUp authorises those calls.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 → 设置 → 关于 → 意见反馈: empty feedback is refused; written feedback goes to the
 * helper's conversation at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OpinionFeedBackActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000099", "secret");
        driver.signIn("13800000099", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void sendFeedback() throws Exception {
        Activity setting = driver.fromMy(R.id.item_my_setting);
        driver.click(setting, R.id.item_aboutbyb);
        Activity about = driver.next(setting);
        driver.click(about, R.id.item_opinion);
        Activity feedback = driver.next(about);

        driver.click(feedback, R.id.ll_nav_right);
        // Sending with nothing typed only shows this toast; the screen stays open for the next
        // step.
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        driver.type(feedback, R.id.edit_opinion, "希望增加夜间模式");
        driver.click(feedback, R.id.ll_nav_right);
        // On success the screen finishes itself, and waitFor polls until it does.
        assertTrue(driver.waitFor(feedback::isFinishing));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // The profile's userId is needed to build the thread id below.
        long userId = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain").getLong("userId");
        JSONArray messages = driver.call("/weitang/messages/threads/message_records",
                new JSONObject().put("threadId", userId + "_433969"), accessId).getJSONObject("domain").getJSONArray("messages");
        // The newest message, the last in the returned array, must be the text just sent.
        assertEquals("希望增加夜间模式", messages.getJSONObject(messages.length() - 1).getString("msg"));
    }
}
