/*
 * Checks the income screen and its two tabs against data set up at the server before sign-in. A
 * direct sign-in call earns the points, and two service purchases make the income. setUp opens the
 * income screen, so each test starts there. The tests then follow each tab's 更多 into its full
 * list, and one points row into its detail.
 */
package com.mirevio.byb.physician.personal.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the 工作台 tab, the doctor's income and points, the whole service-income list,
 * and the points list down to one record.
 */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    AppDriver driver;
    MyIncomeActivity_ income;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        String accessId = driver.signUp("13800000067", "secret");
        // This call, made with the access id before the app signs in, earns the 5 points the
        // points tab later shows.
        driver.call("/weitang/credits/doctors/sign_in", new JSONObject(), accessId);
        // The two amounts sum to 3050 + 20000 = 23050, which the screen shows as 230.5 yuan.
        driver.server.workbench.patientBuysService("13800000067", 671, "张三", 17, "图文咨询", 3050);
        driver.server.workbench.patientBuysService("13800000067", 672, "李四", 18, "私人医生", 20000);
        driver.signIn("13800000067", "secret");
        income = (MyIncomeActivity_) driver.fromWorkbench(R.id.effectLinear_my_income);
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void incomeThenPointsTab() {
        // Figures arrive after loading, so waitFor polls for the total before anything is
        // compared.
        assertTrue(driver.waitFor(() -> "230.5".equals(income.mTextIncomeTotal.getText().toString())));
        assertTrue(driver.waitFor(() -> income.mIncomeAdapter.getCount() == 2));
        assertEquals("总计收入：230.5元", income.mTextTotalAmount.getText().toString());
        // The total's parent holds exactly its label and then the value.
        assertEquals(java.util.Arrays.asList("收入总额", "230.5"), AppDriver.texts((android.view.View) income.mTextIncomeTotal.getParent()));
        driver.tap(income.mRadioReward);
        assertTrue(driver.waitFor(() -> income.mRewardAdapter.getCount() == 1));
        // The points tab totals the 5 points from the sign-in call.
        assertEquals("总计收入：5积分", income.mTextTotalAmountT.getText().toString());
        // A points row reads its points right above what earned them, with no empty lines between.
        android.view.View row = income.mScrollListViewReward.getChildAt(income.mScrollListViewReward.getHeaderViewsCount());
        android.graphics.Rect points = ChatActivityTest.onScreen(row.findViewById(R.id.text_record_apple));
        assertTrue(AppDriver.texts(row).toString(), AppDriver.beside(row, "+5", "每日签到")
                && ChatActivityTest.onScreen(row.findViewById(R.id.text_pro_name)).top - points.bottom < points.height());
        // The points tab's own total block reads the income total too.
        assertEquals(java.util.Arrays.asList("收入总额", "230.5"), AppDriver.texts((android.view.View) income.mTextIncomeTotalT.getParent()));
    }

    @Test
    public void moreIncomeListsEveryBill() {
        assertTrue(driver.waitFor(() -> income.mIncomeAdapter.getCount() == 2));
        driver.tap(income.mScrollListViewIncome.getChildAt(0).findViewById(R.id.effectRelative_more));
        MyIncomeRecordActivity_ records = (MyIncomeRecordActivity_) driver.next(income);
        assertTrue(driver.waitFor(() -> records.mDataSource.size() == 2));
        // The later purchase is listed first.
        assertEquals("李四", records.mDataSource.get(0).patientName);
    }

    @Test
    public void pointsListOpensOneRecord() {
        driver.tap(income.mRadioReward);
        assertTrue(driver.waitFor(() -> income.mRewardAdapter.getCount() == 1));
        driver.tap(income.mScrollListViewReward.getChildAt(0).findViewById(R.id.effectRelative_more));
        MyRewardActivity_ points = (MyRewardActivity_) driver.next(income);
        assertTrue(driver.waitFor(() -> points.mDataSource.size() == 1));
        ListView list = points.mPullRefreshListView.getRefreshableView();
        int first = list.getHeaderViewsCount();
        // Header views are skipped so the tap lands on the record itself.
        driver.tap(list.getChildAt(first));
        ScoreRecordDetailActivity_ detail = (ScoreRecordDetailActivity_) driver.next(points);
        assertEquals(java.util.Arrays.asList("积分", "+5"), AppDriver.texts((android.view.View) detail.mTextScore.getParent()));
        assertEquals(java.util.Arrays.asList("原因", "签到"), AppDriver.texts(detail.findViewById(R.id.item_layout_cause)).subList(0, 2));
        assertEquals("时间", AppDriver.texts(detail.findViewById(R.id.item_layout_time)).get(0));
        assertEquals("每日签到", detail.mTextSesc.getText().toString());
        // The detail screen does not show the old back bar.
        assertTrue(!com.mirevio.byb.physician.chat.activity.ChatActivityTest.showsOldBackBar(detail.getWindow().getDecorView()));
    }
}
