package com.mirevio.byb.physician.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 61 and 62: the 工作台 tab shows the doctor's patient, flower and income counts, and signs
 * the doctor in for the day's points.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchFragmentTest {

    AppDriver driver;
    MainActivity_ main;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000061", "secret");
        driver.server.patientSays("13800000061", 601, "张三", "医生您好");
        driver.server.workbench.patientGivesFlowers("13800000061", 601, "张三", 3);
        driver.server.workbench.patientBuysService("13800000061", 601, "张三", 1, "图文咨询", 3050);
        driver.signIn("13800000061", "secret");
        main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsCounts() {
        assertTrue(driver.waitFor(() -> "30.5".equals(text(R.id.text_income_count))));
        assertEquals("1", text(R.id.text_patient_count));
        assertEquals("3", text(R.id.text_flower_count));
    }

    @Test
    public void signInEarnsPointsOnce() throws Exception {
        driver.click(main, R.id.mEffectBtnSignIn);
        assertTrue(driver.waitFor(() -> "已签到".equals(text(R.id.mEffectBtnSignIn))));
        assertTrue(!main.findViewById(R.id.mEffectBtnSignIn).isEnabled());
        JSONObject amount = driver.call("/weitang/credits/doctors/amount", new JSONObject(), accessId);
        assertEquals(5, amount.getInt("domain"));
    }
}
