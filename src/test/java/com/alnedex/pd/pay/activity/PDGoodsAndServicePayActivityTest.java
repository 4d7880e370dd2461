/*
 * Drives a signed-up user from the help page's JavaScript interface into the payment screen for a
 * shop order placed on the test server. It pays by the alipay channel and feeds the payment
 * activity's result back by hand. It then checks the charge the server received, the toast shown
 * and the callback URL the page loaded.
 */
package com.alnedex.pd.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.entity.PDJavaScriptObject;
import com.mirevio.byb.physician.AppDriver;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 → 功能介绍, whose page script asks to pay the order the shop's page placed
 * (go2PayOrder): the payment screen shows its total, the server makes an Alipay charge, Ping++
 * answers unpaid, and the page hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PDGoodsAndServicePayActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000021", "secret");
        driver.signIn("13800000021", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void aPagePaysItsOrder() throws Exception {
        int orderId = driver.server.shopOrder("13800000021", "血糖试纸", 12.5);
        WebViewHelpActivity page = (WebViewHelpActivity) driver.fromMy(R.id.item_my_introduce);
        WebView web = page.getWebView().getView();
        ((PDJavaScriptObject) shadowOf(web).getJavascriptInterface("alnedex")).go2PayOrder(orderId);
        Activity pay = driver.next(page);
        TextView due = (TextView) pay.findViewById(R.id.text_due_amount);
        // The order's 12.5 is expected formatted with two decimals as 12.50; waitFor keeps polling
        // until the text matches.
        assertTrue(driver.waitFor(() -> "12.50".equals(due.getText().toString())));

        driver.click(pay, R.id.relative_alipay);
        driver.click(pay, R.id.effectBtn_pay);
        assertTrue(driver.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult().intent.getComponent()
                .getClassName().equals(PaymentActivity.class.getName())));
        Intent charge = shadowOf(pay).peekNextStartedActivityForResult().intent;
        // Robolectric only records an activity started for result, so the test builds
        // PaymentActivity from that same intent and hands its result code and result intent back
        // through receiveResult.
        Activity ping = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        shadowOf(pay).receiveResult(charge, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());

        JSONObject asked = driver.server.shopOrder(orderId).getJSONArray("charges").getJSONObject(0);
        assertEquals("alipay", asked.getString("channel"));
        // The charge is in hundredths of the price: 12.5 × 100 = 1250.
        assertEquals(1250, asked.getInt("amount"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:window.wtAppCallback(false)", shadowOf(web).getLastLoadedUrl());
    }
}
