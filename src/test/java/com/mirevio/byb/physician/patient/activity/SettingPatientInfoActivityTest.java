package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.activity.group.ManagerGroupActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 55: a phone nobody signed up with opens 设置患者信息 for it, whose groups are picked on the
 * group screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPatientInfoActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        String accessId = driver.signUp("13800000055", "secret");
        driver.call("/weitang/groups/doctors/add_group", new JSONObject().put("groupName", "新患者"), accessId);
        driver.signIn("13800000055", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void unknownPhoneOpensSettingWithGroupChoice() {
        Activity add = driver.start(AddPatientActivity_.intent(driver.app).get());
        driver.type(add, R.id.edit_inputText, "13900000655");
        driver.click(add, R.id.text_search);
        final SettingPatientInfoActivity_[] found = new SettingPatientInfoActivity_[1];
        assertTrue(driver.waitFor(() -> {
            Activity next = driver.next(add);
            if (next instanceof SettingPatientInfoActivity_ && "13900000655".equals(((SettingPatientInfoActivity_) next).mPhone)) {
                found[0] = (SettingPatientInfoActivity_) next;
            }
            return found[0] != null;
        }));
        SettingPatientInfoActivity_ setting = found[0];
        driver.type(setting, R.id.edit_name, "赵六");
        // The groups arrive with the screen; until then a tap says there are none.
        assertTrue(driver.waitFor(() -> {
            setting.findViewById(R.id.effectLayout_setting_group).performClick();
            return shadowOf(setting).peekNextStartedActivity() != null;
        }));
        ManagerGroupActivity_ groups = (ManagerGroupActivity_) driver.next(setting);
        ListView list = groups.mPullRefreshListView.getRefreshableView();
        assertTrue(driver.waitFor(() -> groups.mDataSource.size() == 1 && list.getChildCount() > 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.click(groups, R.id.ll_nav_right);
        assertTrue(groups.isFinishing());
        assertEquals("新患者", ((TextView) setting.findViewById(R.id.text_groups)).getText().toString());
    }
}
