package com.mirevio.byb.physician.personal.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.pd.service.activity.BaseServiceDetailsActivity_;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 我的 → 服务购买记录: the services patients bought, their count, and one order's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePurchaseRecordsActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000090", "secret");
        driver.server.workbench.patientBuysService("13800000090", 901, "张三", 17, "图文咨询", 3000);
        driver.server.workbench.patientBuysService("13800000090", 902, "李四", 18, "电话咨询", 1250);
        driver.server.workbench.patientRatesService("13800000090", 902, "回复很及时", 5, 4, 3);
        driver.signIn("13800000090", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void recordsOpenOneOrder() {
        ServicePurchaseRecordsActivity_ records = (ServicePurchaseRecordsActivity_) driver.fromMy(R.id.item_my_service_record);
        assertTrue(driver.waitFor(() -> records.mDataSource.size() == 2));
        assertEquals("2", ((TextView) records.findViewById(R.id.text_order_count)).getText().toString());
        assertEquals(java.util.Arrays.asList("订单数量", "2"), AppDriver.texts((android.view.View) records.findViewById(R.id.text_order_count).getParent()));
        assertEquals(java.util.Arrays.asList("积分", "0"), AppDriver.texts((android.view.View) records.mTextAppleCount.getParent()));

        ListView list = records.mPullRefreshListView.getRefreshableView();
        int first = list.getHeaderViewsCount();
        assertEquals("兑换糖友：李四", ((TextView) list.getChildAt(first).findViewById(R.id.text_patient_name)).getText().toString());
        assertEquals("12.5", ((TextView) list.getChildAt(first).findViewById(R.id.text_apple_count)).getText().toString());
        // The price with its name and its unit beside it.
        assertEquals(java.util.Arrays.asList("服务价格", "12.5", "元"),
                AppDriver.texts((android.view.View) list.getChildAt(first).findViewById(R.id.text_apple_count).getParent()));
        driver.tap(list.getChildAt(first));
        BaseServiceDetailsActivity_ detail = (BaseServiceDetailsActivity_) driver.next(records);
        assertEquals("李四", ((TextView) detail.findViewById(R.id.mTextDoctorPatient)).getText().toString());
        assertEquals("电话咨询", ((TextView) detail.findViewById(R.id.mTextOrderType)).getText().toString());
        assertEquals("12.5", ((TextView) detail.findViewById(R.id.mTextAppleCount)).getText().toString());
        assertEquals("服务尚未结束", ((TextView) detail.findViewById(R.id.mTextOrderServiceTime)).getText().toString());
        // The patient's rating: the mean score and each star row under its name, then the text.
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).toString(), AppDriver.beside(detail.getWindow().getDecorView(), "患者评价", "评分", "4",
                "解决问题", "回复速度", "服务态度", "回复很及时", "评价时间"));
    }

    /** A service priced in 积分: 服务详情 reads the points it cost, which 我的收入 counts under 积分, not as a bill of 收入. Under native graphics, so that the rows have their real heights. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pointsOrderReadsOneAmount() {
        driver.server.workbench.patientBuysService("13800000090", 903, "王五", 1, "私人医生", 12500);
        ServicePurchaseRecordsActivity_ records = (ServicePurchaseRecordsActivity_) driver.fromMy(R.id.item_my_service_record);
        assertTrue(driver.waitFor(() -> records.mDataSource.size() == 3));
        ListView list = records.mPullRefreshListView.getRefreshableView();
        // A row holds only what it shows, so the three orders stand on one screen.
        android.view.View third = list.getChildAt(list.getHeaderViewsCount() + 2);
        assertTrue(third != null && AppDriver.beside(third, "兑换糖友：张三")
                && ChatActivityTest.onScreen(third).bottom <= records.getWindow().getDecorView().getHeight());
        driver.tap(list.getChildAt(list.getHeaderViewsCount()));
        Activity detail = driver.next(records);
        String points = ((TextView) detail.findViewById(R.id.mTextAppleCount)).getText().toString();

        Activity income = driver.fromWorkbench(R.id.effectLinear_my_income);
        // 收入 lists the bills in yuan, not the order paid in points; 积分 lists its points.
        assertTrue(driver.waitFor(() -> AppDriver.texts(income.findViewById(R.id.noScrollListView_income)).contains("李四")));
        assertTrue(!AppDriver.texts(income.findViewById(R.id.noScrollListView_income)).contains("王五"));
        driver.click(income, R.id.radio_reward);
        assertTrue(driver.waitFor(() -> AppDriver.beside(income.findViewById(R.id.noScrollListView_reward), "服务", "+" + points, "私人医生")));
    }
}
