package com.mirevio.byb.physician.chat.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 30: a long press on a patient's message saves it to the treatment log.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    AppDriver driver;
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
    public void longPressSavesMessageToTreatmentLog() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatFragment fragment = ChatActivityTest.tab(chat, ChatFragment.class);
        ChatActivityTest.find(fragment.mListViewChat, "今天空腹血糖7.2").performLongClick();
        driver.idle();
        View menu = shadowOf(driver.app).getLatestPopupWindow().getContentView();
        ChatActivityTest.find(menu, "存到诊疗").performClick();
        JSONObject body = new JSONObject().put("patientUserId", 501);
        assertTrue(driver.waitFor(() -> logs(body).contains("今天空腹血糖7.2")));
        // The 诊疗记录 tab reloads and shows it.
        ManageLogFragment log = ChatActivityTest.tab(chat, ManageLogFragment.class);
        assertTrue(driver.waitFor(() -> AppDriver.texts(log.getView()).contains("今天空腹血糖7.2")));
    }

    private String logs(JSONObject body) {
        try {
            return driver.call("/weitang/doctors/fetch_manager_logs", body, accessId).getJSONArray("itemList").toString();
        } catch (Exception e) {
            return "";
        }
    }
}
