/*
 * Robolectric tests of one service's settings screen, reached from the 开放服务 list of a new doctor
 * with no purchases. Each test waits for the list's two services from the server, taps the first
 * row and works the price field and the publish switch, saving through the nav bar's right
 * control; the saved values are read back from the services fetch call.
 */
package com.mirevio.byb.physician.personal.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 → 开放服务 → one service: its price and publishing are saved at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStatusSettingActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000088", "secret");
        driver.signIn("13800000088", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void priceAndPublishAreSaved() throws Exception {
        Activity services = driver.fromMy(R.id.item_my_service);
        ListView list = (ListView) services.findViewById(R.id.list);
        // The adapter is set only once the server's services arrive, so both the null check and
        // the count are needed.
        assertTrue(driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        android.view.View row = list.getChildAt(0);
        assertEquals("图文咨询", ((TextView) row.findViewById(R.id.text_service_name)).getText().toString());
        driver.tap(row);

        ServiceStatusSettingActivity_ setting = (ServiceStatusSettingActivity_) driver.next(services);
        assertEquals("0.0", setting.mEditTextPrice.getText().toString());
        setting.mEditTextPrice.setText("25.678");
        // The field keeps at most two decimals and cuts the rest off: 25.678 becomes 25.67, not
        // the rounded 25.68.
        assertEquals("25.67", setting.mEditTextPrice.getText().toString());
        driver.tap(setting.mSwitchOpen);
        driver.click(setting, R.id.ll_nav_right);
        // Waiting for the screen to finish gives the save time to complete before the toast is
        // read.
        assertTrue(driver.waitFor(setting::isFinishing));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        JSONObject saved = driver.call("/weitang/services/doctors/fetch", new JSONObject(), accessId)
                .getJSONObject("domain").getJSONArray("services").getJSONObject(0);
        // The price is stored in hundredths: 25.67 × 100 = 2567.
        assertEquals(2567, saved.getInt("dueAmount"));
        // One tap of the switch is stored as isPublished 1.
        assertEquals(1, saved.getInt("isPublished"));
    }

    /** A price of only a decimal point is refused with a toast, and nothing is saved. */
    @Test
    public void pointAloneIsRefused() throws Exception {
        Activity services = driver.fromMy(R.id.item_my_service);
        ListView list = (ListView) services.findViewById(R.id.list);
        assertTrue(driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        driver.tap(list.getChildAt(0));
        ServiceStatusSettingActivity_ setting = (ServiceStatusSettingActivity_) driver.next(services);
        setting.mEditTextPrice.setText(".");
        driver.click(setting, R.id.ll_nav_right);
        assertEquals("价格格式不正确！", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any save, so the screen stays open for a new price.
        assertTrue(!setting.isFinishing());
    }
}
