package com.mirevio.byb.physician.patient.activity.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.chat.fragment.PatientProfileFragment;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 39: a reading in the profile's week of blood sugars opens that day's records, slot by slot.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDayInfoActivityTest {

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
    public void readingOpensItsDay() throws Exception {
        DateTime day = DateTime.now().minusDays(1).withTime(7, 30, 0, 0);
        driver.server.records.patientUploads(501, 1, day.getMillis(),
                new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "6.4"), "", null);
        driver.server.records.patientUploads(501, 6, day.withTime(20, 0, 0, 0).getMillis(),
                new JSONObject().put("bldpressure_h_value", "135").put("bldpressure_l_value", "85"), "", null);
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        assertTrue(driver.waitFor(() -> ChatActivityTest.find(profile.getView(), "6.4") != null));
        ChatActivityTest.find(profile.getView(), "6.4").performClick();
        PatientDayInfoActivity dayInfo = (PatientDayInfoActivity) driver.next(profile.getActivity());
        assertEquals(day.toString("yyyy-MM-dd"), dayInfo.mFromDate);
        // The blood pressure taken at 20:00 stands in the after-dinner slot; a tap shows it.
        assertTrue(driver.waitFor(() -> dayInfo.mAfterDinner.getChildCount() == 1));
        dayInfo.mAfterDinner.getChildAt(0).performClick();
        driver.idle();
        String shown = AppDriver.texts(dayInfo.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("收缩压:, 135, 舒张压:, 85"));
    }
}
