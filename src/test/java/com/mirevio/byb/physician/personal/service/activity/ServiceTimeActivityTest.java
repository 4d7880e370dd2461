/*
 * Robolectric tests of the weekly online-hours screen and its per-day setting screen, for a new
 * doctor with an empty schedule. openHours reaches the week screen from 我的 and waits for its first
 * total; a test then opens Monday, feeds ranges to onValueSelected as the time wheels would, saves
 * through the nav bar's right control and reads the week back from the service_schedule call. The
 * week screen's totals and its preview follow from the slots saved.
 */
package com.mirevio.byb.physician.personal.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.ItemLayout;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 开放服务 → 预期在线时间: Monday's slots are set (one deleted again), saved at the server, summed and previewed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTimeActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000089", "secret");
        driver.signIn("13800000089", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void mondaySlotsAreSavedSummedAndPreviewed() throws Exception {
        Activity hours = openHours();
        TextView total = (TextView) hours.findViewById(R.id.text_time_count);
        // The days from 周一 to 周日, each named beside its hours, then the week's total named.
        assertTrue(AppDriver.texts(hours.getWindow().getDecorView()).toString(), AppDriver.beside(hours.getWindow().getDecorView(),
                "周一", "0小时", "›", "周二", "0小时", "›", "周三", "0小时", "›", "周四", "0小时", "›",
                "周五", "0小时", "›", "周六", "0小时", "›", "周日", "0小时", "›", "合计", "0小时"));

        driver.click(hours, R.id.itemLayout_monday);
        ServiceTimeSettingActivity_ monday = (ServiceTimeSettingActivity_) driver.next(hours);
        // What the time wheels hand back when the doctor picks a range.
        monday.onValueSelected(null, "08:00", "到", "11:30");
        // 11:00 lies before the first slot's end of 11:30, so this range overlaps it and is
        // refused; only three slots go into the list.
        monday.onValueSelected(null, "11:00", "到", "12:00");
        assertEquals("选择的时间跟目前已有时间段重叠，请修改！", ShadowToast.getTextOfLatestToast());
        monday.onValueSelected(null, "14:00", "到", "15:00");
        monday.onValueSelected(null, "16:00", "到", "17:00");
        // The third slot is taken out again through its row's delete control.
        driver.idle();
        android.widget.ListView slots = (android.widget.ListView) monday.findViewById(R.id.list);
        // Rows keep the order the slots were added in, so child 2 is 16:00-17:00; the preview at
        // the end shows which two stayed.
        driver.tap(slots.getChildAt(2).findViewById(R.id.relative_delete));
        // Delete asks first in a DialogExt; the slot goes only once its OK is tapped.
        driver.tap(((DialogExt) ShadowDialog.getLatestDialog()).getOKBtn());
        assertEquals(2, slots.getCount());
        driver.click(monday, R.id.ll_nav_right);
        assertTrue(driver.waitFor(monday::isFinishing));
        JSONObject saved = driver.call("/weitang/doctors/service_schedule", new JSONObject(), accessId).getJSONObject("domain");
        assertEquals(2, saved.getJSONArray("MONDAY").length());

        // 4.5 hours is 08:00-11:30 (3.5) plus 14:00-15:00 (1); this wait's own result is not
        // asserted, the check below is.
        driver.waitFor(() -> "4.5小时".equals(total.getText().toString()));
        assertEquals(java.util.Arrays.asList("合计", "4.5小时"), AppDriver.texts((android.view.View) total.getParent()));
        assertEquals("4.5小时", ((ItemLayout) hours.findViewById(R.id.itemLayout_monday)).getTextRight1().getText().toString());
        driver.click(hours, R.id.ll_nav_right);
        Activity preview = driver.next(hours);
        LinearLayout days = (LinearLayout) preview.findViewById(R.id.linear_add_view);
        // The preview has one child, as only Monday has slots; each slot is written start-end
        // followed by two spaces, the last one too.
        assertEquals(1, days.getChildCount());
        assertEquals("08:00-11:30  14:00-15:00  ", ((TextView) days.getChildAt(0).findViewById(R.id.text_time)).getText().toString());
    }

    /** Monday's slot widened past both its ends is taken, not refused as overlapping itself, and saved. */
    @Test
    public void slotWidenedIsSaved() throws Exception {
        Activity hours = openHours();
        driver.click(hours, R.id.itemLayout_monday);
        ServiceTimeSettingActivity_ monday = (ServiceTimeSettingActivity_) driver.next(hours);
        monday.onValueSelected(null, "09:00", "到", "10:00");
        driver.idle();
        // Tapping the saved row opens that slot for change, so the next range replaces it instead
        // of being checked against it for overlap.
        driver.tap(((android.widget.ListView) monday.findViewById(R.id.list)).getChildAt(0));
        monday.onValueSelected(null, "08:00", "到", "11:00");
        driver.click(monday, R.id.ll_nav_right);
        assertTrue(driver.waitFor(monday::isFinishing));
        JSONObject slot = driver.call("/weitang/doctors/service_schedule", new JSONObject(), accessId).getJSONObject("domain")
                .getJSONArray("MONDAY").getJSONObject(0);
        // 08:00-11:00 spans both ends of 09:00-10:00, the case an overlap check against the slot
        // itself would refuse.
        assertEquals("08:00-11:00", slot.getString("startTime") + "-" + slot.getString("endTime"));
    }

    /** 我的 → 我的服务 → 预期在线时间, once the week's total (none yet) has come. */
    private Activity openHours() {
        Activity services = driver.fromMy(R.id.item_my_service);
        driver.click(services, R.id.effectRelative_setting_serviece_date);
        Activity hours = driver.next(services);
        TextView total = (TextView) hours.findViewById(R.id.text_time_count);
        // Waiting for 0小时 makes sure the week's schedule has loaded before a test acts, so later
        // totals come from its own edits.
        assertTrue(driver.waitFor(() -> "0小时".equals(total.getText().toString())));
        return hours;
    }
}
