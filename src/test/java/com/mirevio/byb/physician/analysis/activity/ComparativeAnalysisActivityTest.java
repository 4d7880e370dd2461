/*
 * Sets patient 501's daily schedule through an authorised API call, uploads records or sensor
 * readings, then opens the health analysis from the patient profile. The first test checks the
 * week's rates, the meal's calories and the schedule tip dialog. It checks texts by their order on
 * screen through AppDriver.beside, then follows the tip to the schedule editor. The second reads
 * the values plotted on today's chart through todaysReadings and compares them as one sorted
 * string.
 */
package com.mirevio.byb.physician.analysis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.chat.fragment.PatientProfileFragment;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 健康分析 on the profile compares the patient's weeks along the patient's daily schedule: each week's
 * 指尖血糖 and 动态血糖 rates, each day's records (饮食 with its calories) under their names.
 */
@RunWith(RobolectricTestRunner.class)
public class ComparativeAnalysisActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // The id that signUp returns authorises the schedule call each test makes.
        accessId = driver.signUp("13800000031", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void weeksAlongTheSchedule() throws Exception {
        // The schedule as the patient's app (or the doctor's 作息表) sets it.
        driver.call("/weitang/patientDietSleepPlan/addOrUpdate", new JSONObject().put("userId", 501).put("getUpTime", "07:00")
                .put("breakfastTime", "07:30").put("lunchTime", "12:00").put("dinnerTime", "18:00").put("goBedTime", "22:30"), accessId);
        // The type 1 upload carries the 7.2 blood sugar value; the type 3 upload carries the
        // 600-calorie meal that the screen shows as （600卡）.
        driver.server.records.patientUploads(501, 1, System.currentTimeMillis(), new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "7.2"), "", null);
        driver.server.records.patientUploads(501, 3, System.currentTimeMillis(), new JSONObject().put("meal_situation", "1").put("meal_cal", "600"), "", null);
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        driver.tap(profile.getView().findViewById(R.id.view_health_analysis));
        ComparativeAnalysisActivity analysis = (ComparativeAnalysisActivity) driver.next(profile.getActivity());
        // Data arrives asynchronously, so the screen is captured only after the week label has
        // rendered.
        assertTrue(driver.waitFor(() -> AppDriver.texts(analysis.getWindow().getDecorView()).contains("本周")));
        android.view.View screen = analysis.getWindow().getDecorView();
        // beside checks the texts in this order on screen; 动态血糖 reads -- because no sensor
        // readings were uploaded in this test.
        assertTrue(AppDriver.texts(screen).toString(), driver.waitFor(() -> AppDriver.beside(screen, "本周", "指尖血糖达标率", "0%", "动态血糖达标率", "--")
                && AppDriver.beside(screen, "饮食记录", "（600卡）")));
        // Each day's curve names its day, whole under the curve.
        assertTrue(ChatActivityTest.shows(screen, "今天"));
        // 健康分析 first opens the schedule's tip: each time beside its name, in the day's order.
        com.mirevio.byb.physician.chat.activity.ChatActivityTest.clickText(driver, analysis.mTabLayout, "健康分析");
        // The tip opens as a dialog, so its views live in the latest dialog's window, not in the
        // activity's.
        android.view.View tip = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 22:30 is the last time in the tip, so once it shows, all the schedule times have loaded.
        assertTrue(driver.waitFor(() -> AppDriver.texts(tip).contains("22:30")));
        // One snapshot serves both assertions, so the last-three check reads the same list that
        // beside checked.
        java.util.List<String> shown = AppDriver.texts(tip);
        assertTrue(shown.toString(), AppDriver.beside(tip, "起床", "07:00", "早餐", "07:30", "午餐", "12:00", "晚餐", "18:00", "睡觉", "22:30"));
        // 查看分析 (closes the tip onto the analysis) and 修改作息时间 follow the times they answer; the latter opens 作息时间.
        assertEquals(java.util.Arrays.asList("22:30", "查看分析", "修改作息时间"), shown.subList(shown.size() - 3, shown.size()));
        ChatActivityTest.clickText(driver, tip, "修改作息时间");
        assertTrue(AppDriver.texts(driver.next(analysis).getWindow().getDecorView()).contains("作息时间"));
    }

    /** The sensor's readings twenty minutes apart make one curve: today's chart draws each of them. */
    @Test
    public void curveDrawsSensorReadingsTwentyMinutesApart() throws Exception {
        driver.call("/weitang/patientDietSleepPlan/addOrUpdate", new JSONObject().put("userId", 501).put("getUpTime", "07:00")
                .put("breakfastTime", "07:30").put("lunchTime", "12:00").put("dinnerTime", "18:00").put("goBedTime", "22:30"), accessId);
        // Readings go in at 07:30, 07:50 and 08:10 today; "6." + (2 * i) gives 6.0, 6.2 and 6.4
        // for i = 0, 1, 2.
        org.joda.time.DateTime morning = org.joda.time.DateTime.now().withTime(7, 30, 0, 0);
        for (int i = 0; i < 3; i++) {
            driver.server.records.patientSensorUploads(501, morning.plusMinutes(20 * i).getMillis(), "6." + (2 * i));
        }
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        driver.tap(profile.getView().findViewById(R.id.view_health_analysis));
        ComparativeAnalysisActivity analysis = (ComparativeAnalysisActivity) driver.next(profile.getActivity());
        android.view.View screen = analysis.getWindow().getDecorView();
        // Polls until the chart holds exactly those three values; an empty or partly loaded chart
        // gives another string.
        assertTrue(driver.waitFor(() -> "[6.0, 6.2, 6.4]".equals(todaysReadings(screen))));
    }

    /** The readings today's curve draws, lowest first. */
    private static String todaysReadings(android.view.View screen) {
        // The curve is picked by its 今天 label, not by its position among the day curves.
        android.view.View curve = AppDriver.first(screen, v -> v instanceof com.alnedex.pd.view.chart.MPChartLineView && AppDriver.texts(v).contains("今天"));
        // A missing curve leaves line null, so the loop below walks an empty list and the result
        // is "[]".
        com.mpandroidchart.charts.charts.LineChart line = curve == null ? null : curve.findViewById(R.id.mLineChart);
        java.util.List<String> values = new java.util.ArrayList<>();
        for (com.mpandroidchart.charts.interfaces.datasets.ILineDataSet set : line == null || line.getData() == null
                ? java.util.Collections.<com.mpandroidchart.charts.interfaces.datasets.ILineDataSet>emptyList() : line.getData().getDataSets()) {
            for (com.mpandroidchart.charts.data.Entry entry : set.getEntries()) {
                // Each y value is rounded to one decimal, so 6.2f reads as "6.2".
                values.add(String.format("%.1f", entry.getY()));
            }
        }
        // The values sort as text, which matches numeric order for values of equal width such as
        // 6.0 to 6.4.
        java.util.Collections.sort(values);
        return values.toString();
    }
}
