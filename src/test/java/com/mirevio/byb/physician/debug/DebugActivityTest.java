/*
 * Robolectric tests of the debug screen, each run against an AppDriver that is built before the
 * test and stopped after it. One test types a server path and reads it back from shared
 * preferences and from the application object. Another opens a PDF through the screen and checks
 * the preview page and the download request it queues. The third reaches the screen from settings
 * with eleven logo taps, then follows a chat socket through open, an incoming message and close,
 * reading each stage from the latest toast.
 */
package com.mirevio.byb.physician.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.pdf.PDFPreviewActivity;
import com.alnedex.pd.service.ChatSocketService;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The debug screen saves the server path the app then uses. 我的 → 设置 → 关于 → the
 * logo tapped eleven times → the debug screen (each field and button saying what it is for) opens the chat socket at the address given, which
 * shows the socket open, a patient's new message and the socket's close when the server stops.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /**
     * A new driver is made in setUp for every test, so no server or app state carries from one
     * test to the next.
     */
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After whether or not the test passed, so the driver is stopped after failing
        // tests too.
        driver.stop();
    }

    @Test
    public void savesServerPath() {
        // Starts the screen from its generated intent, skipping the route through settings that
        // the chat test walks.
        Activity debug = driver.start(DebugActivity_.intent(driver.app).get());
        driver.type(debug, R.id.mEditDebugNewUrl, "http://127.0.0.1:9");
        // The nav bar's right button saves the path. The assertions read it back from both the
        // preference and the application getter, so the two stores must agree.
        driver.click(debug, R.id.ll_nav_right);
        assertEquals("http://127.0.0.1:9", CommonUtility.SharedPreferencesUtility.getString(driver.app,
                "setting_preference", "NewApiBaseRequestPath", ""));
        assertEquals("http://127.0.0.1:9", ((PDApplication) driver.app).getNewApiBaseRequestPath());
        assertEquals("debug", ((PDApplication) driver.app).getBuildType());
    }

    /** The debug screen's PDF page shows the PDF's name and has the download manager fetch it. */
    @Test
    public void pdfPageDownloadsThePdf() {
        Activity debug = driver.start(DebugActivity_.intent(driver.app).get());
        // The URL points at the driver's own server, so the download request below can be compared
        // against the same base URL.
        driver.type(debug, R.id.mEditPDFUrl, driver.server.baseUrl() + "/files/guide.pdf");
        driver.click(debug, R.id.mBtnPDFUrl);
        Activity pdf = driver.next(debug);
        assertTrue(pdf instanceof PDFPreviewActivity);
        assertTrue(AppDriver.texts(pdf.findViewById(R.id.mLayoutDownload)).contains("guide.pdf"));
        // The shadow DownloadManager keeps the requests it was given, and index 0 is the first
        // one, so the PDF request must be the first queued in this test.
        DownloadManager.Request request = shadowOf((DownloadManager) pdf.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(driver.server.baseUrl() + "/files/guide.pdf", shadowOf(request).getUri().toString());
        // Only the tail of the destination is checked: the file must land in a Documents folder
        // under its own name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Documents/guide.pdf"));
    }

    @Test
    public void chatSocketOpensHearsAndCloses() throws Exception {
        // The route to the debug screen starts from the signed-in My tab, so the account is
        // created and signed in first.
        driver.signUp("13800000026", "secret");
        driver.signIn("13800000026", "secret");
        Activity setting = driver.fromMy(R.id.item_my_setting);
        driver.click(setting, R.id.item_aboutbyb);
        Activity about = driver.next(setting);
        // Checks that the logo shows an image before it is tapped.
        assertTrue(ChatActivityTest.showsPicture(about.findViewById(R.id.image_weitang_logo)));
        // Eleven taps on the logo open the debug screen, which driver.next then expects as the
        // activity started from the about screen.
        for (int i = 0; i < 11; i++) {
            driver.click(about, R.id.image_weitang_logo);
        }
        Activity debug = driver.next(about);
        // Hints are compared as an ordered list, so adding, removing or reordering an input field
        // breaks this line.
        assertEquals(Arrays.asList("新接口调试地址", "url地址", "path地址", "PDF地址", "页面类名"), AppDriver.hints(debug.getWindow().getDecorView()));
        // containsAll lets the screen carry extra texts, but each listed label must be present.
        assertTrue(AppDriver.texts(debug.getWindow().getDecorView()).containsAll(Arrays.asList("聊天", "打开网址", "加载补丁", "打开PDF", "打开页面", "正式环境", "测试环境")));
        // The driver server's socket URL goes into the same field that the first test saves as the
        // API path.
        driver.type(debug, R.id.mEditDebugNewUrl, driver.server.socketUrl());
        driver.click(debug, R.id.mBtnChatService);
        // Robolectric does not run a started service on its own. The intent that the button
        // started is taken from the application's shadow, and ChatSocketService is then built,
        // created and started by hand with flags 0 and start id 1.
        Robolectric.buildService(ChatSocketService.class, shadowOf(driver.app).getNextStartedService()).create().startCommand(0, 1);

        // String.valueOf turns a missing toast into the text null instead of throwing, so the wait
        // can keep polling until onOpen shows.
        assertTrue(driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("onOpen")));
        driver.server.patientSays("13800000026", 3001, "张三", "医生您好");
        assertTrue(driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("医生您好")));
        // Stopping the server must end the socket, and the last wait expects onClose with code
        // 1001 in the toast.
        driver.server.stop();
        assertTrue(driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("onClose() code:1001")));
    }
}
