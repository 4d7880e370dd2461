/*
 * Checks the chat's 诊疗记录 tab against the server. A log entry saved through the server's API with
 * the doctor's access id must appear in the tab. Its row must carry the doctor's name and an 编辑
 * action. Each test signs up its own doctor account, and the driver is stopped afterwards.
 */
package com.mirevio.byb.physician.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The 诊疗记录 tab lists the patient's treatment log, the doctor's own entries editable.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageLogFragmentTest {

    AppDriver driver;
    /**
     * Access id returned by sign-up, used to make the direct server calls as this doctor.
     */
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000031", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void tabListsTheTreatmentLog() throws Exception {
        // Written earlier on the doctor's other phone.
        driver.call("/weitang/doctors/add_or_update_manager_log", new JSONObject().put("patientUserId", 501)
                .put("type", 1).put("log", "二甲双胍加量"), accessId);
        ChatActivity chat = ChatActivityTest.openChat(driver);
        driver.tap(ChatActivityTest.find(chat.mTabLayout, "诊疗记录"));
        // 诊疗记录 is the third page of the pager, index 2.
        assertEquals(2, chat.mViewPager.getCurrentItem());
        ManageLogFragment log = ChatActivityTest.tab(chat, ManageLogFragment.class);
        assertTrue(driver.waitFor(() -> AppDriver.texts(log.getView()).contains("二甲双胍加量")));
        List<String> texts = AppDriver.texts(log.mPullRefreshListView.getRefreshableView().getChildAt(0));
        // The row's texts are the failure message, so a miss shows what the row actually held.
        assertTrue(texts.toString(), texts.contains("王医生") && texts.contains("编辑"));
    }
}
