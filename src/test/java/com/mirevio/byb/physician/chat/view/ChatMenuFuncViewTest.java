package com.mirevio.byb.physician.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.chat.entity.ChatMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 14: the chat's function panel offers the functions of the service the patient bought.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuFuncViewTest {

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

    @Test
    public void panelOffersTheServiceFunctions() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        driver.click(chat, R.id.mImageKeyboardApps);
        GridView grid = grid(chat.getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((ChatMenu) grid.getItemAtPosition(i)).getName());
        }
        assertEquals(Arrays.asList("图片", "拍照", "快捷回复", "文章", "控糖目标", "血糖监测"), names);
        assertEquals("快捷回复", AppDriver.texts(grid.getChildAt(2)).get(0));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(shadowOf(chat).getNextStartedActivity().getComponent().getClassName().contains("QuickReply"));
    }

    private static GridView grid(View view) {
        if (view instanceof GridView && view.isShown()) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
