package com.mirevio.byb.physician.patient.activity.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * Job 38: from the patient's profile in a chat the doctor opens the patient's records, all of them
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
     * The chat with patient 张三 (id 501), on its profile tab, once the sync services the chat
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
        PatientProfileFragment profile = openProfile(driver);
        profile.getView().findViewById(R.id.effectLayout_blood_sugar_chart_main).performClick();
        Activity charts = driver.next(profile.getActivity());
        ListView list = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) charts.findViewById(R.id.base_pullListView)).getRefreshableView();
        // Newest first, under the day's header: the meal, then the blood sugar.
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).containsAll(java.util.Arrays.asList("早餐", "245.8", "08:00"))));
        assertTrue(AppDriver.texts(list).get(0).startsWith(morning.toString("yyyy-MM-dd")));
        list.performItemClick(list.getChildAt(1), 1, 1);
        DRcdFoodActivity meal = (DRcdFoodActivity) driver.next(charts);
        assertTrue(AppDriver.texts(meal.getWindow().getDecorView()).toString(),
                AppDriver.texts(meal.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("早餐", "245大卡", "米饭 150克")));
    }

    /**
     * Job 38: the records' 血糖 type opens on its table, a row per day with the day's readings under
     * the column titles.
     */
    @Test
    public void bloodSugarTableShowsTheDays() throws Exception {
        DateTime morning = DateTime.now().withTime(7, 30, 0, 0);
        driver.server.records.patientUploads(501, 1, morning.getMillis(),
                new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "7.2"), "", null);
        PatientProfileFragment profile = openProfile(driver);
        profile.getView().findViewById(R.id.effectLayout_blood_sugar_chart_main).performClick();
        BloodSugarChartMainActivity charts = (BloodSugarChartMainActivity) driver.next(profile.getActivity());
        // The choice of the title's type menu.
        charts.onSelect(1);
        assertTrue(driver.waitFor(() -> charts.findViewById(R.id.listView_chart) != null
                && AppDriver.texts(charts.findViewById(R.id.listView_chart)).contains("7.2")));
        String rows = AppDriver.texts(charts.findViewById(R.id.listView_chart)).toString();
        assertTrue(rows, rows.contains("日期, 凌晨, 空腹, 早餐后, 午餐前, 午餐后, 晚餐前, 晚餐后, 睡前, " + morning.toString("MM月, dd, 7.2")));
        // The fasting reading stands under 空腹.
        assertEquals(left(charts, "空腹"), left(charts, "7.2"));
    }

    private static int left(Activity activity, String text) {
        int[] at = new int[2];
        AppDriver.first(activity.findViewById(R.id.listView_chart),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).getLocationOnScreen(at);
        return at[0];
    }
}
