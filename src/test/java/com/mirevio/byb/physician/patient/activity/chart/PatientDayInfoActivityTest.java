package com.mirevio.byb.physician.patient.activity.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alnedex.pd.calendar.DayView;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.chat.fragment.PatientProfileFragment;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A reading in the profile's week of blood sugars opens that day's records, slot by slot;
 * the title's calendar marks the days that have records.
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
        DateTime day = reading();
        // Another day of that month with a record.
        DateTime other = day.getDayOfMonth() > 1 ? day.withDayOfMonth(1) : day.plusDays(1);
        driver.server.records.patientUploads(501, 6, day.withTime(20, 0, 0, 0).getMillis(),
                new JSONObject().put("bldpressure_h_value", "135").put("bldpressure_l_value", "85"), "", null);
        driver.server.records.patientUploads(501, 6, other.withTime(12, 0, 0, 0).getMillis(),
                new JSONObject().put("bldpressure_h_value", "120").put("bldpressure_l_value", "80"), "", null);
        driver.server.records.patientUploads(501, 3, day.withTime(12, 30, 0, 0).getMillis(),
                new JSONObject().put("meal_name", "午餐"), "只吃了半碗饭", null);
        // An exam at 10:40 with the picture the patient gave.
        driver.server.records.patientUploads(501, 9, day.withTime(10, 40, 0, 0).getMillis(),
                new JSONObject().put("hba1c", "6.5"), "", driver.server.records.patientUploadsPicture(AppDriver.png()));
        PatientDayInfoActivity dayInfo = openDay();
        assertEquals(day.toString("yyyy-MM-dd"), dayInfo.mFromDate);
        // A meal's details list its foods; its notes block stays hidden. A tap on the details closes them.
        assertTrue(driver.waitFor(() -> dayInfo.mAfterLunch.getChildCount() == 1));
        driver.tap(dayInfo.mAfterLunch.getChildAt(0));
        android.view.View meal = AppDriver.first(dayInfo.getWindow().getDecorView(), v -> v instanceof com.mirevio.byb.physician.patient.view.PatientDayMealView);
        assertTrue(AppDriver.texts(meal).toString(), AppDriver.texts(meal).contains("饮食详情") && !AppDriver.texts(meal).contains("只吃了半碗饭"));
        driver.tap(meal);
        // The blood pressure taken at 20:00 stands in the after-dinner slot; a tap shows it.
        assertTrue(driver.waitFor(() -> dayInfo.mAfterDinner.getChildCount() == 1));
        driver.tap(dayInfo.mAfterDinner.getChildAt(0));
        String shown = AppDriver.texts(dayInfo.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("收缩压:, 135, 舒张压:, 85"));
        driver.tap(AppDriver.first(dayInfo.getWindow().getDecorView(), v -> v instanceof com.mirevio.byb.physician.patient.view.PatientDayBldPressView));
        // The slots stand in the day's order: the 10:40 exam above the 20:00 blood pressure.
        assertTrue(ChatActivityTest.onScreen(dayInfo.mBeforeLunch.getChildAt(0)).top < ChatActivityTest.onScreen(dayInfo.mAfterDinner.getChildAt(0)).top);
        // The exam's details show the patient's picture, below the title bar, its name and date in the coloured band.
        driver.tap(dayInfo.mBeforeLunch.getChildAt(0));
        android.view.View exam = AppDriver.first(dayInfo.getWindow().getDecorView(), v -> v instanceof com.mirevio.byb.physician.patient.view.PatientDayCheckView);
        android.view.ViewGroup pictures = (android.view.ViewGroup) exam.findViewById(R.id.linear_pictures);
        assertTrue(driver.waitFor(() -> pictures.getChildCount() == 1 && ChatActivityTest.showsPicture(pictures.getChildAt(0))));
        assertTrue(ChatActivityTest.onScreen(exam.findViewById(R.id.linear_title)).top >= ChatActivityTest.onScreen(dayInfo.mActionBar).bottom);
        assertTrue(AppDriver.beside(exam.findViewById(R.id.linear_title), "检查详情", day.toString("yyyy-MM-dd") + " 10:40"));
        driver.tap(exam);
        // The title opens the calendar; its month list scrolls frame by frame, as a device paces frames.
        ShadowChoreographer.setPaused(true);
        driver.click(dayInfo, R.id.ll_nav_center);
        ListView months = (ListView) dayInfo.findViewById(R.id.mListViewMonth);
        // The user scrolls to the day's month: all its days, the two with records marked.
        months.setSelection(day.getMonthOfYear() - 1);
        List<String> marked = new ArrayList<>();
        assertTrue(driver.waitFor(() -> {
            marked.clear();
            // Visits every view of the month (the search never stops), keeping the marked days.
            AppDriver.first(months.getChildAt(0), v -> {
                if (v instanceof DayView && ((DayView) v).isHasData()) {
                    marked.add(((DayView) v).getText().toString());
                }
                return false;
            });
            return !marked.isEmpty();
        }));
        int a = day.getDayOfMonth(), b = other.getDayOfMonth();
        assertEquals(Arrays.asList("" + Math.min(a, b), "" + Math.max(a, b)), marked);
        List<String> days = new ArrayList<>(Arrays.asList(day.toString("yyyy年MM月")));
        for (int d = 1; d <= day.dayOfMonth().getMaximumValue(); d++) {
            days.add("" + d);
        }
        assertEquals(days, AppDriver.texts(months.getChildAt(0)));
        // The loading arrow has stopped.
        assertEquals(null, dayInfo.mActionBar.getImageNavCenter().getAnimation());
    }

    /** A weight the patient logged with no height set (0): its BMI reads 0, not a number divided by zero. */
    @Test
    public void weightWithZeroHeightShowsBMIZero() throws Exception {
        DateTime day = reading();
        driver.server.records.patientUploads(501, 7, day.withTime(20, 0, 0, 0).getMillis(),
                new JSONObject().put("height", "0").put("weight", "60"), "", null);
        PatientDayInfoActivity dayInfo = openDay();
        assertTrue(driver.waitFor(() -> dayInfo.mAfterDinner.getChildCount() == 1));
        driver.tap(dayInfo.mAfterDinner.getChildAt(0));
        android.view.View weight = AppDriver.first(dayInfo.getWindow().getDecorView(), v -> v instanceof com.mirevio.byb.physician.patient.view.PatientDayBMIView);
        assertTrue(AppDriver.texts(weight).toString(), AppDriver.beside(weight, "体重:", "60kg", "BMI:", "0"));
    }

    /** An exam whose picture list holds an empty entry besides the picture: one thumbnail, and the pager shows 1/1. */
    @Test
    public void examWithEmptyPictureEntryShowsOnePicture() throws Exception {
        DateTime day = reading();
        driver.server.records.patientUploads(501, 9, day.withTime(10, 40, 0, 0).getMillis(),
                new JSONObject().put("hba1c", "6.5"), "", "|" + driver.server.records.patientUploadsPicture(AppDriver.png()));
        PatientDayInfoActivity dayInfo = openDay();
        assertTrue(driver.waitFor(() -> dayInfo.mBeforeLunch.getChildCount() == 1));
        driver.tap(dayInfo.mBeforeLunch.getChildAt(0));
        android.view.View exam = AppDriver.first(dayInfo.getWindow().getDecorView(), v -> v instanceof com.mirevio.byb.physician.patient.view.PatientDayCheckView);
        android.view.ViewGroup pictures = (android.view.ViewGroup) exam.findViewById(R.id.linear_pictures);
        assertTrue(driver.waitFor(() -> ChatActivityTest.showsPicture(pictures.getChildAt(0))));
        assertEquals(1, pictures.getChildCount());
        driver.tap(pictures.getChildAt(0));
        android.app.Activity pager = driver.next(dayInfo);
        assertTrue(AppDriver.texts(pager.getWindow().getDecorView()).toString(), AppDriver.texts(pager.getWindow().getDecorView()).contains("1/1"));
    }

    /** The patient's profile, where the 6.4 reading among its blood sugars opens that reading's day. */
    private PatientDayInfoActivity openDay() throws Exception {
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        assertTrue(driver.waitFor(() -> ChatActivityTest.find(profile.getView(), "6.4") != null));
        ChatActivityTest.clickText(driver, profile.getView(), "6.4");
        return (PatientDayInfoActivity) driver.next(profile.getActivity());
    }

    /** Yesterday at 7:30, the patient's fasting reading of 6.4, uploaded; its time is returned. */
    private DateTime reading() throws Exception {
        DateTime day = DateTime.now().minusDays(1).withTime(7, 30, 0, 0);
        driver.server.records.patientUploads(501, 1, day.getMillis(),
                new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "6.4"), "", null);
        return day;
    }
}
