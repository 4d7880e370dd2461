/*
 * Opens the assistant's conversation through sign-in and the 消息 list, and checks that the doctor's
 * reply reaches the server. A message from sender 433969 named 小助手 is seeded before sign-in so
 * that the list shows it. The tapped top row must open a SystemChatActivity, whose title bar is
 * checked before the reply is sent. last then reads the thread's records until the newest one is
 * the reply.
 */
package com.mirevio.byb.physician.chat.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.fragment.ChatFragment;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.AdmissionsFragment;
import com.mirevio.byb.physician.framework.fragment.AdmissionsListFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The assistant's conversation in the 消息 list opens the system chat, where the doctor answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemChatActivityTest {

    AppDriver driver;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void doctorAnswersTheAssistant() throws Exception {
        driver = new AppDriver();
        String accessId = driver.signUp("13800000032", "secret");
        // Seeded before sign-in, so the list holds the conversation on its first load.
        driver.server.patientSays("13800000032", 433969, "小助手", "您的认证已提交");
        driver.signIn("13800000032", "secret");
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        AdmissionsListFragment list = (AdmissionsListFragment) ((AdmissionsFragment) main.getSupportFragmentManager()
                .getFragments().get(0)).getChildFragmentManager().getFragments().get(0);
        ListView rows = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) list.getView()
                .findViewById(R.id.mPullRefreshListView)).getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(rows).contains("小助手")));
        // Row 0 is taken as the assistant's row; the wait above only shows that its name is
        // listed.
        driver.tap(rows.getChildAt(0));
        SystemChatActivity chat = (SystemChatActivity) driver.next(main);
        // The list field is checked for null first, so the condition stays false rather than
        // throwing until the list exists.
        assertTrue(driver.waitFor(() -> chat.mChatFragment.mListViewChat != null
                && AppDriver.texts(chat.mChatFragment.mListViewChat).contains("您的认证已提交")));
        // The title bar's texts must include the support-line text.
        assertTrue(AppDriver.texts(chat.findViewById(R.id.action_bar)).contains("客服电话:400-123-4567"));

        driver.type(chat, R.id.mEditKeyboardChat, "收到");
        driver.click(chat, R.id.mBtnKeyboardSend);
        // The body names this chat's thread and a limit of 20.
        JSONObject body = new JSONObject().put("threadId", chat.mChatThreadEntity.getThreadId()).put("limit", 20);
        // Polls until the newest record is the reply.
        assertTrue(driver.waitFor(() -> last(body, accessId).equals("收到")));
    }

    /**
     * Returns the msg of the last element in messages; any failure, including an empty array where
     * index -1 throws, gives "", which never equals 收到, so the poll keeps going.
     */
    private String last(JSONObject body, String accessId) {
        try {
            org.json.JSONArray messages = driver.call("/weitang/messages/threads/message_records", body, accessId)
                    .getJSONObject("domain").getJSONArray("messages");
            return messages.getJSONObject(messages.length() - 1).getString("msg");
        } catch (Exception e) {
            return "";
        }
    }
}
