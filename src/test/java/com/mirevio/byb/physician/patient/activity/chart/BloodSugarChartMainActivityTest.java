package com.mirevio.byb.physician.patient.activity.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.chat.fragment.PatientArchivesFragment;
import com.mirevio.byb.physician.chat.fragment.PatientProfileFragment;
import com.mirevio.byb.physician.record.food.activity.DRcdFoodActivity;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the patient's profile in a chat the doctor opens the patient's records, all of them
 * by day, and a meal record's details.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarChartMainActivityTest {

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

    /**
     * The chat with patient 张三 (id 501), its 糖友档案 tab tapped, once the sync services the chat
     * started have run as Android runs them (Robolectric only records a started service).
     */
    public static PatientProfileFragment openProfile(AppDriver driver) throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        for (Intent intent; (intent = shadowOf(driver.app).getNextStartedService()) != null; ) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            }
        }
        driver.idle();
        ChatActivityTest.clickText(driver, chat.getWindow().getDecorView(), "糖友档案");
        PatientArchivesFragment archives = ChatActivityTest.tab(chat, PatientArchivesFragment.class);
        for (Fragment fragment : archives.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PatientProfileFragment) {
                return (PatientProfileFragment) fragment;
            }
        }
        throw new AssertionError("no profile tab");
    }

    @Test
    public void doctorReadsThePatientsRecords() throws Exception {
        DateTime morning = DateTime.now().withTime(7, 30, 0, 0);
        driver.server.records.patientUploads(501, 1, morning.getMillis(),
                new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "7.2"), "", null);
        driver.server.records.patientUploads(501, 3, morning.plusMinutes(30).getMillis(), new JSONObject()
                .put("meal_situation", "1").put("meal_cal", "245.8").put("meals",
                        new JSONArray().put(new JSONObject().put("name", "米饭").put("weight", "150")).toString()), "", null);
        Activity charts = openRecords();
        ListView list = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) charts.findViewById(R.id.base_pullListView)).getRefreshableView();
        // Newest first, under the day's header: the meal, then the blood sugar.
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).containsAll(java.util.Arrays.asList("早餐", "245.8", "08:00"))));
        assertTrue(AppDriver.texts(list).get(0).startsWith(morning.toString("yyyy-MM-dd")));
        // No older title bar with its idle 返回, nor the patient app's 记录 button.
        assertTrue(!ChatActivityTest.showsOldBackBar(charts.getWindow().getDecorView()) && !charts.findViewById(R.id.mEffectBtnRcd).isShown());
        // Each row: its time, its name, its value.
        assertTrue(AppDriver.texts(list).toString(), AppDriver.beside(list, "08:00", "早餐", "245.8", "大卡"));
        driver.tap(list.getChildAt(1));
        DRcdFoodActivity meal = (DRcdFoodActivity) driver.next(charts);
        assertTrue(AppDriver.texts(meal.getWindow().getDecorView()).toString(),
                AppDriver.beside(meal.getWindow().getDecorView(), "热量", "245大卡", "米饭 150克"));
    }

    /** A meal logged without its meal is named by the hour it was eaten, whatever the hour now. */
    @Test
    public void mealWithoutItsMealNamedByItsTime() throws Exception {
        DateTime day = DateTime.now().minusDays(1);
        driver.server.records.patientUploads(501, 3, day.withTime(8, 0, 0, 0).getMillis(), new JSONObject().put("meal_cal", "310.5"), "", null);
        driver.server.records.patientUploads(501, 3, day.withTime(18, 0, 0, 0).getMillis(), new JSONObject().put("meal_cal", "520.5"), "", null);
        Activity charts = openRecords();
        ListView list = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) charts.findViewById(R.id.base_pullListView)).getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).containsAll(java.util.Arrays.asList("310.5", "520.5"))));
        assertTrue(AppDriver.texts(list).toString(), AppDriver.beside(list, "18:00", "晚餐", "520.5", "大卡")
                && AppDriver.beside(list, "08:00", "早餐", "310.5", "大卡"));
    }

    /** A reading whose situation the app does not know is listed as 随机 (random). */
    @Test
    public void unknownSituationIsListedAsRandom() throws Exception {
        DateTime morning = DateTime.now().withTime(7, 30, 0, 0);
        driver.server.records.patientUploads(501, 1, morning.getMillis(),
                new JSONObject().put("bldsugar_situation", "0").put("bldsugar_value", "7.2"), "", null);
        Activity charts = openRecords();
        ListView list = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) charts.findViewById(R.id.base_pullListView)).getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).contains("7.2")));
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("随机血糖"));
    }

    /**
     * The records' 血糖 type opens on its table, a row per day with the day's readings under
     * the column titles; the header's dates choose the days (an end before the start keeps the table). Its 血糖曲线 opens full screen, where
     * 日/周/月 switch the span and 查看本周 steps back to a week.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bloodSugarTableShowsTheDays() throws Exception {
        DateTime morning = DateTime.now().withTime(7, 30, 0, 0);
        driver.server.records.patientUploads(501, 1, morning.getMillis(),
                new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "7.2"), "", null);
        BloodSugarChartMainActivity charts = (BloodSugarChartMainActivity) openRecords();
        chooseBloodSugar(charts);
        assertTrue(driver.waitFor(() -> charts.findViewById(R.id.listView_chart) != null
                && AppDriver.texts(charts.findViewById(R.id.listView_chart)).contains("7.2")));
        String rows = AppDriver.texts(charts.findViewById(R.id.listView_chart)).toString();
        assertTrue(!ChatActivityTest.showsOldBackBar(charts.getWindow().getDecorView()));
        assertTrue(rows, rows.contains("日期, 凌晨, 空腹, 早餐后, 午餐前, 午餐后, 晚餐前, 晚餐后, 睡前, " + morning.toString("MM月, dd, 7.2")));
        // Each column title stands whole in its cell, its lines within its height.
        for (String head : new String[] {"日期", "凌晨", "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"}) {
            TextView title = (TextView) AppDriver.first(charts.findViewById(R.id.listView_chart),
                    v -> v instanceof TextView && v.isShown() && head.equals(((TextView) v).getText().toString()));
            assertTrue(head, whole(title) && fits(title));
        }
        // The day stands whole under its month.
        assertTrue(whole(AppDriver.first(charts.findViewById(R.id.listView_chart), v -> v.getId() == R.id.text_day && v.isShown())));
        assertTrue(AppDriver.beside(charts.getWindow().getDecorView(), "开始时间", morning.minusDays(30).toString("yyyy-MM-dd"),
                "结束时间", morning.toString("yyyy-MM-dd")));
        // The fasting reading stands under 空腹.
        assertEquals(left(charts, "空腹"), left(charts, "7.2"));
        // The patient app's tip bar (an empty title and 删除) stays hidden.
        assertTrue(!AppDriver.texts(charts.getWindow().getDecorView()).contains("删除"));
        // An end before the start: the tip, the dates put back, the table kept as it was.
        pickDate(driver, charts, R.id.effectLayout_to_date, morning.minusDays(31));
        assertTrue(ChatActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束时间不能小于开始时间"));
        // Two seconds for a reload to answer, were one sent.
        long settled = System.currentTimeMillis() + 2000;
        driver.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(rows, AppDriver.texts(charts.findViewById(R.id.listView_chart)).toString());
        // The header's dates, chosen on the wheel: the day before yesterday to yesterday, two rows without today's reading.
        DateTime yesterday = morning.minusDays(1);
        pickDate(driver, charts, R.id.effectLayout_to_date, yesterday);
        pickDate(driver, charts, R.id.effectLayout_from_date, yesterday.minusDays(1));
        String twoDays = "睡前, " + yesterday.toString("MM月, dd") + ", " + yesterday.minusDays(1).toString("MM月, dd") + "]";
        driver.waitFor(() -> AppDriver.texts(charts.findViewById(R.id.listView_chart)).toString().endsWith(twoDays));
        rows = AppDriver.texts(charts.findViewById(R.id.listView_chart)).toString();
        assertTrue(rows, rows.endsWith(twoDays));

        // 血糖曲线, full screen: 周 offers 查看本日, 月 查看本周, which steps back to the week.
        ChatActivityTest.clickText(driver, charts.findViewById(R.id.content_layout), "血糖曲线");
        assertTrue(!ChatActivityTest.showsOldBackBar(charts.getWindow().getDecorView()));
        assertTrue(!AppDriver.texts(charts.getWindow().getDecorView()).contains("删除"));
        for (int control : new int[]{R.id.mImgAdd, R.id.mImgSubtract, R.id.mImgSetting, R.id.mImgZoomOut}) {
            assertTrue(ChatActivityTest.showsPicture(AppDriver.first(charts.findViewById(R.id.content_layout), v -> v.getId() == control && v.isShown())));
        }
        driver.tap(AppDriver.first(charts.findViewById(R.id.content_layout), v -> v.getId() == R.id.mImgZoomOut && v.isShown()));
        Activity line = driver.next(charts);
        assertTrue(ChatActivityTest.showsPicture(line.findViewById(R.id.mImgSetting)) && ChatActivityTest.showsPicture(line.findViewById(R.id.mImgClose)));
        // Its guide's 知道了 and 回到最新; the date marker's drag handle, the date and both values within the phone's screen.
        View screen = line.getWindow().getDecorView();
        assertTrue(ChatActivityTest.shows(screen, "知道了") && ChatActivityTest.shows(screen, "回到最新"));
        for (int value : new int[]{R.id.mLayoutMoveView, R.id.mTextDate, R.id.mTextSG, R.id.mTextZJ}) {
            assertTrue(whole(line.findViewById(value)));
        }
        assertTrue(AppDriver.texts(line.getWindow().getDecorView()).toString(), AppDriver.beside(line.getWindow().getDecorView(), "指尖血糖", "7.2mmol/L"));
        driver.click(line, R.id.mLayoutWeek);
        assertTrue(driver.waitFor(() -> AppDriver.texts(line.findViewById(R.id.mMoveChartDateView)).contains("查看本日")));
        driver.click(line, R.id.mLayoutMonth);
        assertTrue(driver.waitFor(() -> AppDriver.texts(line.findViewById(R.id.mMoveChartDateView)).contains("查看本周")));
        frame(line);
        driver.click(line, R.id.mLayoutToCheck);
        assertTrue(driver.waitFor(() -> AppDriver.texts(line.findViewById(R.id.mMoveChartDateView)).contains("查看本日")));
        driver.click(line, R.id.mLayoutDay);
        assertTrue(driver.waitFor(() -> !line.findViewById(R.id.mLayoutToCheck).isShown()));
        // Its type menu names the two kinds.
        driver.click(line, R.id.mImgSetting);
        assertEquals("[全部, 动态血糖, 指尖血糖]", AppDriver.texts(line.findViewById(R.id.mLayoutMore)).toString());
    }

    /**
     * 血糖曲线's settings button opens its type menu (全部, 指尖血糖, 动态血糖); a pick closes it and
     * draws only that kind of reading: the finger-prick record or the sensor's readings.
     */
    @Test
    public void chartTypeMenuDrawsOneKind() throws Exception {
        DateTime morning = DateTime.now().withTime(7, 30, 0, 0);
        driver.server.records.patientUploads(501, 1, morning.getMillis(),
                new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "7.2"), "", null);
        for (int i = 0; i < 3; i++) {
            driver.server.records.patientSensorUploads(501, morning.plusHours(2).plusMinutes(15 * i).getMillis(), "6." + (2 * i));
        }
        View setting = openCurve();
        View chart = (View) setting.getParent();
        View menu = chart.findViewById(R.id.mLayoutMore);
        assertTrue(driver.waitFor(() -> "[6.0, 6.2, 6.4, 7.2]".equals(readings(chart))));
        // The newest reading (the sensor's last) under its name, with its unit.
        assertTrue(AppDriver.texts(chart).toString(), AppDriver.beside(chart, "最新血糖", "6.4", "mmol/L"));
        assertTrue(!menu.isShown());
        driver.tap(setting);
        assertTrue(menu.isShown() && menu.getHeight() > 0);
        assertEquals("[全部, 指尖血糖, 动态血糖]", AppDriver.texts(menu).toString());
        assertTrue(ChatActivityTest.shows(chart, "回到最新"));
        for (String word : new String[] {"全部", "指尖血糖", "动态血糖"}) {
            assertTrue(word, ChatActivityTest.shows(menu, word));
        }
        ChatActivityTest.clickText(driver, menu, "指尖血糖");
        assertTrue(!menu.isShown());
        assertTrue(readings(chart), driver.waitFor(() -> "[7.2]".equals(readings(chart))));
        driver.tap(setting);
        ChatActivityTest.clickText(driver, menu, "动态血糖");
        assertTrue(!menu.isShown());
        assertTrue(readings(chart), driver.waitFor(() -> "[6.0, 6.2, 6.4]".equals(readings(chart))));
    }

    /** The sensor's readings twenty minutes apart make one curve: 血糖曲线 draws each of them. */
    @Test
    public void chartDrawsSensorReadingsTwentyMinutesApart() throws Exception {
        DateTime morning = DateTime.now().withTime(7, 30, 0, 0);
        for (int i = 0; i < 3; i++) {
            driver.server.records.patientSensorUploads(501, morning.plusMinutes(20 * i).getMillis(), "6." + (2 * i));
        }
        View chart = (View) openCurve().getParent();
        assertTrue(driver.waitFor(() -> "[6.0, 6.2, 6.4]".equals(readings(chart))));
    }

    /** A patient whose only reading is eleven and a half months old: 血糖曲线 still draws it (the chart spans a year). */
    @Test
    public void chartDrawsTheOldestMonth() throws Exception {
        DateTime old = DateTime.now().minusMonths(11).minusDays(15).withTime(7, 30, 0, 0);
        driver.server.records.patientUploads(501, 1, old.getMillis(),
                new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "7.2"), "", null);
        View chart = (View) openCurve().getParent();
        assertTrue(driver.waitFor(() -> "[7.2]".equals(readings(chart))));
    }

    /** The patient's records, opened from the profile's blood-sugar row. */
    private Activity openRecords() throws Exception {
        PatientProfileFragment profile = openProfile(driver);
        driver.tap(profile.getView().findViewById(R.id.effectLayout_blood_sugar_chart_main));
        return driver.next(profile.getActivity());
    }

    /** The title's type menu: 血糖记录. */
    private void chooseBloodSugar(Activity charts) {
        driver.click(charts, R.id.text_nav);
        ChatActivityTest.clickText(driver, shadowOf(driver.app).getLatestPopupWindow().getContentView(), "血糖记录");
    }

    /** The records' 血糖记录, its 血糖曲线 opened: the chart's settings button. */
    private View openCurve() throws Exception {
        Activity charts = openRecords();
        chooseBloodSugar(charts);
        ChatActivityTest.clickText(driver, charts.findViewById(R.id.content_layout), "血糖曲线");
        return AppDriver.first(charts.findViewById(R.id.content_layout), v -> v.getId() == R.id.mImgSetting && v.isShown());
    }

    /** The readings the chart draws, lowest first. */
    private static String readings(View chart) {
        java.util.List<String> values = new java.util.ArrayList<>();
        com.mpandroidchart.charts.charts.LineChart line = chart.findViewById(R.id.mLineChart);
        for (com.mpandroidchart.charts.interfaces.datasets.ILineDataSet set : line.getData().getDataSets()) {
            for (com.mpandroidchart.charts.data.Entry entry : set.getEntries()) {
                values.add(String.format("%.1f", entry.getY()));
            }
        }
        java.util.Collections.sort(values);
        return values.toString();
    }

    /** Whether the view stands whole: shown, nothing of it cut off by what holds it or by the window's edge. */
    private static boolean whole(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }

    /** Whether the text stands whole in its view: all its lines within the view's height. */
    private static boolean fits(TextView view) {
        android.text.Layout layout = view.getLayout();
        return layout != null && layout.getHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom();
    }

    /** Taps the date control, turns the wheel to the day and confirms. */
    public static void pickDate(AppDriver driver, Activity activity, int control, DateTime day) {
        driver.click(activity, control);
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ThreeWheelView) AppDriver.first(wheel, v -> v instanceof ThreeWheelView)).setDefaultValue(day.getYear(), day.getMonthOfYear(), day.getDayOfMonth());
        ChatActivityTest.clickText(driver, wheel, "确定");
    }

    /** Draws the screen once, as the device draws each frame (a chart lays out its axis labels). */
    static void frame(Activity activity) {
        AppDriver.picture(activity);
    }

    private static int left(Activity activity, String text) {
        int[] at = new int[2];
        AppDriver.first(activity.findViewById(R.id.listView_chart),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).getLocationOnScreen(at);
        return at[0];
    }
}
