package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.view.View;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.activity.group.ManagerGroupActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * A phone nobody signed up with opens 设置患者信息 for it, whose groups are picked on the
 * group screen; confirming with a private service (a dialog across the phone with only their list and
 * 确定/取消) creates the patient.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPatientInfoActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000055", "secret");
        driver.server.publishPrivateService("13800000055", 1, "私人医生", 30);
        driver.call("/weitang/groups/doctors/add_group", new JSONObject().put("groupName", "新患者"), accessId);
        driver.signIn("13800000055", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unknownPhoneOpensSettingWithGroupChoice() throws Exception {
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
        ManagerGroupActivity_ groups = pickTheGroup(setting);
        driver.click(groups, R.id.ll_nav_right);
        assertTrue(groups.isFinishing());
        // The name stands beside 姓名, the picked group beside 分组.
        View page = setting.getWindow().getDecorView();
        assertTrue(AppDriver.texts(page).toString(), AppDriver.beside(page, "姓名", "赵六") && AppDriver.beside(page, "分组", "新患者"));
        // 确认 asks which private service the new patient gets.
        driver.click(setting, R.id.ll_nav_right);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView days = (ListView) dialog.findViewById(R.id.listView);
        assertEquals("[30天, 确定, 取消]", AppDriver.texts(dialog.getWindow().getDecorView()).toString());
        assertTrue(com.mirevio.byb.physician.personal.activity.BaseInfoActivityTest.wideWithWordsWhole(dialog));
        driver.tap(days.getChildAt(0));
        driver.tap(dialog.findViewById(R.id.effectBtn_confirm));
        assertTrue(driver.waitFor(setting::isFinishing));
        JSONObject added = driver.call("/weitang/doctors/mobile", new JSONObject().put("mobile", "13900000655"), accessId);
        assertEquals("赵六", added.getJSONObject("domain").getString("name"));
        assertEquals("2", added.getJSONObject("extendedProperties").getString("isServiced"));
    }

    /** A group picked on the group screen and then deleted there is not kept as the new patient's group. */
    @Test
    public void deletedGroupIsNotKeptAsPicked() throws Exception {
        Activity add = driver.start(AddPatientActivity_.intent(driver.app).get());
        driver.type(add, R.id.edit_inputText, "13900000656");
        driver.click(add, R.id.text_search);
        SettingPatientInfoActivity_ setting = (SettingPatientInfoActivity_) driver.waitNext(add);
        ManagerGroupActivity_ groups = pickTheGroup(setting);
        com.mirevio.byb.physician.patient.activity.group.ManagerGroupActivityTest.deleteFirstGroup(driver, groups);
        assertTrue(driver.waitFor(() -> groups.mDataSource.isEmpty()));
        driver.click(groups, R.id.ll_nav_right);
        assertTrue(groups.isFinishing());
        List<String> shown = AppDriver.texts(setting.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("新患者"));
    }

    /** 分组 opens the group screen, where the one group is tapped. The groups arrive with 设置患者信息; until then a tap says there are none. */
    private ManagerGroupActivity_ pickTheGroup(Activity setting) {
        assertTrue(driver.waitFor(() -> {
            driver.click(setting, R.id.effectLayout_setting_group);
            return shadowOf(setting).peekNextStartedActivity() != null;
        }));
        ManagerGroupActivity_ groups = (ManagerGroupActivity_) driver.next(setting);
        ListView list = groups.mPullRefreshListView.getRefreshableView();
        assertTrue(driver.waitFor(() -> groups.mDataSource.size() == 1 && list.getChildCount() > 1));
        driver.tap(list.getChildAt(0));
        return groups;
    }
}
