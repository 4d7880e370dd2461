/*
 * A Robolectric test of one treatment-log entry's life cycle, driven from the chat's 诊疗记录 tab.
 * Each step saves through the edit screen, then polls the server's log list until it shows the
 * change. That list is read by logs() with the doctor's access id.
 */
package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the 诊疗记录 tab the doctor adds an entry, edits it and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditLogActivityTest {

    AppDriver driver;
    /**
     * Kept from signUp so logs() can query as this doctor.
     */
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
    public void addEditAndDeleteEntry() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        driver.tap(ChatActivityTest.find(chat.mTabLayout, "诊疗记录"));
        driver.click(chat, R.id.add_log);
        Activity edit = driver.next(chat);
        driver.type(edit, R.id.edit_text, "嘱咐晚餐减量");
        driver.click(edit, R.id.ll_nav_right);
        // The server's list, not the screen, confirms the save.
        assertTrue(driver.waitFor(() -> logs().toString().contains("嘱咐晚餐减量")));

        // The 编辑 button appears only once the tab has reloaded the new entry.
        assertTrue(driver.waitFor(() -> ChatActivityTest.find(chat.mViewPager, "编辑") != null));
        driver.tap(ChatActivityTest.find(chat.mViewPager, "编辑"));
        edit = driver.next(chat);
        // The edit screen opens prefilled with the saved text.
        assertEquals("嘱咐晚餐减量", ((EditText) edit.findViewById(R.id.edit_text)).getText().toString());
        driver.type(edit, R.id.edit_text, "嘱咐晚餐主食减半");
        driver.click(edit, R.id.ll_nav_right);
        assertTrue(driver.waitFor(() -> logs().toString().contains("嘱咐晚餐主食减半")));

        driver.tap(ChatActivityTest.find(chat.mViewPager, "编辑"));
        edit = driver.next(chat);
        driver.click(edit, R.id.effectBtn_del);
        // Deleting asks for confirmation in a dialog; 确定 carries it out.
        driver.tap(ChatActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(driver.waitFor(() -> logs().length() == 0));
    }

    private JSONArray logs() {
        try {
            // Reads the entries the server holds for patient 501.
            return driver.call("/weitang/doctors/fetch_manager_logs", new JSONObject().put("patientUserId", 501), accessId)
                    .getJSONArray("itemList");
        } catch (Exception e) {
            // A failed call yields a one-element array holding neither entry, so the waits keep
            // polling; an empty array would let the deletion check pass on an error.
            return new JSONArray().put("unanswered");
        }
    }
}
