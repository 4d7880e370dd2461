/*
 * Checks that a mass message already on the server can be reopened and sent again to the same
 * recipients. setUp registers two patients under the doctor and posts a mass message through the
 * group-send endpoint before signing in, so the helper's list is not empty when it opens. The test
 * taps the row's resend button and expects a prompt counting two recipients, with the earlier text
 * shown in the chat. It then sends a second message and reads the thread back from the server to
 * find both.
 */
package com.mirevio.byb.physician.chat.mass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 群发助手 lists a mass message sent before; 再发 reopens it, shows
 * its messages and sends one more to the same patients.
 */
@RunWith(RobolectricTestRunner.class)
public class MassHelperActivityTest {

    AppDriver driver;
    /**
     * Token used both to create the first mass message in setUp and to read the thread back in
     * thread().
     */
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000059", "secret");
        driver.server.patients.patientRegisters(591, "张三", "13900000591");
        driver.server.patients.patientRegisters(592, "李四", "13900000592");
        driver.server.patients.patientJoins("13800000059", "13900000591");
        driver.server.patients.patientJoins("13800000059", "13900000592");
        // Created through the API rather than the UI, so the test starts with one thread to
        // reopen; the prompt's count of 2 later shows that it reached both joined patients.
        driver.call("/weitang/message/group_send", new JSONObject().put("to", "0").put("msgType", 0).put("msg", "节日快乐"), accessId);
        driver.signIn("13800000059", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void reopensAndResendsMassMessage() throws Exception {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
        driver.clickInTab(main, PatientFragment.class, R.id.itemLayout_mass_helper);
        MassHelperActivity helper = (MassHelperActivity) driver.next(main);
        assertTrue(driver.waitFor(() -> helper.mDataSource.size() == 1));
        assertTrue(AppDriver.texts(helper.mPullRefreshListView).contains("节日快乐"));
        // findViewById on the list returns the first resend button, which belongs to the only row.
        driver.tap(helper.mPullRefreshListView.findViewById(R.id.effectBtn_send));
        MassChatActivity mass = (MassChatActivity) driver.next(helper);
        // Two recipients, matching the two patients who joined in setUp.
        assertEquals("你将发送消息给 2 位朋友", ((TextView) mass.findViewById(R.id.mTextPrompt)).getText().toString());
        assertTrue(driver.waitFor(() -> AppDriver.texts(mass.findViewById(R.id.mListViewChat)).contains("节日快乐")));

        driver.type(mass, R.id.mEditKeyboardChat, "别忘了复查");
        driver.click(mass, R.id.mBtnKeyboardSend);
        // A length of 2 means the new message was added to the same thread that thread() reads,
        // not to a new one.
        assertTrue(driver.waitFor(() -> thread().length() == 2));
        // Index 1 is taken as the newer message, so the server is expected to list the thread
        // oldest first.
        assertEquals("别忘了复查", thread().getJSONObject(1).getString("msg"));
    }

    /**
     * Takes the guid of the first thread in the new-thread list, then fetches that thread's
     * messages; any exception, including an empty list, returns an empty array so polling
     * continues.
     */
    private JSONArray thread() {
        try {
            String guid = driver.call("/weitang/message/thread/get_new", new JSONObject(), accessId)
                    .getJSONArray("itemList").getJSONObject(0).getString("msgGuid");
            return driver.call("/weitang/message/thread/get_thread_messages/" + guid, new JSONObject(), accessId).getJSONArray("itemList");
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
