package com.mirevio.byb.physician.chat.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirevio.byb.physician.chat.view.ChatMenuFuncViewTest;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Job 30: a long press on a patient's message saves it to the treatment log.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000031", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void longPressSavesMessageToTreatmentLog() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatFragment fragment = ChatActivityTest.tab(chat, ChatFragment.class);
        ChatActivityTest.find(fragment.mListViewChat, "今天空腹血糖7.2").performLongClick();
        driver.idle();
        View menu = shadowOf(driver.app).getLatestPopupWindow().getContentView();
        ChatActivityTest.find(menu, "存到诊疗").performClick();
        JSONObject body = new JSONObject().put("patientUserId", 501);
        assertTrue(driver.waitFor(() -> logs(body).contains("今天空腹血糖7.2")));
        // The 诊疗记录 tab reloads and shows it.
        ManageLogFragment log = ChatActivityTest.tab(chat, ManageLogFragment.class);
        assertTrue(driver.waitFor(() -> AppDriver.texts(log.getView()).contains("今天空腹血糖7.2")));
    }

    /** Job 13: a picture chosen from the panel's 图片 reaches the server; 撤回 withdraws it there and on the screen. */
    @Test
    public void pictureIsUploadedThenWithdrawn() throws Exception {
        driver.server.serviceOffers(1, new JSONObject().put("id", 1).put("name", "图片"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatFragment fragment = ChatActivityTest.tab(chat, ChatFragment.class);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "图片");
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        File file = new File(driver.app.getCacheDir(), "sugar.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("identity_filepath", paths));
        JSONObject body = new JSONObject().put("threadId", chat.mChatThreadEntity.getThreadId());
        assertTrue(driver.waitFor(() -> last(body).optInt("msgType") == 2));
        String url = last(body).getString("resFile");
        try (InputStream in = new URL(driver.server.baseUrl() + url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        ListView list = fragment.mListViewChat.getRefreshableView();
        // The picture's row, below the patient's text.
        assertTrue(driver.waitFor(() -> longClickable(list.getChildAt(1)) != null));
        longClickable(list.getChildAt(1)).performLongClick();
        driver.idle();
        ChatActivityTest.find(shadowOf(driver.app).getLatestPopupWindow().getContentView(), "撤回").performClick();
        assertTrue(driver.waitFor(() -> last(body).optInt("disable") == 1));
        // Only the patient's text row stays (and the list's footer).
        assertTrue(driver.waitFor(() -> list.getChildCount() == 2 && AppDriver.texts(list).contains("今天空腹血糖7.2")));
    }

    private JSONObject last(JSONObject body) {
        try {
            org.json.JSONArray messages = driver.call("/weitang/messages/threads/message_records", body, accessId)
                    .getJSONObject("domain").getJSONArray("messages");
            return messages.getJSONObject(messages.length() - 1);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static View longClickable(View view) {
        if (view == null || view.isLongClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = longClickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String logs(JSONObject body) {
        try {
            return driver.call("/weitang/doctors/fetch_manager_logs", body, accessId).getJSONArray("itemList").toString();
        } catch (Exception e) {
            return "";
        }
    }
}
