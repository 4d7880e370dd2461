/*
 * A Robolectric test that a blood-pressure reading uploaded for patient 501 appears, written as
 * high/low, in the list opened from the profile's blood-pressure entry.
 */
package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.fragment.PatientProfileFragment;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivityTest;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's blood-pressure entry lists the patient's blood pressures by day.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureHWListActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000031", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void doctorSeesBloodPressures() throws Exception {
        // A fixed hour two days back keeps the reading on a past day.
        DateTime taken = DateTime.now().minusDays(2).withTime(9, 0, 0, 0);
        // The list is expected to join these two values as 135/85.
        driver.server.records.patientUploads(501, 6, taken.getMillis(), new JSONObject().put("bldpressure_h_value", "135").put("bldpressure_l_value", "85"), "", null);
        // Reuses that test's helper to reach the patient profile fragment.
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        driver.tap(profile.getView().findViewById(R.id.effectLayoutBP));
        BloodPressureHWListActivity list = (BloodPressureHWListActivity) driver.next(profile.getActivity());
        View screen = list.getWindow().getDecorView();
        // The list loads asynchronously, so the text is polled.
        assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("135/85")));
    }
}
