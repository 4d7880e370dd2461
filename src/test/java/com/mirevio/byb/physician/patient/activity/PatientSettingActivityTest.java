/*
 * Builds a doctor and patient 501 who are linked and share one group, using the same server calls
 * the app makes. The test then opens the chat's settings screen and checks the group name and the
 * star switch. It flips the star and confirms the change on the server through thread(), then
 * checks that the group row opens group management. The accessId saved in setUp authorises every
 * later call.
 */
package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.alnedex.common.widget.ItemLayout;
import com.mirevio.byb.physician.patient.activity.group.ManagerGroupActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 设置 in a conversation shows the patient's groups, stars the conversation, and opens the
 * patient's group management.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientSettingActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000031", "secret");
        driver.server.patients.patientRegisters(501, "张三", "13900000501");
        driver.server.patients.patientJoins("13800000031", "13900000501");
        // The new group's id comes back under domain.groupId, and the next call needs it to put
        // the patient in that group.
        String groupId = driver.call("/weitang/groups/doctors/add_group", new JSONObject().put("groupName", "复查组"), accessId)
                .getJSONObject("domain").getString("groupId");
        // patientId 501 must match the patient registered above, or the settings screen would show
        // no group.
        driver.call("/weitang/groups/doctors/patients/setting_groups",
                new JSONObject().put("patientId", "501").put("addList", groupId), accessId);
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void starsChatAndShowsGroups() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        driver.click(chat, R.id.ll_nav_right);
        PatientSettingActivity settings = (PatientSettingActivity) driver.next(chat);
        ItemLayout groups = (ItemLayout) settings.findViewById(R.id.item_manager_group);
        // The groups row is filled in after loading, so its right-hand text is polled until it
        // reads the group name.
        assertTrue(driver.waitFor(() -> "复查组".equals(groups.getTextRight2().getText().toString())));

        assertEquals(java.util.Arrays.asList("星标患者"), AppDriver.texts(settings.findViewById(R.id.switch_collection)));
        driver.click(settings, R.id.switch_collection);
        // The star is checked on the server's thread list rather than in the UI: it counts as set
        // once the first thread's marked field is 1.
        assertTrue(driver.waitFor(() -> thread().optInt("marked") == 1));

        driver.click(settings, R.id.item_manager_group);
        assertEquals(ManagerGroupActivity_.class, driver.next(settings).getClass());
    }

    /**
     * Returns the first thread in the doctor's list. A failing call or an empty list yields an
     * empty object, so optInt gives 0 and waitFor keeps polling instead of throwing.
     */
    private JSONObject thread() {
        try {
            return driver.call("/weitang/chat/new/message/thread/list", new JSONObject(), accessId)
                    .getJSONArray("itemList").getJSONObject(0);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
