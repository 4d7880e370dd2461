package com.mirevio.byb.physician.analysis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.fragment.PatientProfileFragment;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 分析 on the patient's records opens that patient's health analysis: its 指尖血糖 shows the
 * server's level and advice on the patient's readings of this week (its simulated HbA1c's title opens
 * 糖化说明), its 风险评估 lists the risk
 * assessments the patient did; its 更多 names each of the last 30 days' averages of food, sport and weight,
 * each card with its 查看.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthAnalysisActivityTest {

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
    public void analysisOfThePatientShown() throws Exception {
        driver.server.records.patientAssesses(501, "糖尿病风险评估", "中风险", 2);
        for (String value : new String[] {"7.2", "10.8"}) {
            driver.server.records.patientUploads(501, 1, System.currentTimeMillis(), new org.json.JSONObject()
                    .put("bldsugar_situation", "1").put("bldsugar_value", value), "", null);
        }
        long now = System.currentTimeMillis();
        driver.server.records.patientUploads(501, 3, now, new org.json.JSONObject().put("meal_situation", "1").put("meal_cal", "600").put("meal_sugar", "90"), "", null);
        driver.server.records.patientUploads(501, 2, now, new org.json.JSONObject().put("exercise_duration", "45"), "", null);
        driver.server.records.patientUploads(501, 12, now, new org.json.JSONObject().put("steps_cnt", "9000"), "", null);
        driver.server.records.patientUploads(501, 7, now - 86400000L, new org.json.JSONObject().put("weight", "71").put("height", "170"), "", null);
        driver.server.records.patientUploads(501, 7, now, new org.json.JSONObject().put("weight", "70.5").put("height", "170"), "", null);
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        // 糖友档案 names the last week's levels: each name, then its count and share.
        assertTrue(driver.waitFor(() -> AppDriver.beside(profile.getView(), "偏高", "2次", "100%", "正常", "- -", "0%", "偏低", "- -", "0%")));
        driver.tap(profile.getView().findViewById(R.id.effectLayout_blood_sugar_chart_main));
        android.app.Activity charts = driver.next(profile.getActivity());
        driver.click(charts, R.id.ll_nav_right);
        HealthAnalysisActivity analysis = (HealthAnalysisActivity) driver.next(charts);
        assertTrue(driver.waitFor(() -> AppDriver.texts(analysis.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("9.0", "中", "2次血糖平均9.0mmol/L，请调整饮食、运动和用药"))));
        assertTrue(!ChatActivityTest.showsOldBackBar(analysis.getWindow().getDecorView()));
        // 低血糖事件, 餐前后血糖, 血糖范围 and 空腹血糖 name their values.
        android.view.View screen = analysis.getWindow().getDecorView();
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.beside(screen, "低血糖事件分析", "低血糖次数", "0")
                && AppDriver.beside(screen, "餐前平均", "9.0", "餐后平均", "- -", "总平均", "9.0")
                && AppDriver.beside(screen, "最高", "10.8mmol/L", "最低", "7.2mmol/L")
                && AppDriver.beside(screen, "空腹血糖分析", "空腹平均", "9.0", "mmol/L"));
        // Each value stands under its name.
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.beside(screen, "查看指尖血血糖记录", "血糖达标率", "0%")
                && AppDriver.beside(screen, "依据您的指尖血血糖数据计算得出", "模拟糖化血红蛋白", "血糖数据不足,无法模拟！"));
        // The doctor's cards show no button that opens nothing: the patient app's 添加 and 糖化记录 stay
        // hidden with 模拟糖化血红蛋白's functions, and no button reads 确定 (低血糖事件's reads 自查原因).
        assertTrue(AppDriver.texts(screen).toString(), java.util.Collections.disjoint(AppDriver.texts(screen),
                java.util.Arrays.asList("添加", "糖化记录", "确定")) && AppDriver.texts(screen).contains("自查原因"));
        // 选择's two wheels: each stands under its name, 开始时间 above 结束时间.
        driver.tap(AppDriver.first(screen, v -> v.getId() == R.id.mEffectBtnSelfSelect && v.isShown()));
        android.view.View pick = AppDriver.first(screen, v -> v instanceof com.alnedex.pd.view.SelfSelectCycleView);
        assertTrue(AppDriver.texts(pick).toString(), ChatActivityTest.shows(pick, "结束时间") && ChatActivityTest.shows(pick, "开始时间"));
        assertEquals(ChatActivityTest.onScreen(ChatActivityTest.find(pick, "结束时间")).bottom, ChatActivityTest.onScreen(pick.findViewById(R.id.mThreeWheelViewEnd)).top);
        assertEquals(ChatActivityTest.onScreen(ChatActivityTest.find(pick, "开始时间")).bottom, ChatActivityTest.onScreen(pick.findViewById(R.id.mThreeWheelViewStart)).top);
        assertTrue(ChatActivityTest.onScreen(pick.findViewById(R.id.mThreeWheelViewStart)).bottom <= ChatActivityTest.onScreen(ChatActivityTest.find(pick, "结束时间")).top);
        driver.tap(pick.findViewById(R.id.mEffectBtnCancel));
        ChatActivityTest.clickText(driver, analysis.mTabLayout, "更多");
        assertTrue(AppDriver.texts(screen).toString(), driver.waitFor(() -> AppDriver.beside(screen, "最近30天饮食分析", "查看", "每日平均摄入热量（大卡）", "20.0", "每日平均摄入糖分（克）", "3.0")
                && AppDriver.beside(screen, "最新30天运动分析", "查看", "每日平均步数", "300", "运动总时长（分钟）", "45")
                && AppDriver.beside(screen, "最新体重", "查看", "体重（kg）", "70.5", "距离上次 -0.5kg")));
        ChatActivityTest.clickText(driver, analysis.mTabLayout, "指尖血糖");
        // The simulated HbA1c's title explains it.
        driver.tap(AppDriver.first(analysis.getWindow().getDecorView(), v -> v.getId() == R.id.mLinearBloodTitle && v.isShown()));
        assertTrue(AppDriver.texts(driver.next(analysis).getWindow().getDecorView()).contains("糖化说明"));
        // 动态血糖 opens first on its guide, whose button opens the report.
        ChatActivityTest.clickText(driver, analysis.mTabLayout, "动态血糖");
        assertTrue(ChatActivityTest.shows(screen, "打开动态血糖报告"));
        ChatActivityTest.clickText(driver, analysis.mTabLayout, "风险评估");
        assertTrue(driver.waitFor(() -> AppDriver.texts(analysis.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("糖尿病风险评估", "中风险"))));
    }

    /** 更多 averages the meals' fractions over the 30 days and totals an exercise of a decimal duration. */
    @Test
    public void moreAveragesFractionsAndDecimalDuration() throws Exception {
        long now = System.currentTimeMillis();
        driver.server.records.patientUploads(501, 3, now, new org.json.JSONObject().put("meal_situation", "1").put("meal_cal", "610").put("meal_sugar", "95"), "", null);
        driver.server.records.patientUploads(501, 2, now, new org.json.JSONObject().put("exercise_duration", "30.5"), "", null);
        HealthAnalysisActivity analysis = openAnalysis(driver);
        android.view.View screen = analysis.getWindow().getDecorView();
        ChatActivityTest.clickText(driver, analysis.mTabLayout, "更多");
        assertTrue(AppDriver.texts(screen).toString(), driver.waitFor(() -> AppDriver.beside(screen, "每日平均摄入热量（大卡）", "20.3", "每日平均摄入糖分（克）", "3.2")));
        assertTrue(AppDriver.texts(screen).toString(), driver.waitFor(() -> AppDriver.beside(screen, "运动总时长（分钟）", "30")));
    }

    /**
     * 选择's start wheel turned to 31 February (its day wheel offers 31 in every month), then 确定: the
     * analysis runs from the month's last day on and its advice names the reading taken on 1 March.
     */
    @Test
    public void customRangeFromTheThirtyFirstOfFebruary() throws Exception {
        int year = org.joda.time.DateTime.now().getYear() - 1;
        driver.server.records.patientUploads(501, 1, new org.joda.time.DateTime(year, 3, 1, 12, 0).getMillis(), new org.json.JSONObject()
                .put("bldsugar_situation", "1").put("bldsugar_value", "6.0"), "", null);
        HealthAnalysisActivity analysis = openAnalysis(driver);
        android.view.View screen = analysis.getWindow().getDecorView();
        driver.tap(AppDriver.first(screen, v -> v.getId() == R.id.mEffectBtnSelfSelect && v.isShown()));
        android.view.View pick = AppDriver.first(screen, v -> v instanceof com.alnedex.pd.view.SelfSelectCycleView);
        ((com.alnedex.common.widget.wheel.utility.ThreeWheelView) pick.findViewById(R.id.mThreeWheelViewStart)).setDefaultValue(year, 2, 31);
        driver.tap(pick.findViewById(R.id.mEffectBtnOk));
        assertTrue(AppDriver.texts(screen).toString(), driver.waitFor(() -> AppDriver.texts(screen).contains("1次血糖平均6.0mmol/L，请继续保持")));
    }

    /** 模拟糖化血红蛋白 of 90 days' readings under the patient's HbA1c goal (below 7%) tells the goal is met. */
    @Test
    public void simulatedHbA1cUnderTheGoalMet() throws Exception {
        org.joda.time.DateTime morning = org.joda.time.DateTime.now().withTime(8, 0, 0, 0);
        for (int month = 0; month < 3; month++) {
            for (int day = 5; day < 15; day++) {
                driver.server.records.patientUploads(501, 1, morning.minusDays(month * 30 + day).getMillis(), new org.json.JSONObject()
                        .put("bldsugar_situation", "1").put("bldsugar_value", "6.0"), "", null);
            }
        }
        HealthAnalysisActivity analysis = openAnalysis(driver);
        android.view.View screen = analysis.getWindow().getDecorView();
        assertTrue(AppDriver.texts(screen).toString(), driver.waitFor(() -> AppDriver.texts(screen).contains("您的糖化达标，坚持就有收获！")));
    }

    /** 糖友档案's chart, then its 健康分析 at the bar's right. */
    static HealthAnalysisActivity openAnalysis(AppDriver driver) throws Exception {
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        driver.tap(profile.getView().findViewById(R.id.effectLayout_blood_sugar_chart_main));
        android.app.Activity charts = driver.next(profile.getActivity());
        driver.click(charts, R.id.ll_nav_right);
        return (HealthAnalysisActivity) driver.next(charts);
    }
}
