package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 53: 添加患者 in the patient tab finds a registered patient by phone; adding offers the
 * doctor's private services to give.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPatientActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000053", "secret");
        driver.server.patients.patientRegisters(631, "王五", "13900000631");
        driver.signIn("13800000053", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void findsRegisteredPatientByPhone() {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof PatientFragment) {
                tab.getView().findViewById(R.id.ll_nav_right).performClick();
            }
        }
        Activity add = driver.next(main);
        driver.type(add, R.id.edit_inputText, "+86 139-0000-0631");
        driver.click(add, R.id.text_search);
        View result = add.findViewById(R.id.relative_search_content);
        assertTrue(driver.waitFor(() -> result.getVisibility() == View.VISIBLE));
        assertEquals("王五", ((TextView) result.findViewById(R.id.text_name)).getText().toString());
        assertEquals("13900000631", ((TextView) result.findViewById(R.id.text_phone)).getText().toString());
        assertEquals("添加", ((TextView) result.findViewById(R.id.effectBtn_related)).getText().toString());
        // The doctor has no private service to give with the adding.
        driver.click(add, R.id.effectBtn_related);
        assertEquals("暂时没有服务可赠送！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!org.robolectric.shadows.ShadowToast.showedToast("发送失败"));
    }
}
