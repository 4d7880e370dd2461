/*
 * Covers two lists: private letters under 我的 and system notices under the workbench. setUp seeds
 * two letters and one notice at the test server before sign-in, and each test reads the fragment's
 * adapter and pull list directly. Opening a list must mark its items read at the server, and each
 * clear control must empty both the server and the list. Notice rows open a detail or a web page
 * depending on type. A page on another host must get the doctor cookie but not the session values.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.pd.activity.WebViewHelpActivity;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.WorkbenchFragment;
import com.mirevio.byb.physician.personal.fragment.MyNotificationFragment;
import com.mirevio.byb.physician.personal.fragment.MyPrivateLetterFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 → 预约和通知: the server's private letters are listed and marked read; the dustbin
 * clears them. 工作台 → 通知: the system notices likewise; a notice with a link opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000080", "secret");
        // Letters are seeded before sign-in with type codes 41 and 20, and the letters test
        // expects the second one sent to be the adapter's first item.
        driver.server.sendLetter("13800000080", 41, "奖励", "您获得了一笔奖励", "");
        driver.server.sendLetter("13800000080", 20, "预约", "患者张三预约了您的服务", "");
        // This type-4 notice is shared by the notice tests, each of which adds its own type-6
        // notices, which is why they wait for 2 and 3 items.
        driver.server.sendNotice("13800000080", 4, "新功能", "服务设置上线了", "");
        driver.signIn("13800000080", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void readAndClearTheLetters() throws Exception {
        FragmentActivity letters = (FragmentActivity) driver.fromMy(R.id.item_my_notify);
        // The first fragment in the activity's manager is taken as the letter list.
        MyPrivateLetterFragment fragment = (MyPrivateLetterFragment) letters.getSupportFragmentManager().getFragments().get(0);
        assertTrue(driver.waitFor(() -> fragment.mAdapter.getCount() == 2));
        assertEquals("患者张三预约了您的服务", fragment.mAdapter.getItem(0).getAlert());
        // Read flags are checked at the server: opening the list must set isRead to 1 on both
        // letters.
        JSONArray stored = letters(accessId);
        assertEquals(1, stored.getJSONObject(0).getInt("isRead"));
        assertEquals(1, stored.getJSONObject(1).getInt("isRead"));

        // The nav bar's right control is the dustbin that clears the letters.
        driver.click(letters, R.id.ll_nav_right);
        assertTrue(driver.waitFor(() -> "私信已清空".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, letters(accessId).length());
        // An emptied list hides the whole pull list view.
        assertEquals(View.GONE, fragment.mPullRefreshListView.getVisibility());
    }

    @Test
    public void readAndClearTheSystemNotices() throws Exception {
        String link = "https://example.com/spring";
        driver.server.sendNotice("13800000080", 6, "春季活动", "点击查看活动详情", link);
        FragmentActivity notices = notices();
        MyNotificationFragment fragment = (MyNotificationFragment) notices.getSupportFragmentManager().getFragments().get(0);
        assertTrue(driver.waitFor(() -> fragment.mAdapter.getCount() == 2));
        // With the type-6 notice added in this test, the seeded type-4 notice sits second in the
        // adapter.
        assertEquals("服务设置上线了", fragment.mAdapter.getItem(1).getAlert());
        // The unread-count endpoint must report 0 once the list has loaded.
        assertEquals(0, driver.call("/weitang/notices/users/unread", new JSONObject(), accessId)
                .getJSONObject("extendedProperties").getInt("number"));
        ListView rows = fragment.mPullRefreshListView.getRefreshableView();
        // Header views come before the rows in the ListView, so each row index is offset by this
        // count.
        int first = rows.getHeaderViewsCount();
        // A type-4 notice opens its detail: the text, then the time it was sent under its name.
        driver.tap(rows.getChildAt(first + 1));
        java.util.List<String> detail = AppDriver.texts(driver.next(notices).getWindow().getDecorView());
        // The message must come before 発送时间's label, and the entry right after that label must be
        // digits in the dd/dd dd:dd form the pattern gives.
        assertTrue(detail.toString(), detail.indexOf("服务设置上线了") < detail.indexOf("发送时间")
                && detail.get(detail.indexOf("发送时间") + 1).matches("\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        // A type-6 notice opens its link.
        assertTrue(AppDriver.texts(rows.getChildAt(first)).contains("点击查看活动详情"));
        driver.tap(rows.getChildAt(first));
        WebViewHelpActivity page = (WebViewHelpActivity) driver.next(notices);
        assertEquals("春季活动", ((TextView) page.findViewById(R.id.text_nav)).getText().toString());
        // The link is confirmed through the web view shadow's last loaded URL, and the title
        // through the nav text.
        assertEquals(link, shadowOf(page.getWebView().getView()).getLastLoadedUrl());
        // A notice come while the list is open is marked 未读 after a pull; the clear control reads 清空.
        // (the refresh a tapped row starts ends first: a list still refreshing takes no pull)
        assertTrue(driver.waitFor(() -> !fragment.mPullRefreshListView.isPullRefreshing()));
        driver.server.sendNotice("13800000080", 4, "提醒", "请完善资料", "");
        // The pull is what loads the notice sent just before it. Some row must then read 未读, then
        // any text, then its message.
        driver.pullDown(fragment.mPullRefreshListView);
        assertTrue(AppDriver.texts(rows).toString(), driver.waitFor(() -> java.util.stream.IntStream.range(first, rows.getChildCount())
                .anyMatch(i -> AppDriver.texts(rows.getChildAt(i)).toString().matches("\\[未读, .*, 请完善资料]"))));

        // ChatActivityTest's shows and clickText find the clear control by its visible text, not
        // by id.
        assertTrue(ChatActivityTest.shows(notices.getWindow().getDecorView(), "清空"));
        ChatActivityTest.clickText(driver, notices.getWindow().getDecorView(), "清空");
        assertTrue(driver.waitFor(() -> "通知已清空".equals(ShadowToast.getTextOfLatestToast())));
        // fetch_notices must return an empty itemList once the notices are cleared.
        assertEquals(0, driver.call("/weitang/notices/users/fetch_notices", new JSONObject(), accessId).getJSONArray("itemList").length());
        assertEquals(View.GONE, fragment.mPullRefreshListView.getVisibility());
    }

    /** A notice's page on another host gets no session; a page on the app's server still gets it. */
    @Test
    public void noticePageOnAnotherHostGetsNoSession() throws Exception {
        // A page on the test server's own base URL, set against an outside one to compare which
        // cookies each gets.
        String own = driver.server.baseUrl() + "/m/spring";
        String other = "https://example.com/spring";
        driver.server.sendNotice("13800000080", 6, "本站活动", "点击查看本站活动", own);
        driver.server.sendNotice("13800000080", 6, "春季活动", "点击查看活动详情", other);
        FragmentActivity notices = notices();
        MyNotificationFragment fragment = (MyNotificationFragment) notices.getSupportFragmentManager().getFragments().get(0);
        assertTrue(driver.waitFor(() -> fragment.mAdapter.getCount() == 3));
        com.alnedex.common.cookie.CookieStoreManager session = com.alnedex.common.cookie.CookieStoreManager_.getInstance_(driver.app);
        // Both session parts must be non-empty, because String.contains with an empty string is
        // always true and would break the checks below.
        assertFalse(session.getCookieValue().isEmpty() || session.getSecretKey().isEmpty());
        ListView rows = fragment.mPullRefreshListView.getRefreshableView();
        int first = rows.getHeaderViewsCount();

        // The notice sent last, the outside page, is at the first row here.
        driver.tap(rows.getChildAt(first));
        WebViewHelpActivity page = (WebViewHelpActivity) driver.next(notices);
        assertEquals(other, shadowOf(page.getWebView().getView()).getLastLoadedUrl());
        // String.valueOf turns a null cookie string into "null", so the contains checks run
        // instead of throwing.
        String cookies = String.valueOf(android.webkit.CookieManager.getInstance().getCookie(other));
        assertTrue(cookies, cookies.contains("user_type=doctor"));
        // The outside host must get user_type=doctor but neither the session cookie value nor the
        // secret key.
        assertFalse(cookies, cookies.contains(session.getCookieValue()) || cookies.contains(session.getSecretKey()));

        driver.tap(rows.getChildAt(first + 1));
        WebViewHelpActivity ownPage = (WebViewHelpActivity) driver.next(notices);
        assertEquals(own, shadowOf(ownPage.getWebView().getView()).getLastLoadedUrl());
        cookies = String.valueOf(android.webkit.CookieManager.getInstance().getCookie(own));
        // The app's own host must get both, as sessionid and accessKey.
        assertTrue(cookies, cookies.contains("sessionid=" + session.getCookieValue()) && cookies.contains("accessKey=" + session.getSecretKey()));
    }

    /** 工作台's 通知 opened from the main screen. */
    private FragmentActivity notices() {
        // Opens the main screen, switches to the workbench tab, taps the left nav control inside
        // WorkbenchFragment and returns the screen that opens.
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
        driver.clickInTab(main, WorkbenchFragment.class, R.id.ll_nav_left);
        return (FragmentActivity) driver.next(main);
    }

    private JSONArray letters(String accessId) throws Exception {
        // Letters are read back through fetch_business_notice with the given access id, returning
        // its itemList.
        return driver.call("/weitang/users/fetch_business_notice", new JSONObject(), accessId).getJSONArray("itemList");
    }
}
