/*
 * Tests the doctor's group chat through the real sign-in and 消息 list against the test server.
 * openGroupChat creates the driver, seeds a group message from 李四, signs in, opens the main screen
 * and taps the top conversation. It keeps the thread id that later server queries use, and each
 * test calls it first. The first test sends a text, checks the layout of the + panel and sends an
 * article from the library. The second feeds in a push broadcast for a new member's message and
 * then closes the screen. messages reads the thread's list back from the server so that counts and
 * contents can be checked.
 */
package com.mirevio.byb.physician.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.view.GroupChatFuncAppsGridView;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.AdmissionsFragment;
import com.mirevio.byb.physician.framework.fragment.AdmissionsListFragment;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A service group's conversation in the 消息 list opens the group chat, where the doctor answers;
 * from there, the + panel's 发送文章 sends the group an article.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    AppDriver driver;
    /**
     * threadId is read from the tapped row's entity and builds the message-list path for that
     * thread.
     */
    String accessId, threadId;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    /** Under native graphics, so that texts have their real sizes. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void doctorAnswersInGroup() throws Exception {
        GroupChatActivity chat = openGroupChat();
        // The seeded message must show before the send, so the answer goes into a loaded
        // conversation.
        assertTrue(driver.waitFor(() -> AppDriver.texts(chat.findViewById(R.id.mListViewChat)).contains("大家好，今天餐后9.1")));

        driver.type(chat, R.id.mEditKeyboardChat, "饭后多走走");
        driver.click(chat, R.id.mBtnKeyboardSend);
        String path = "/weitang/chat/new/message/list_message/" + threadId;
        // Two messages: the seeded one and the doctor's answer.
        assertTrue(driver.waitFor(() -> messages(path, accessId).length() == 2));
        // Index 1 holds the answer, after the seeded message at index 0.
        assertEquals("饭后多走走", messages(path, accessId).optJSONObject(1).optString("msg"));

        // From the group, the + panel shows its four functions in one row inside it, on the screen.
        driver.server.workbench.publishArticle(1, "7", "饮食", "怎样吃水果");
        driver.click(chat, R.id.mImageKeyboardApps);
        // Only a shown GroupChatFuncAppsGridView counts, so a hidden copy in the view tree can't
        // pass.
        View panel = AppDriver.first(chat.getWindow().getDecorView(), v -> v instanceof GroupChatFuncAppsGridView && v.isShown());
        Rect inside = ChatActivityTest.onScreen(panel), row = null;
        // The panel's bottom must lie within the window, not pushed past the screen edge.
        assertTrue(inside.bottom <= chat.getWindow().getDecorView().getHeight());
        for (String name : new String[]{"图片", "拍照", "快捷回复", "发送文章"}) {
            assertTrue(name, ChatActivityTest.shows(panel, name));
            Rect at = ChatActivityTest.onScreen(ChatActivityTest.find(panel, name));
            // Each label must sit inside the panel, share the top of the one before it and start
            // at or right of that one's right edge; e.g. if 图片 spans x 0 to 180, 拍照 must start at
            // 180 or more on the same top.
            assertTrue(name + " at " + at + ", the one before at " + row + ", the panel at " + inside,
                    inside.contains(at) && (row == null || at.top == row.top && at.left >= row.right));
            // row carries the previous label's rectangle into the next pass; on the first pass it
            // is null, which skips the same-row check.
            row = at;
        }
        // 发送文章, tapped where it stands, opens the group's library: no 发送 tab (that is a patient's).
        ChatActivityTest.clickText(driver, panel, "发送文章");
        // The tapped entry opens the library screen.
        Activity education = driver.next(chat);
        View library = education.getWindow().getDecorView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(library).contains("饮食")));
        // 教育文库, 文库 and 收藏 must stand side by side with no 发送 anywhere; on failure, the message
        // lists every text on the screen.
        assertTrue(AppDriver.texts(library).toString(), AppDriver.beside(library, "教育文库", "文库", "收藏") && !AppDriver.texts(library).contains("发送"));
        // An article chosen there reaches the group at the server.
        ChatActivityTest.clickText(driver, library, "饮食");
        Activity articles = driver.next(education);
        assertTrue(driver.waitFor(() -> ChatActivityTest.shows(articles.getWindow().getDecorView(), "怎样吃水果")));
        // articleBox gives the article's selection box; tapping it picks the article before 发送 is
        // pressed.
        driver.tap(com.mirevio.byb.physician.chat.fragment.ChatFragmentTest.articleBox(articles, "怎样吃水果"));
        driver.click(articles, R.id.effectBtn_send);
        // Three messages now: the seeded one, the answer and the article.
        assertTrue(driver.waitFor(() -> messages(path, accessId).length() == 3));
        // The article's message body contains its title.
        assertTrue(messages(path, accessId).optJSONObject(2).optString("msg").contains("怎样吃水果"));
    }

    /** The doctor answers; a new member's message is pushed, so the screen reloads from the server; the doctor then leaves. */
    @Test
    public void doctorLeavesGroupAfterNewMemberWrites() throws Exception {
        GroupChatActivity chat = openGroupChat();
        View chatList = chat.findViewById(R.id.mListViewChat);
        // Waits for the seeded message so that the list is filled before the send.
        assertTrue(driver.waitFor(() -> AppDriver.texts(chatList).contains("大家好，今天餐后9.1")));
        driver.type(chat, R.id.mEditKeyboardChat, "饭后多走走");
        driver.click(chat, R.id.mBtnKeyboardSend);
        String path = "/weitang/chat/new/message/list_message/" + threadId;
        assertTrue(driver.waitFor(() -> messages(path, accessId).length() == 2));

        // 王六's message is stored on the server first, so index 2 exists there before the push
        // names it.
        driver.server.patientSaysInGroup("13800000033", "控糖一群", 505, "王六", "我是新来的");
        // The pushed id is taken from the server's own record, so the push points at a real
        // message.
        JSONObject pushed = messages(path, accessId).optJSONObject(2);
        // EXTRA_EXTRA carries the thread and the sender, and EXTRA_MESSAGE carries the message;
        // thread_id is this chat's thread, so the open screen is the one the push concerns.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("type", 101).put("thread_id", threadId)
                .put("sender", new JSONObject().put("user_id", "505").put("name", "王六").put("user_role", 3)).toString());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, new JSONObject().put("id", pushed.getLong("id")).put("type", 1)
                .put("msg_type", 0).put("from", 505).put("msg", "我是新来的").toString());
        driver.app.sendBroadcast(push);
        // Nothing sent from this side added the text, so it can only show through the screen's
        // reaction to the broadcast.
        assertTrue(driver.waitFor(() -> AppDriver.texts(chatList).contains("我是新来的")));

        // idle lets finish run through to destruction, which the next line confirms.
        chat.finish();
        driver.idle();
        assertTrue(chat.isDestroyed());
    }

    /** Signs up; 李四 writes in 控糖一群; signs in and opens that group's chat, the top row of 消息. */
    private GroupChatActivity openGroupChat() throws Exception {
        // A new driver for each test, since no @Before method makes one.
        driver = new AppDriver();
        accessId = driver.signUp("13800000033", "secret");
        // The seeded message is what makes the group appear in 消息.
        driver.server.patientSaysInGroup("13800000033", "控糖一群", 502, "李四", "大家好，今天餐后9.1");
        driver.signIn("13800000033", "secret");
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        AdmissionsListFragment list = (AdmissionsListFragment) ((AdmissionsFragment) main.getSupportFragmentManager()
                .getFragments().get(0)).getChildFragmentManager().getFragments().get(0);
        ListView rows = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) list.getView()
                .findViewById(R.id.mPullRefreshListView)).getRefreshableView();
        // The wait only shows the group's name is listed; the lines below take row 0, counting on
        // the group being the top row.
        assertTrue(driver.waitFor(() -> AppDriver.texts(rows).contains("控糖一群")));
        // The row view carries its ChatThreadEntity, whose thread id builds the server paths.
        threadId = ((ChatThreadEntity) CommonUtility.UIUtility.getObjFromView(rows.getChildAt(0))).getThreadId();
        driver.tap(rows.getChildAt(0));
        // The cast makes a wrong screen fail here rather than later.
        return (GroupChatActivity) driver.next(main);
    }

    /**
     * Asks the thread's path for up to 20 messages; any failure, whether the call or a missing
     * itemList, gives an empty array, so waitFor keeps polling instead of throwing.
     */
    private JSONArray messages(String path, String accessId) {
        try {
            return driver.call(path, new JSONObject().put("limit", 20), accessId).getJSONArray("itemList");
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
