/*
 * Opens 分组管理 from the patient tab, adds a group there, and deletes it. After each step the test
 * checks both the screen's mDataSource and the server's list from groups. The input screen is
 * started for a result, so the test takes that intent and starts it itself. Afterwards it hands
 * the result back to the manager with receiveResult. deleteFirstGroup is public and static, so
 * other tests can delete a group the same way.
 */
package com.mirevio.byb.physician.patient.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * 分组管理 in the patient tab's header adds a group and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerGroupActivityTest {

    AppDriver driver;
    /**
     * The access id from signUp; groups uses it to read the server's list directly.
     */
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000056", "secret");
        driver.signIn("13800000056", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void addsAndDeletesGroup() throws Exception {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
        driver.clickInTab(main, PatientFragment.class, R.id.itemLayout_group_manager);
        ManagerGroupActivity_ manager = (ManagerGroupActivity_) driver.next(main);
        driver.waitFor(() -> manager.mData != null); // the groups are shown before the user adds one (a later answer would replace the list)

        driver.click(manager, R.id.item_add_group);
        // Takes the intent the manager started for a result, so that screen can be started and
        // typed into.
        ShadowActivity.IntentForResult asked = shadowOf(manager).getNextStartedActivityForResult();
        Activity input = driver.start(asked.intent);
        // The name goes into the first EditText found in the input screen's views.
        editText(input.getWindow().getDecorView()).setText("一型糖友");
        driver.click(input, R.id.ll_nav_right);
        // Passes the input screen's result code and data back to the manager, as if that screen
        // had returned.
        shadowOf(manager).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // The server and the screen must both hold one group before the name is checked.
        assertTrue(driver.waitFor(() -> groups().length() == 1 && manager.mDataSource.size() == 1));
        assertEquals("一型糖友", groups().getJSONObject(0).getString("groupName"));

        deleteFirstGroup(driver, manager);
        assertTrue(driver.waitFor(() -> groups().length() == 0 && manager.mDataSource.isEmpty()));
    }

    /** 删除分组 in the group screen's footer: the first group on the list it opens is picked and the pick confirmed. */
    public static void deleteFirstGroup(AppDriver driver, Activity manager) {
        driver.click(manager, R.id.item_del_group);
        Activity choose = driver.next(manager);
        ListView options = choose.findViewById(R.id.lv_choose);
        // Waits for the options to be drawn, so child 0 exists when it is tapped.
        assertTrue(driver.waitFor(() -> options.getChildCount() > 0));
        driver.tap(options.getChildAt(0));
        driver.click(choose, R.id.ll_nav_right);
    }

    private JSONArray groups() {
        try {
            // An empty request body asks for all of this doctor's groups; itemList holds them.
            return driver.call("/weitang/groups/doctors/fetch_all_groups", new JSONObject(), accessId).getJSONArray("itemList");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static EditText editText(View view) {
        // The first EditText under view, found depth-first by AppDriver.first.
        return (EditText) AppDriver.first(view, v -> v instanceof EditText);
    }
}
