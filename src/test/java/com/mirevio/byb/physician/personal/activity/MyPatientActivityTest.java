package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 65: from the 工作台 tab, the doctor's patients counted by service type, then the patients of
 * one service.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPatientActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000065", "secret");
        driver.server.workbench.patientBuysService("13800000065", 651, "张三", 1, "图文咨询", 3000);
        driver.server.workbench.patientBuysService("13800000065", 652, "李四", 2, "私人医生", 20000);
        driver.server.workbench.patientBuysService("13800000065", 653, "王五", 2, "私人医生", 20000);
        driver.signIn("13800000065", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void patientsByServiceOpenServicePatients() {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
        driver.click(main, R.id.effectLinear_my_patient);
        MyPatientActivity_ patients = (MyPatientActivity_) driver.next(main);
        assertTrue(driver.waitFor(() -> "3".equals(patients.mTextServiceCount.getText().toString())));
        assertEquals("3", patients.mTextPatientCount.getText().toString());
        // Each count after its name, in the order the screen fills them.
        assertTrue(AppDriver.texts(patients.getWindow().getDecorView()).toString(), AppDriver.beside(patients.getWindow().getDecorView(), "患者总数", "3",
                "近7天新增", "+3", "扫码新增", "+0", "手机号新增", "+0", "当前服务患者 3人"));
        assertEquals(java.util.Arrays.asList("累计服务患者", "3"), AppDriver.texts((android.view.View) patients.mTextServiceCount.getParent()));
        assertTrue(ChatActivityTest.showsPicture(patients.findViewById(R.id.image_get_more)));
        ListView services = patients.findViewById(R.id.no_scroll_listView);
        assertEquals("私人医生", AppDriver.texts(services.getChildAt(1)).get(0));
        driver.tap(services.getChildAt(1));
        MyServicePatientActivity_ servicePatients = (MyServicePatientActivity_) driver.next(patients);
        assertTrue(driver.waitFor(() -> servicePatients.mAdapter.getCount() == 2));
        assertEquals("王五", servicePatients.mDataSource.get(0).name);
    }
}
