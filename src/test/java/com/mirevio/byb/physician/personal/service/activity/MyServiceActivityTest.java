/*
 * Robolectric tests of the 开放服务 screen, driven through AppDriver. setUp signs a new doctor up,
 * records two patient purchases at the driver's server, then signs in, so the screen finds them on
 * its first load; tearDown stops the driver. Each test opens the screen from 我的, acts by clicks
 * and typing, and checks texts, toasts and what the server stored, read back with driver.call and
 * the access id from sign-up. A refused input must leave the stored value unchanged.
 */
package com.mirevio.byb.physician.personal.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 我的 → 开放服务: the queue cap row opens the keyboard and the cap is saved at the server, the doctor
 * goes to work, the services' hint shows and 爱心随访 opens its page, and the purchase records row shows the count
 * of purchases and opens the records, which list as many.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceActivityTest {

    AppDriver driver;
    /**
     * The token signUp returns; the tests pass it to driver.call to read back what the screen
     * saved.
     */
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000087", "secret");
        // The two purchases give the records row its count of 2 and the two names the records list
        // must show.
        driver.server.workbench.patientBuysService("13800000087", 871, "张三", 17, "图文咨询", 3900);
        driver.server.workbench.patientBuysService("13800000087", 872, "李四", 23, "电话咨询", 6600);
        driver.signIn("13800000087", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void setTheCapAndGoToWork() throws Exception {
        Activity service = driver.fromMy(R.id.item_my_service);
        TextView cap = (TextView) service.findViewById(R.id.text_service_people_count);
        // A new doctor's cap is 0; waiting for it means the screen's first load is done before the
        // row is clicked.
        assertTrue(driver.waitFor(() -> "0".equals(cap.getText().toString())));
        assertEquals(Arrays.asList("服务人数上限", "0"), AppDriver.texts(service.findViewById(R.id.effectRelative_service_people_count)));
        driver.click(service, R.id.effectRelative_service_people_count);
        // The click must both focus the cap field and raise the soft keyboard, as the Robolectric
        // shadow of the input manager reports.
        assertTrue(cap.hasFocus() && shadowOf((InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        driver.type(service, R.id.text_service_people_count, "20000");
        driver.click(service, R.id.ll_nav_right);
        // Checked without waiting: the refusal comes on the click itself, as 20000 is over the
        // limit the message names.
        assertEquals("服务人数上限不能超过1万人！", ShadowToast.getTextOfLatestToast());
        driver.type(service, R.id.text_service_people_count, "50");
        driver.click(service, R.id.ll_nav_right);
        // The success toast comes only after the server answers, so it is waited for.
        assertTrue(driver.waitFor(() -> "服务人数上限修改成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject max = driver.call("/weitang/services/doctors/max_num", new JSONObject(), accessId);
        assertEquals(50, max.getJSONObject("domain").getInt("maxNum"));

        // The rest image shows at first, so the new doctor starts off work; one click on the
        // working row turns the images over and sets onLineStatus to 1 at the server.
        assertEquals(View.VISIBLE, service.findViewById(R.id.image_rest).getVisibility());
        driver.click(service, R.id.effectRelative_working);
        assertTrue(driver.waitFor(() -> service.findViewById(R.id.image_working).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, service.findViewById(R.id.image_rest).getVisibility());
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId);
        assertEquals(1, profile.getJSONObject("domain").getInt("onLineStatus"));

        // Above the doctor's services, the hint of what a tap on one sets; the 爱心随访 row opens its page.
        assertTrue(driver.waitFor(() -> ChatActivityTest.shows(service.getWindow().getDecorView(), "点击服务设置价格与开通状态")));
        ChatActivityTest.clickText(driver, service.getWindow().getDecorView(), "爱心随访");
        Activity help = driver.next(service);
        assertTrue(driver.waitFor(() -> AppDriver.texts(help.getWindow().getDecorView()).contains("爱心随访")));

        // The count of purchases is the number of rows the records list.
        assertTrue(driver.waitFor(() -> AppDriver.texts(service.findViewById(R.id.effectRelative_purchase_records)).equals(Arrays.asList("购买记录", "2"))));
        driver.click(service, R.id.effectRelative_purchase_records);
        Activity records = driver.next(service);
        assertTrue(records instanceof ServicePurchaseRecordsActivity_);
        View list = records.findViewById(R.id.base_pullListView);
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).containsAll(Arrays.asList("兑换糖友：张三", "兑换糖友：李四"))));
        // Counting the rows as well rules out a list that shows a name twice, which containsAll
        // would let through.
        assertEquals(2, AppDriver.texts(list).stream().filter(text -> text.startsWith("兑换糖友：")).count());
    }

    @Test
    public void aCapThatIsNoIntIsRefusedWithAMessage() throws Exception {
        Activity service = driver.fromMy(R.id.item_my_service);
        TextView cap = (TextView) service.findViewById(R.id.text_service_people_count);
        assertTrue(driver.waitFor(() -> "0".equals(cap.getText().toString())));
        driver.click(service, R.id.effectRelative_service_people_count);

        // More digits than an int holds, then text that is no number: each is refused with a message, nothing is saved.
        driver.type(service, R.id.text_service_people_count, "99999999999");
        driver.click(service, R.id.ll_nav_right);
        // 99999999999 is past the int maximum of 2147483647, yet it gets the over-limit message,
        // not the format one, which only 五十 gets.
        assertEquals("服务人数上限不能超过1万人！", ShadowToast.getTextOfLatestToast());
        driver.type(service, R.id.text_service_people_count, "五十");
        driver.click(service, R.id.ll_nav_right);
        assertEquals("服务人数上限格式不正确！", ShadowToast.getTextOfLatestToast());
        JSONObject max = driver.call("/weitang/services/doctors/max_num", new JSONObject(), accessId);
        // Still 0 after both refusals: neither attempt changed the cap at the server.
        assertEquals(0, max.getJSONObject("domain").getInt("maxNum"));
    }
}
