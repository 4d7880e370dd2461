/*
 * Drives the group screens against the server that AppDriver holds. setUp works through direct
 * server calls. It registers a doctor and two patients and joins both patients to that doctor. It
 * then creates the group 复诊 with 张三 in it and signs in. Each test opens 分组管理, taps the only group,
 * and goes on from the group editor to the patient chooser. The tests check what the list views
 * show and, through members and fetch_all_groups, what the server now holds. setUp fills accessId
 * and groupId before every test, and the tests and members read them.
 */
package com.mirevio.byb.physician.patient.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A group opened from 分组管理 shows its members, takes another patient through the
 * chooser, and is renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupEditActivityTest {

    AppDriver driver;
    /**
     * Returned by signUp and passed to every driver.call, so the tests can read and change server
     * state without going through the screens.
     */
    String accessId;
    /**
     * The id the server returned for the group made in setUp; members reads that group's children
     * with it.
     */
    String groupId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000057", "secret");
        driver.server.patients.patientRegisters(621, "张三", "13900000621");
        driver.server.patients.patientRegisters(622, "李四", "13900000622");
        // Both patients are linked to this doctor, so the chooser can later offer 李四, who is not
        // yet in the group.
        driver.server.patients.patientJoins("13800000057", "13900000621");
        driver.server.patients.patientJoins("13800000057", "13900000622");
        // The doctor made a group with 张三 in it on another phone.
        groupId = driver.call("/weitang/groups/doctors/add_group", new JSONObject().put("groupName", "复诊"), accessId)
                .getJSONObject("domain").getString("groupId");
        // Puts patient 621 (张三) into the new group, so the editor opens with exactly one member
        // row.
        driver.call("/weitang/groups/doctors/patients/setting_groups", new JSONObject().put("patientId", 621)
                .put("addList", new JSONArray().put(groupId)), accessId);
        driver.signIn("13800000057", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void groupTakesMemberAndNewName() throws Exception {
        ManagerGroupActivity_ manager = (ManagerGroupActivity_) driver.start(ManagerGroupActivity_.intent(driver.app).get());
        ListView groups = manager.mPullRefreshListView.getRefreshableView();
        // Waits for both the data (one group) and the drawn rows before tapping row 0, so the tap
        // lands on a laid-out view.
        assertTrue(driver.waitFor(() -> manager.mDataSource.size() == 1 && groups.getChildCount() > 1));
        driver.tap(groups.getChildAt(0));
        GroupEditActivity_ edit = (GroupEditActivity_) driver.next(manager);
        ListView members = edit.findViewById(R.id.listView);
        assertTrue(driver.waitFor(() -> members.getChildCount() == 1));
        assertTrue(AppDriver.texts(members.getChildAt(0)).contains("张三"));
        assertTrue(ChatActivityTest.showsPicture(members.getChildAt(0).findViewById(R.id.image_del)));

        driver.click(edit, R.id.item_add_patient);
        ChooseGroupActivity_ choose = (ChooseGroupActivity_) driver.next(edit);
        ExpandableListView patients = choose.findViewById(R.id.expandableListView);
        // The chooser's data holds one entry before its rows are used.
        assertTrue(driver.waitFor(() -> choose.mGroupList.size() == 1));
        // Tapping child 0 expands that entry, which makes child 1 a patient row, here 李四.
        driver.tap(patients.getChildAt(0));
        assertTrue(AppDriver.texts(patients.getChildAt(1)).contains("李四"));
        driver.tap(patients.getChildAt(1));
        driver.click(choose, R.id.ll_nav_right);
        // Waits for two rows on screen and for two children on the server, so the pick has been
        // saved and is not only shown.
        assertTrue(driver.waitFor(() -> members.getChildCount() == 2 && members(groupId).length() == 2));

        driver.type(edit, R.id.edit_group_name, "复诊患者");
        driver.click(edit, R.id.ll_nav_right);
        // The editor finishes after the rename is saved; the server is read only after that.
        assertTrue(driver.waitFor(edit::isFinishing));
        // Index 0 is the renamed group, because this doctor has only the one group.
        assertEquals("复诊患者", driver.call("/weitang/groups/doctors/fetch_all_groups", new JSONObject(), accessId)
                .getJSONArray("itemList").getJSONObject(0).getString("groupName"));
    }

    /** The chooser's search shows a full page of matches; dragged to their end it asks for more, and keeps them when no more come. */
    @Test
    public void chooserSearchKeepsMatchesWhenNoMoreCome() throws Exception {
        // Adds ten matching patients, 陈3 to 陈12, with ids 633 to 642; for i = 3 the phone is
        // 139000006 followed by the two digits of 33, giving 13900000633.
        for (int i = 3; i <= 12; i++) {
            driver.server.patients.patientRegisters(630 + i, "陈" + i, String.format("139000006%02d", 30 + i));
            driver.server.patients.patientJoins("13800000057", String.format("139000006%02d", 30 + i));
        }
        ManagerGroupActivity_ manager = (ManagerGroupActivity_) driver.start(ManagerGroupActivity_.intent(driver.app).get());
        ListView groups = manager.mPullRefreshListView.getRefreshableView();
        assertTrue(driver.waitFor(() -> manager.mDataSource.size() == 1 && groups.getChildCount() > 1));
        driver.tap(groups.getChildAt(0));
        GroupEditActivity_ edit = (GroupEditActivity_) driver.next(manager);
        driver.click(edit, R.id.item_add_patient);
        ChooseGroupActivity_ choose = (ChooseGroupActivity_) driver.next(edit);
        assertTrue(driver.waitFor(() -> choose.mGroupList.size() == 1));
        driver.type(choose, R.id.edit_keyword, "陈");
        driver.click(choose, R.id.effectBtn_search);
        ListView found = choose.mPullRefreshListView.getRefreshableView();
        // Exactly the ten 陈 patients make up the first page of matches.
        assertTrue(driver.waitFor(() -> choose.mSearchPatientAdapter.getCount() == 10 && found.getChildCount() > 1));

        // The doctor drags the matches up to their end; the server has no more of them.
        for (int i = 0; i == 0 || (i < 40 && found.canScrollVertically(1)); i++) {
            // The loop always drags at least once, then stops when the list can scroll no further
            // down or after 40 drags.
            com.mirevio.byb.physician.personal.score.activity.MyIncomeRecordActivityTest.drag(driver, choose.mPullRefreshListView);
        }
        // The footer's hint turns to 没有更多数据了 only after the request for more comes back with
        // nothing.
        assertTrue(driver.waitFor(() -> "没有更多数据了".equals(String.valueOf(choose.mPullRefreshListView.getFooterLoadingLayout().getHintText()))));
        // The first match is still listed, so the empty answer left the earlier page in place.
        assertTrue(AppDriver.texts(found).toString(), AppDriver.texts(found).contains("陈3"));
    }

    /**
     * Wraps any failure in an AssertionError, so the method needs no throws clause and a failing
     * call fails the test.
     */
    private JSONArray members(String groupId) {
        try {
            return driver.call("/weitang/groups/doctors/fetch_children", new JSONObject().put("groupId", groupId), accessId)
                    .getJSONArray("itemList");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
