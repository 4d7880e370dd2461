/*
 * Seeds one HbA1c upload for patient 501 on the driver's fake server, opens that patient's profile
 * through the shared openProfile helper, taps the HbA1c row, and waits until the list screen shows
 * the uploaded value.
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
 * The profile's HbA1c entry lists the patient's HbA1c results by day.
 */
@RunWith(RobolectricTestRunner.class)
public class HBAListActivityTest {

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
    public void doctorSeesHbA1cResults() throws Exception {
        // Two days back at 09:00 sharp, so the record always lands on a past day: a run at noon on
        // the 10th stores 09:00 on the 8th.
        DateTime taken = DateTime.now().minusDays(2).withTime(9, 0, 0, 0);
        // The value string 6.8 is the text the final assertion looks for, so the two must change
        // together.
        driver.server.records.patientUploads(501, 10, taken.getMillis(), new JSONObject().put("hba1c", "6.8"), "", null);
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        driver.tap(profile.getView().findViewById(R.id.effectLayoutHba));
        // The cast fails the test if the tap started any screen other than the HbA1c list.
        HBAListActivity list = (HBAListActivity) driver.next(profile.getActivity());
        View screen = list.getWindow().getDecorView();
        // The condition is polled rather than asserted once, since the records may reach the
        // screen after it opens.
        assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("6.8")));
    }
}
