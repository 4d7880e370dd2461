/*
 * Tests the patients tab. setUp registers two patients and joins them to the doctor before
 * sign-in, then selects the tab on a newly started main screen. The fragment helper finds the tab
 * among the activity's fragments, and list reaches its expandable list. Rows are addressed by
 * child index: the group header is at 1, and once it is tapped its patients follow. Menus open by
 * long press and are found by tag, confirm taps 确定 in a dialog, and patient reads the server's
 * list to check that stars and deletions reached it.
 */
package com.mirevio.byb.physician.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.chat.fragment.PatientArchivesFragment;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 患者 tab lists the doctor's patients by group; a long press stars a patient
 * or deletes (hides) one.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientFragmentTest {

    AppDriver driver;
    MainActivity_ main;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000051", "secret");
        // Each patient is created first and then linked to the doctor by phone, all before
        // sign-in, so the tab's first load sees them.
        driver.server.patients.patientRegisters(601, "张三", "13900000601");
        driver.server.patients.patientRegisters(602, "李四", "13900000602");
        driver.server.patients.patientJoins("13800000051", "13900000601");
        driver.server.patients.patientJoins("13800000051", "13900000602");
        driver.signIn("13800000051", "secret");
        main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    private PatientFragment fragment() {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PatientFragment) {
                return (PatientFragment) fragment;
            }
        }
        // Fails the test at once when the tab was never added, instead of returning null.
        throw new AssertionError("no patient tab");
    }

    private ExpandableListView list() {
        return fragment().mExpandableListView.getRefreshableView();
    }

    @Test
    public void tabListsPatientsByGroup() {
        // One group is expected, holding every patient.
        assertTrue(driver.waitFor(() -> fragment().mPatientAdapter.getGroupCount() == 1));
        // The first argument is the failure message, so a mismatch reports what the row actually
        // read.
        assertEquals(AppDriver.texts(list().getChildAt(1)).toString(), "[全部患者, 2]", AppDriver.texts(list().getChildAt(1)).toString());
        // Tapping the group header expands it, and its patients then follow as rows 2 and 3.
        driver.tap(list().getChildAt(1));
        // The patient added second is listed first.
        assertEquals("李四", AppDriver.texts(list().getChildAt(2)).get(0));
        assertEquals("张三", AppDriver.texts(list().getChildAt(3)).get(0));
    }

    /** A patient who joined but never wrote opens in a chat whose 糖友档案 shows the patient and whose 医生对话 offers 赠送服务. */
    @Test
    public void patientWhoNeverWroteOpensWithProfile() {
        assertTrue(driver.waitFor(() -> fragment().mPatientAdapter.getGroupCount() == 1));
        driver.tap(list().getChildAt(1));
        // Row 3 is the patient registered first, whose name the archive check below looks for.
        driver.tap(list().getChildAt(3));
        ChatActivity chat = (ChatActivity) driver.next(main);
        // Polls until the archive tab's view holds the name, because it loads after the chat
        // opens.
        assertTrue(driver.waitFor(() -> ChatActivityTest.find(ChatActivityTest.tab(chat, PatientArchivesFragment.class).getView(), "张三") != null));
        // With no service running, 医生对话 offers 赠送服务 in place of the input bar.
        driver.tap(ChatActivityTest.find(chat.mTabLayout, "医生对话"));
        assertTrue(driver.waitFor(() -> chat.findViewById(R.id.mEffectBtnGive) != null && ChatActivityTest.shows(chat.findViewById(R.id.mEffectBtnGive), "赠送服务")));
    }

    /** A group shows its first page (the server's ten); 加载更多 brings the rest. */
    @Test
    public void loadMoreShowsGroupsNextPage() {
        // Adds patients 3 to 12 and builds each phone number from its index with two digits. With
        // the two from setUp, the group then holds 12.
        for (int i = 3; i <= 12; i++) {
            driver.server.patients.patientRegisters(600 + i, "患者" + i, String.format("139000006%02d", i));
            driver.server.patients.patientJoins("13800000051", String.format("139000006%02d", i));
        }
        assertTrue(driver.waitFor(() -> fragment().mPatientAdapter.getGroupCount() == 1));
        // These patients were added after the tab loaded, so a pull-down refresh must fetch the
        // group again until its amount reads 12.
        driver.pullDown(fragment().mExpandableListView);
        assertTrue(driver.waitFor(() -> fragment().mPatientAdapter.getGroupList().get(0).getAmount() == 12));
        driver.tap(list().getChildAt(1));
        // The doctor drags the list up to the group's end and taps 加载更多, then drags on to the rows it brought.
        list().scrollListBy(list().getHeight());
        driver.idle();
        // Only direct children of the list match, so the 加载更多 row itself is tapped rather than a
        // view inside it.
        driver.tap(AppDriver.first(list(), v -> v.getParent() == list() && AppDriver.texts(v).contains("加载更多")));
        assertTrue(driver.waitFor(() -> fragment().mPatientAdapter.getChildrenCount(0) >= 12));
        list().scrollListBy(list().getHeight());
        driver.idle();
        // The two patients from setUp must appear among the rows brought by 加载更多, and on failure
        // the message lists every text shown.
        assertTrue(AppDriver.texts(list()).toString(), AppDriver.texts(list()).containsAll(java.util.Arrays.asList("李四", "张三")));
    }

    @Test
    public void longPressStarsAndDeletesPatient() throws Exception {
        assertTrue(driver.waitFor(() -> fragment().mPatientAdapter.getGroupCount() == 1));
        driver.tap(list().getChildAt(1));
        // Row 3 is the second patient listed, and its star must reach the server's entry at index
        // 1.
        ListView items = openMenu(3);
        assertEquals("标记星标", AppDriver.texts(items.getChildAt(0)).get(0));
        driver.tap(items.getChildAt(0));
        // The server marks the patient; the menu closes and the list is loaded again before the next long press.
        assertTrue(driver.waitFor(() -> patient(1).optBoolean("marked")
                && fragment().getChildFragmentManager().findFragmentByTag("HomeMenu") == null && !fragment().mExpandableListView.isPullRefreshing()));

        // Row 2, the first patient listed, is deleted, which leaves only the patient registered
        // first at the server's index 0.
        items = openMenu(2);
        assertEquals("删除患者", AppDriver.texts(items.getChildAt(1)).get(0));
        driver.tap(items.getChildAt(1));
        // Deletion asks for confirmation before it reaches the server.
        confirm();
        assertTrue(driver.waitFor(() -> fragment().mPatientAdapter.getGroupList().get(0).getAmount() == 1));
        assertEquals("张三", patient(0).getString("name"));
    }

    private ListView openMenu(int position) {
        driver.longPress(list().getChildAt(position));
        DialogFragment menu = (DialogFragment) fragment().getChildFragmentManager().findFragmentByTag("HomeMenu");
        return menu.getDialog().findViewById(R.id.listViewMenu);
    }

    /** Taps 确定 on the newest dialog that has it (a loading dialog may have come up after it). */
    private void confirm() {
        // A one-element array lets the lambda store the view it finds, since a captured local must
        // be effectively final.
        View[] ok = new View[1];
        assertTrue(driver.waitFor(() -> {
            java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            // Searches the shown dialogs from the newest back and stops at the first one with a
            // clickable view that matches 確定 itself.
            for (int i = dialogs.size() - 1; i >= 0 && ok[0] == null; i--) {
                ok[0] = AppDriver.first(dialogs.get(i).getWindow().getDecorView(),
                        v -> v.hasOnClickListeners() && ChatActivityTest.find(v, "确定") == v);
            }
            return ok[0] != null;
        }));
        driver.tap(ok[0]);
    }

    private JSONObject patient(int position) {
        try {
            return driver.call("/weitang/groups/doctors/fetch_children", new JSONObject(), accessId)
                    .getJSONArray("itemList").getJSONObject(position);
        } catch (Exception e) {
            // Any failure ends the test at once, with the cause attached.
            throw new AssertionError(e);
        }
    }
}
