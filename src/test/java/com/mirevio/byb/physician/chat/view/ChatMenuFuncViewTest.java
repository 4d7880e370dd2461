/*
 * Checks that the chat's function grid lists exactly the functions configured for the service the
 * patient bought, in order, and that tapping one launches its screen. The server is told which
 * functions each service type offers. The test opens the chat, shows the "+" panel and reads the
 * grid's adapter items. clickFunction is a helper for other tests: it opens the panel only when no
 * grid is visible, then waits for the cell bearing the given name and taps it.
 */
package com.mirevio.byb.physician.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.chat.entity.ChatMenu;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat's function panel offers the functions of the service the patient bought.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuFuncViewTest {

    /**
     * Harness rebuilt per test; no token is kept because nothing here queries the server directly.
     */
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000031", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    /** The patient bought a service of type 1; type 23's functions are not offered. */
    @Test
    public void panelOffersTheServiceFunctions() throws Exception {
        // Three functions are registered for type 1 in this order, and the assertion below expects
        // the grid to keep that order.
        for (Object[] function : new Object[][]{{1, "图片"}, {3, "快捷回复"}, {14, "食物库"}}) {
            driver.server.serviceOffers(1, new JSONObject().put("id", function[0]).put("name", function[1]));
        }
        // A function registered on another service type, which must not appear in the grid.
        driver.server.serviceOffers(23, new JSONObject().put("id", 8).put("name", "电话关怀"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        driver.click(chat, R.id.mImageKeyboardApps);
        GridView grid = grid(chat.getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        // Reads names from the adapter rather than from drawn children, so items off screen are
        // counted too.
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((ChatMenu) grid.getItemAtPosition(i)).getName());
        }
        assertEquals(Arrays.asList("图片", "快捷回复", "食物库"), names);
        // The drawn cell at position 1 must show the same name as adapter item 1, so the layout
        // order matches the data.
        assertEquals("快捷回复", AppDriver.texts(grid.getChildAt(1)).get(0));

        driver.tap(grid.getChildAt(1));
        // Robolectric records the started intent without launching it; its class name must contain
        // QuickReply.
        assertTrue(shadowOf(chat).getNextStartedActivity().getComponent().getClassName().contains("QuickReply"));
    }

    /** Opens the chat's "+" panel and clicks the function of that name. */
    public static void clickFunction(AppDriver driver, ChatActivity chat, String name) {
        // The button is clicked only when no visible grid is found, so a caller whose panel is
        // already open skips the click.
        if (grid(chat.getWindow().getDecorView()) == null) {
            driver.click(chat, R.id.mImageKeyboardApps);
        }
        GridView grid = grid(chat.getWindow().getDecorView());
        // The cell that shows the function, once the grid has drawn what the server answered.
        java.util.function.IntSupplier cell = () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (AppDriver.texts(grid.getChildAt(i)).contains(name)) {
                    return i;
                }
            }
            return -1;
        };
        // Waits until the server's answer has been drawn; on failure, the message names the
        // missing function.
        assertTrue("no function " + name, driver.waitFor(() -> cell.getAsInt() >= 0));
        // The supplier computes a fresh index on each call, so it is read again after the wait.
        int i = cell.getAsInt();
        driver.tap(grid.getChildAt(i));
    }

    /**
     * Returns the first shown GridView under the view; clickFunction relies on AppDriver.first
     * giving null when none is shown.
     */
    private static GridView grid(View view) {
        return (GridView) AppDriver.first(view, v -> v instanceof GridView && v.isShown());
    }
}
