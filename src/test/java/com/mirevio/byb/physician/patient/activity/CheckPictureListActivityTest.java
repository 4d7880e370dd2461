/*
 * A Robolectric test of the patient profile's exam-sheet and height-weight entries. It uploads one
 * record of each kind for patient 501, checks the profile's summary, then opens both lists.
 */
package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
 * The profile counts the exam sheets the patient uploaded and opens them, with the
 * patient's latest height and weight beside them, whose entry opens the heights and weights.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPictureListActivityTest {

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
    public void profileOpensTheExamSheets() throws Exception {
        DateTime taken = DateTime.now().minusDays(2).withTime(9, 0, 0, 0);
        // One upload carrying two picture paths, separated by |.
        driver.server.records.patientUploads(501, 9, taken.getMillis(), new JSONObject(), "", "/pictures/sheet1.jpg|/pictures/sheet2.jpg");
        driver.server.records.patientUploads(501, 7, taken.getMillis(), new JSONObject().put("height", "170").put("weight", "65"), "", null);
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        // One sheet is counted, though it holds two pictures. BMI is 65 / 1.70² = 65 / 2.89 ≈
        // 22.49, shown as 22.5.
        assertTrue(driver.waitFor(() -> AppDriver.texts(profile.getView()).containsAll(
                java.util.Arrays.asList("1张", "65.0kg 170.0cm\nBMI 22.5 正常"))));
        driver.tap(profile.getView().findViewById(R.id.effectLayoutCheck));
        Activity sheets = driver.next(profile.getActivity());
        // The sheet list shows the upload's time to the minute.
        assertTrue(driver.waitFor(() -> AppDriver.texts(sheets.getWindow().getDecorView()).contains(taken.toString("yyyy-MM-dd HH:mm"))));
        // Beside it, 身高体重 lists the patient's heights and weights.
        driver.tap(profile.getView().findViewById(R.id.effectLayoutHW));
        Activity sizes = driver.next(profile.getActivity());
        // The list shows height before weight, each with one decimal.
        assertTrue(driver.waitFor(() -> AppDriver.texts(sizes.getWindow().getDecorView()).contains("170.0/65.0")));
    }
}
