/*
 * Robolectric tests of the quick reply list and its add and edit screen, checked against the
 * server's stored replies. One test reaches the list from a chat's function menu, the other seeds
 * a reply through the API and starts the list by intent; both save through the nav bar's right
 * control and wait for the add or edit screen to finish before checking the list and the server.
 */
package com.mirevio.byb.physician.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.chat.view.ChatMenuFuncViewTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The doctor's quick replies, listed from the server, added, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    private int serverCount(String accessId) throws Exception {
        // Counts the replies the server holds for this doctor, whatever the list shows.
        return driver.call("/weitang/user_define_words/doctors/list", new JSONObject(), accessId).getJSONArray("itemList").length();
    }

    /** A doctor with no replies yet opens 快捷回复 from a chat and adds one: its row shows at once. */
    @Test
    public void firstReplyShowsAtOnce() throws Exception {
        driver.signUp("13800000031", "secret");
        // The server offers a function named 快捷回复, the one clickFunction then taps in the chat's
        // menu.
        driver.server.serviceOffers(1, new JSONObject().put("id", 3).put("name", "快捷回复"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "快捷回复");
        QuickReplyActivity list = (QuickReplyActivity) driver.next(chat);
        driver.click(list, R.id.ll_nav_right);
        Activity add = driver.next(list);
        assertTrue(!ChatActivityTest.showsOldBackBar(add.getWindow().getDecorView()));
        driver.type(add, R.id.et_input, "按时吃药");
        driver.click(add, R.id.ll_nav_right);
        assertTrue(driver.waitFor(add::isFinishing));
        ListView rows = list.mPullRefreshListView.getRefreshableView();
        // The first reply of an empty list must show without a refresh; waitFor polls the rows
        // until it does.
        assertTrue(driver.waitFor(() -> AppDriver.texts(rows).contains("按时吃药")));
    }

    @Test
    public void addEditAndDeleteAReply() throws Exception {
        String accessId = driver.signUp("13800000018", "abc123");
        // Added before signIn, so the list finds it on its first load.
        driver.call("/weitang/user_define_words/doctors/add", new JSONObject().put("msg", "按时吃药"), accessId);
        driver.signIn("13800000018", "abc123");

        QuickReplyActivity list = (QuickReplyActivity) driver.start(QuickReplyActivity_.intent(driver.app).get());
        assertTrue(driver.waitFor(() -> list.mDataSource != null && list.mDataSource.size() == 1));
        assertEquals("按时吃药", list.mDataSource.get(0).getMsg());

        // "新增": type a reply and save it; the list gets it without reloading.
        driver.click(list, R.id.ll_nav_right);
        Activity add = driver.next(list);
        driver.type(add, R.id.et_input, "  明天复诊  ");
        driver.click(add, R.id.ll_nav_right);
        assertTrue(driver.waitFor(add::isFinishing));
        // Checked without waiting: once the add screen has finished, the list already holds the
        // new reply at the end, trimmed of the spaces typed around it.
        assertEquals(2, list.mDataSource.size());
        assertEquals("明天复诊", list.mDataSource.get(1).getMsg());
        assertEquals(2, serverCount(accessId));

        // Edit, as the context menu's "编辑" opens it.
        Activity edit = driver.start(AddQuickReplyActivity_.intent(driver.app).mAction(AddQuickReplyActivity.ACTION_EDIT)
                .mReplyMsg(list.mDataSource.get(1)).get());
        driver.type(edit, R.id.et_input, "后天复诊");
        driver.click(edit, R.id.ll_nav_right);
        assertTrue(driver.waitFor(edit::isFinishing));
        // The list's entry shows the edited text without a reload.
        assertEquals("后天复诊", list.mDataSource.get(1).getMsg());

        // "删除" of the first row.
        list.del(list.mDataSource.get(0));
        // del is called directly, not through the context menu; the size is waited for rather than
        // read at once.
        assertTrue(driver.waitFor(() -> list.mDataSource.size() == 1));
        assertEquals("后天复诊", list.mDataSource.get(0).getMsg());
        // The server keeps only the edited reply, so the edit and the delete both reached it.
        assertEquals("后天复诊", driver.call("/weitang/user_define_words/doctors/list", new JSONObject(), accessId)
                .getJSONArray("itemList").getJSONObject(0).getString("msg"));
    }
}
