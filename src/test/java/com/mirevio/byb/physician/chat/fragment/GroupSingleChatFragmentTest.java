/*
 * Drives the physician app end to end against the driver's server. A patient's message to the
 * doctor from a group shows up in the admissions list, and tapping that row opens the chat on its
 * group-single tab. A reply typed there must reach the server as the thread's second message. The
 * thread id is read from the first row before the tap, so the server's message list for that
 * thread can be queried afterwards.
 */
package com.mirevio.byb.physician.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.AdmissionsFragment;
import com.mirevio.byb.physician.framework.fragment.AdmissionsListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A group patient's own thread with the doctor opens the chat with its group-single tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSingleChatFragmentTest {

    /**
     * Created inside the test rather than in a setup method; tearDown stops whichever driver the
     * test made.
     */
    AppDriver driver;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void doctorAnswersGroupPatientAlone() throws Exception {
        driver = new AppDriver();
        String accessId = driver.signUp("13800000034", "secret");
        // Seeded before sign-in and before the main screen starts, so the message exists on the
        // server when the list loads.
        driver.server.patientSaysInGroupToDoctor("13800000034", 503, "王五", "医生，我的药要减量吗");
        driver.signIn("13800000034", "secret");
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        // The list sits two fragment managers deep: the activity's first fragment is
        // AdmissionsFragment, and its first child is the list.
        AdmissionsListFragment list = (AdmissionsListFragment) ((AdmissionsFragment) main.getSupportFragmentManager()
                .getFragments().get(0)).getChildFragmentManager().getFragments().get(0);
        ListView rows = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) list.getView()
                .findViewById(R.id.mPullRefreshListView)).getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(rows).contains("王五")));
        // Read before tapping, since the chat then covers the list; the id builds the server path
        // checked at the end.
        String threadId = ((ChatThreadEntity) CommonUtility.UIUtility.getObjFromView(rows.getChildAt(0))).getThreadId();
        driver.tap(rows.getChildAt(0));
        ChatActivity chat = (ChatActivity) driver.next(main);
        // The tab can be null until the pager creates it, so the null check sits inside the polled
        // condition.
        assertTrue(driver.waitFor(() -> ChatActivityTest.tab(chat, GroupSingleChatFragment.class) != null
                && AppDriver.texts(ChatActivityTest.tab(chat, GroupSingleChatFragment.class).getView()).contains("医生，我的药要减量吗")));

        driver.type(chat, R.id.mEditKeyboardChat, "先不减，下周复查");
        driver.click(chat, R.id.mBtnKeyboardSend);
        String path = "/weitang/chat/new/message/list_message/" + threadId;
        // Two messages are the seeded question and the reply; index 1 is then the reply, with the
        // oldest first.
        assertTrue(driver.waitFor(() -> messages(path, accessId).length() == 2));
        assertEquals("先不减，下周复查", messages(path, accessId).optJSONObject(1).optString("msg"));
    }

    private JSONArray messages(String path, String accessId) {
        try {
            return driver.call(path, new JSONObject().put("limit", 20), accessId).getJSONArray("itemList");
        } catch (Exception e) {
            // Any failed call yields an empty array, so the polled length check stays false
            // instead of throwing.
            return new JSONArray();
        }
    }
}
