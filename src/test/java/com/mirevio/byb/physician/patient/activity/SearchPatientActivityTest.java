/*
 * Links two patients, 张三 and 李四, to one doctor and signs in. It then opens the main screen's
 * patient tab and follows its search button to the search screen. A search for the single
 * character 张 must give exactly one result, and the first list row must show 张三. Along the way it
 * checks that the tab's search button and the search screen's delete button both show a picture.
 */
package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 患者 tab's search button opens the patient search, which finds the doctor's patients
 * by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPatientActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000052", "secret");
        driver.server.patients.patientRegisters(611, "张三", "13900000611");
        driver.server.patients.patientRegisters(612, "李四", "13900000612");
        driver.server.patients.patientJoins("13800000052", "13900000611");
        driver.server.patients.patientJoins("13800000052", "13900000612");
        // The main screen starts only after this sign-in, once both patients are linked to the
        // doctor.
        driver.signIn("13800000052", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void searchFindsPatientByName() {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
        // The tab's header shows its search button's picture.
        assertTrue(ChatActivityTest.showsPicture(AppDriver.inTab(main, PatientFragment.class, R.id.img_nav_left)));
        driver.clickInTab(main, PatientFragment.class, R.id.img_nav_left);
        SearchPatientActivity_ search = (SearchPatientActivity_) driver.next(main);
        assertTrue(ChatActivityTest.showsPicture(search.findViewById(R.id.image_del)));
        // Only 张三 contains this character, which is why exactly one result is expected below.
        driver.type(search, R.id.edit_inputText, "张");
        driver.click(search, R.id.ll_nav_right);
        // The waits run in order: first the data source must hold the result, then the list must
        // lay out a row before getChildAt(0) is read.
        assertTrue(driver.waitFor(() -> search.mDataSource.size() == 1));
        ListView list = search.mPullRefreshListView.getRefreshableView();
        assertTrue(driver.waitFor(() -> list.getChildCount() > 0));
        // The first text found in the row is taken as the patient's name.
        assertEquals("张三", AppDriver.texts(list.getChildAt(0)).get(0));
    }
}
