/*
 * Tests the messages tab's conversation list against two threads that setUp seeds, one from each
 * of two patients. The helpers reach the list fragment as the first child of the first fragment in
 * the main screen, and open its long-press menu by tag. Thread state is read straight from the
 * server with the account's access id, so the tests check both the screen and the server.
 */
package com.mirevio.byb.physician.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The conversation list of the 消息 tab, its search, and its long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmissionsListFragmentTest {

    AppDriver driver;
    MainActivity_ main;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // signUp returns the access id that thread and marked pass on each server call.
        accessId = driver.signUp("13800000021", "secret");
        driver.server.patientSays("13800000021", 501, "张三", "今天空腹血糖7.2");
        // This message is seeded last, which is why the newest-first test expects it in the top
        // row.
        driver.server.patientSays("13800000021", 502, "李四", "医生您好");
        driver.signIn("13800000021", "secret");
        main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    private AdmissionsListFragment listFragment() {
        // Relies on fragment order: the messages tab must be at index 0 in the activity's manager,
        // and the list at index 0 in its child manager, or the casts fail.
        return (AdmissionsListFragment) ((AdmissionsFragment) main.getSupportFragmentManager()
                .getFragments().get(0)).getChildFragmentManager().getFragments().get(0);
    }

    private ListView list() {
        return listFragment().mPullRefreshListView.getRefreshableView();
    }

    @Test
    public void listShowsConversationsNewestFirst() {
        assertTrue(driver.waitFor(() -> listFragment().mHomeAdapter.getCount() == 2));
        // Index 1 of the top row's texts holds the latest message.
        assertEquals("医生您好", AppDriver.texts(list().getChildAt(0)).get(1));
    }

    @Test
    public void searchFindsConversationByName() {
        AdmissionsFragment admissions = (AdmissionsFragment) main.getSupportFragmentManager().getFragments().get(0);
        // One character is enough, since only the patient whose name holds it should remain in the
        // results.
        driver.type(main, R.id.edit_keyword, "张");
        driver.click(main, R.id.effectBtn_search);
        assertTrue(driver.waitFor(() -> admissions.mDataSource.size() == 1));
        assertEquals("张三", admissions.mDataSource.get(0).getName());
    }

    @Test
    public void longPressMenuStarsAndDeletes() throws Exception {
        assertTrue(driver.waitFor(() -> list().getChildCount() >= 2));
        // Row 1's menu offers star first, and after the tap the server's thread at index 1 must
        // report marked as 1.
        ListView items = openMenu(1);
        assertEquals("标记星标", AppDriver.texts(items.getChildAt(0)).get(0));
        driver.tap(items.getChildAt(0));
        assertTrue(driver.waitFor(() -> marked(1)));

        // Row 0's second menu item deletes the chat, which leaves one conversation.
        items = openMenu(0);
        assertEquals("删除该聊天", AppDriver.texts(items.getChildAt(1)).get(0));
        driver.tap(items.getChildAt(1));
        assertTrue(driver.waitFor(() -> listFragment().mHomeAdapter.getCount() == 1));
    }

    /** A conversation once read offers 标记未读, which marks it unread again at the server. */
    @Test
    public void readConversationMarkedUnread() throws Exception {
        assertTrue(driver.waitFor(() -> list().getChildCount() >= 2));
        // Opening the top conversation marks it read at the server, which the next wait checks.
        driver.tap(list().getChildAt(0));
        Activity chat = driver.next(main);
        assertTrue(driver.waitFor(() -> thread(0).optInt("unread") == 0));
        chat.finish();
        // After the chat closes, the list must hold unread 0 locally and show its rows again
        // before the menu is opened.
        assertTrue(driver.waitFor(() -> listFragment().mDataSource.get(0).getUnread() == 0 && list().getChildCount() >= 2));
        ListView items = openMenu(0);
        // The unread item is the last in the menu, so its index is the count minus one.
        int last = items.getCount() - 1;
        assertEquals("标记未读", AppDriver.texts(items.getChildAt(last)).get(0));
        driver.tap(items.getChildAt(last));
        assertTrue(driver.waitFor(() -> thread(0).optInt("unread") >= 1));
    }

    /**
     * Any exception here gives an empty JSONObject instead of failing the test.
     */
    private JSONObject thread(int position) {
        try {
            return driver.call("/weitang/chat/new/message/thread/list", new JSONObject(), accessId)
                    .getJSONArray("itemList").getJSONObject(position);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private ListView openMenu(int position) {
        // Long-presses the row, finds the menu DialogFragment by its HomeMenu tag in the list
        // fragment's child manager, and returns the dialog's item list.
        driver.longPress(list().getChildAt(position));
        DialogFragment menu = (DialogFragment) listFragment().getChildFragmentManager().findFragmentByTag("HomeMenu");
        return menu.getDialog().findViewById(R.id.listViewMenu);
    }

    private boolean marked(int position) {
        try {
            return driver.call("/weitang/chat/new/message/thread/list", new JSONObject(), accessId)
                    .getJSONArray("itemList").getJSONObject(position).getInt("marked") == 1;
        } catch (Exception e) {
            // Returns false on any error, so a wait calling this simply tries again.
            return false;
        }
    }
}
