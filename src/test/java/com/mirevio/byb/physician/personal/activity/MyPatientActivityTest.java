package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the 工作台 tab, the doctor's patients counted by service type, then the patients of
 * one service.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPatientActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000065", "secret");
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void patientsByServiceOpenServicePatients() {
        MyPatientActivity_ patients = (MyPatientActivity_) driver.fromWorkbench(R.id.effectLinear_my_patient);
        assertTrue(driver.waitFor(() -> "3".equals(patients.mTextServiceCount.getText().toString())));
        assertEquals("3", patients.mTextPatientCount.getText().toString());
        // Each count after its name, in the order the screen fills them.
        assertTrue(AppDriver.texts(patients.getWindow().getDecorView()).toString(), AppDriver.beside(patients.getWindow().getDecorView(), "患者总数", "3",
                "近7天新增", "+3", "扫码新增", "+0", "手机号新增", "+0", "当前服务患者 3人"));
        assertEquals(java.util.Arrays.asList("累计服务患者", "3"), AppDriver.texts((android.view.View) patients.mTextServiceCount.getParent()));
        assertTrue(ChatActivityTest.showsPicture(patients.findViewById(R.id.image_get_more)));
        // The figures per service under the chart, each service with its count, scroll onto the screen.
        ListView total = patients.findViewById(R.id.mListViewTotal);
        assertTrue(AppDriver.texts(total).toString(), AppDriver.beside(total, "图文咨询", "1", "私人医生", "2"));
        android.view.View last = total.getChildAt(total.getChildCount() - 1);
        driver.reach(last);
        android.graphics.Rect seen = ChatActivityTest.onScreen(last);
        assertTrue(seen.toShortString(), last.getHeight() > 0 && seen.top >= 0 && seen.bottom <= patients.getWindow().getDecorView().getHeight());
        // Its colour key: a square of a size, left of the service's name on its line.
        android.graphics.Rect key = ChatActivityTest.onScreen(last.findViewById(R.id.relative_square));
        android.graphics.Rect name = ChatActivityTest.onScreen(last.findViewById(R.id.text_name));
        assertTrue(key.toShortString() + " " + name.toShortString(), key.height() > 0 && key.width() > 0 && ChatActivityTest.beside(key, name));
        // Each service's key in its own colour, the colour of its slice in the chart.
        int first = AppDriver.fill(total.getChildAt(0).findViewById(R.id.relative_square).getBackground());
        int second = AppDriver.fill(last.findViewById(R.id.relative_square).getBackground());
        assertTrue(Integer.toHexString(first), first != second);
        // The ring drawn on the screen, each key's colour standing in its band.
        driver.reach(patients.mMyPatientChartView);
        android.graphics.Rect band = ChatActivityTest.onScreen(patients.mMyPatientChartView);
        android.graphics.Bitmap screen = AppDriver.picture(patients);
        assertTrue(band.toShortString(), band.height() > 0 && band.intersect(0, 0, screen.getWidth(), screen.getHeight()));
        int[] slices = new int[2];
        for (int y = band.top; y < band.bottom; y++) {
            for (int x = band.left; x < band.right; x++) {
                int colour = screen.getPixel(x, y);
                slices[0] += colour == first ? 1 : 0;
                slices[1] += colour == second ? 1 : 0;
            }
        }
        assertTrue(java.util.Arrays.toString(slices) + " px in " + band.toShortString(), slices[0] > 0 && slices[1] > 0);
        ListView services = patients.findViewById(R.id.no_scroll_listView);
        assertEquals("私人医生", AppDriver.texts(services.getChildAt(1)).get(0));
        driver.tap(services.getChildAt(1));
        MyServicePatientActivity_ servicePatients = (MyServicePatientActivity_) driver.next(patients);
        assertTrue(driver.waitFor(() -> servicePatients.mAdapter.getCount() == 2));
        assertEquals("王五", servicePatients.mDataSource.get(0).name);
    }

    /** A search cleared again, the list pulled down is the whole service's again, with the patient who came since, each once. */
    @Test
    public void clearedSearchRefreshesWholeList() throws Exception {
        MyPatientActivity_ patients = (MyPatientActivity_) driver.fromWorkbench(R.id.effectLinear_my_patient);
        ListView services = patients.findViewById(R.id.no_scroll_listView);
        assertTrue(driver.waitFor(() -> services.getChildCount() > 1));
        driver.tap(services.getChildAt(1));
        MyServicePatientActivity_ servicePatients = (MyServicePatientActivity_) driver.next(patients);
        assertTrue(driver.waitFor(() -> servicePatients.mAdapter.getCount() == 2));
        driver.type(servicePatients, R.id.edit_keyword, "李");
        driver.click(servicePatients, R.id.effectBtn_search);
        assertTrue(driver.waitFor(() -> servicePatients.mAdapter.getCount() == 1));
        driver.type(servicePatients, R.id.edit_keyword, "");
        driver.server.workbench.patientBuysService("13800000065", 654, "赵六", 2, "私人医生", 20000);
        driver.pullDown(servicePatients.mPullRefreshListView);
        ListView list = servicePatients.mPullRefreshListView.getRefreshableView();
        driver.waitFor(() -> AppDriver.texts(list).contains("赵六"));
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).containsAll(java.util.Arrays.asList("赵六", "王五", "李四")));
        assertEquals(3, servicePatients.mAdapter.getCount());
    }

    /** A doctor with no patients sees the chart's placeholder, a green ring round a hole, as wide as the ring with patients. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noPatientsShowGreenRing() throws Exception {
        driver.signUp("13800000066", "secret");
        driver.signIn("13800000066", "secret");
        int[] empty = chartRow("0", 0xFF21D18D);
        assertTrue(java.util.Arrays.toString(empty), empty[0] >= 0 && empty[2] != 0xFF21D18D);
        driver.server.workbench.patientBuysService("13800000066", 661, "周九", 1, "图文咨询", 3000);
        int[] one = chartRow("1", 0);
        assertEquals(java.util.Arrays.toString(one), empty[0], one[0]);
        assertEquals(java.util.Arrays.toString(one), empty[1], one[1]);
    }

    /** Opens 我的患者 till it counts that many served and draws it: on the chart's centre row, the first and last x of the colour (the first key's when 0), and the centre's colour. */
    private int[] chartRow(String served, int colour) {
        MyPatientActivity_ patients = (MyPatientActivity_) driver.fromWorkbench(R.id.effectLinear_my_patient);
        assertTrue(driver.waitFor(() -> served.equals(patients.mTextServiceCount.getText().toString())));
        int ring = colour != 0 ? colour : AppDriver.fill(patients.findViewById(R.id.relative_square).getBackground());
        driver.reach(patients.mMyPatientChartView);
        android.graphics.Rect band = ChatActivityTest.onScreen(patients.mMyPatientChartView);
        android.graphics.Bitmap screen = AppDriver.picture(patients);
        int[] row = {-1, -1, screen.getPixel(band.centerX(), band.centerY())};
        for (int x = band.left; x < band.right; x++) {
            if (screen.getPixel(x, band.centerY()) == ring) {
                row[0] = row[0] < 0 ? x : row[0];
                row[1] = x;
            }
        }
        return row;
    }

    /** Besides the three who bought, two scanned the code (one ten days ago) and one was added by phone: 患者总数 is the 患者 tab's 全部患者. */
    @Test
    public void figuresCountPatientsWhoJoined() throws Exception {
        driver.server.patients.patientRegisters(654, "赵六", "13900000654");
        driver.server.patients.patientRegisters(655, "钱七", "13900000655");
        driver.server.patients.patientJoins("13800000065", "13900000654");
        driver.server.patients.patientJoins("13800000065", "13900000655", 10);
        driver.server.publishPrivateService("13800000065", 1, "私人医生", 30);
        int serviceId = driver.call("/weitang/services/doctors/private_vip", new JSONObject(), accessId).getJSONArray("itemList").getJSONObject(0).getInt("id");
        // 添加患者 by phone, as 设置患者信息 sends it.
        driver.call("/weitang/doctors/doctor_add_patient", new JSONObject().put("mobile", "13900000656").put("name", "孙八")
                .put("realName", "孙八").put("serviceId", serviceId), accessId);
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
        assertTrue(driver.waitFor(() -> AppDriver.beside(main.getWindow().getDecorView(), "全部患者", "6")));
        driver.click(main, R.id.tab_workbench);
        assertTrue(driver.waitFor(() -> AppDriver.beside(main.findViewById(R.id.effectLinear_my_patient), "我的患者", "6")));
        driver.click(main, R.id.effectLinear_my_patient);
        MyPatientActivity_ patients = (MyPatientActivity_) driver.next(main);
        assertTrue(driver.waitFor(() -> "+1".equals(patients.mTextPhoneAddCount.getText().toString())));
        assertTrue(AppDriver.texts(patients.getWindow().getDecorView()).toString(), AppDriver.beside(patients.getWindow().getDecorView(),
                "患者总数", "6", "近7天新增", "+5", "扫码新增", "+2", "手机号新增", "+1"));
    }
}
