/*
 * Drives the blood-sugar target screen end to end against the test server. Targets for patient 42
 * are set through the server before sign-in, then the screen is opened and its rows are checked.
 * The fasting target is edited on the change screen, and the save is verified through the server's
 * last record and its history. Order matters: the update call sets the starting plan, and the
 * history count of 2 relies on that plan plus the saved one.
 */
package com.mirevio.byb.physician.bloodsugartarget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alnedex.common.widget.ItemLayout;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A patient's blood-sugar targets, shown, one changed within its bounds, saved as a
 * new plan that the history keeps beside the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarTargetActivityTest {

    /**
     * Each test gets its own driver, made in setUp and stopped in tearDown.
     */
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    /**
     * Reads the right-hand value text of an ItemLayout row; the cast assumes the id names an
     * ItemLayout, else it throws ClassCastException.
     */
    private String row(Activity activity, int id) {
        return ((ItemLayout) activity.findViewById(id)).getTextRight2().getText().toString();
    }

    @Test
    public void changeTheFastingTarget() throws Exception {
        // signUp returns the access id that the server calls below carry; the targets are written
        // before signIn, so the screen finds them on its first load.
        String accessId = driver.signUp("13800000023", "abc123");
        // FBGHigh 7.0 is what the fasting row should show as "< 7.0", and glucopeniaLow 4.4 is
        // what the lower-limit row should show.
        driver.call("/weitang/manager_goals/doctors/update/42", new JSONObject().put("FBGHigh", "7.0").put("NFBGHigh", "10.0")
                .put("glucopeniaLow", "4.4").put("HbA1cLow", "7").put("NFBGOneHour", "0"), accessId);
        driver.signIn("13800000023", "abc123");

        Activity targets = driver.start(BloodSugarTargetActivity_.intent(driver.app).mPatientId("42").get());
        // waitFor is needed because the values arrive after the screen's load; the next assert
        // reads without waiting, counting on that same load having filled both rows.
        assertTrue(driver.waitFor(() -> "< 7.0".equals(row(targets, R.id.itemLayout_fasting_bloodsugar))));
        assertEquals("4.4", row(targets, R.id.itemLayout_bloodsugar_lower_limit));
        // Each row's name beside its value, in the order the screen's code lists the targets.
        assertTrue(AppDriver.texts(targets.getWindow().getDecorView()).toString(), AppDriver.beside(targets.getWindow().getDecorView(),
                "空腹血糖", "< 7.0", "›", "餐后2小时血糖", "< 10.0", "›", "血糖底限", "4.4", "›", "糖化血红蛋白", "< 7.0%", "›"));
        for (String link : new String[]{"常用方案参考", "参考资料"}) {
            assertTrue(link, ChatActivityTest.shows(targets.getWindow().getDecorView(), link));
        }

        driver.click(targets, R.id.itemLayout_fasting_bloodsugar);
        // next returns the screen the click opened, here the goal editor.
        Activity change = driver.next(targets);
        // Out of bounds (3.9 to 13.9): refused, the screen stays.
        driver.type(change, R.id.edit_change_goal, "15");
        driver.click(change, R.id.ll_nav_right);
        // 15 lies outside the bounds, so the nav-right tap must leave the editor open.
        assertTrue(!change.isFinishing());
        driver.type(change, R.id.edit_change_goal, "6.5");
        driver.click(change, R.id.ll_nav_right);
        // 6.5 lies inside the bounds, so the editor closes and the target row already reads "<
        // 6.5" before any save.
        assertTrue(change.isFinishing());
        assertEquals("< 6.5", row(targets, R.id.itemLayout_fasting_bloodsugar));

        driver.click(targets, R.id.effectBtn_save);
        // Saving finishes the target screen; the check waits for that instead of reading the
        // server at once.
        assertTrue(driver.waitFor(targets::isFinishing));
        JSONObject params = new JSONObject().put("userId", "42");
        // The newest plan's beforeMeal value is the edited 6.5.
        assertEquals("6.5", driver.call("/weitang/bloodsugar/doctors/patients/record/last", params, accessId)
                .getJSONObject("domain").getString("beforeMeal"));
        // Two items: the plan written before sign-in and the one just saved.
        assertEquals(2, driver.call("/weitang/bloodsugar/doctors/patients/history_records", params, accessId)
                .getJSONArray("itemList").length());
    }
}
