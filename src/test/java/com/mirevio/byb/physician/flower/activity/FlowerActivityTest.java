/*
 * Seeds the driver's server with flower gifts from two patients to one doctor, then walks from the
 * workbench tab to the flower screen, its history and one gift's detail in a single test. The
 * gifts of three and one flowers give the total of 4 that the workbench tile, the week count and
 * the rank row all expect. The two gifts also give the history's two entries.
 */
package com.mirevio.byb.physician.flower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the 工作台 tab, the flowers patients gave: this week's count and doctors' rank, the
 * whole history and one gift's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // The gifts are recorded after sign-up but before sign-in, so the data is on the server
        // when the screens first load.
        driver.signUp("13800000066", "secret");
        driver.server.workbench.patientGivesFlowers("13800000066", 661, "张三", 3);
        driver.server.workbench.patientGivesFlowers("13800000066", 662, "李四", 1);
        driver.signIn("13800000066", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void flowersThenHistoryThenDetail() {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
        // The count comes from the server after the tab shows, hence the wait; the 3 and 1 from
        // setUp make 4.
        assertTrue(driver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.text_flower_count)).contains("4")));
        driver.click(main, R.id.effectLinear_my_flower);
        FlowerActivity_ flowers = (FlowerActivity_) driver.next(main);
        assertEquals("本周获得患者送花 4朵", flowers.mEffectBtnWeekCount.getText().toString());
        assertEquals(java.util.Arrays.asList("鲜花", "4"), AppDriver.texts((android.view.View) flowers.mTextCount.getParent()));
        // One rank row is expected, matching the single doctor signed up here.
        assertTrue(driver.waitFor(() -> flowers.mNoScrollListViewWeekFlower.getChildCount() == 1));
        // The rank's row: the week's flowers and the place (the first, a medal) under their names.
        assertEquals(java.util.Arrays.asList("排名", "王医生医生", "本周获得", "4 朵"), AppDriver.texts(flowers.mNoScrollListViewWeekFlower.getChildAt(0)));

        driver.click(flowers, R.id.effectBtn_more);
        FlowerHistoryActivity_ history = (FlowerHistoryActivity_) driver.next(flowers);
        // The history holds one entry per gift, so there are two entries whatever each gift's
        // flower count.
        assertTrue(driver.waitFor(() -> history.mDataSource.size() == 2));
        ListView list = history.mPullRefreshListView.getRefreshableView();
        // Header views come first among the ListView's children, so the first data row sits at the
        // header count.
        int first = list.getHeaderViewsCount();
        // By the detail below (+1 and the second giver), the first data row is the gift recorded
        // second in setUp.
        driver.tap(list.getChildAt(first));
        FlowerDetailActivity_ detail = (FlowerDetailActivity_) driver.next(history);
        // Each value beside its name: the flowers, why, from whom, when.
        assertEquals(java.util.Arrays.asList("鲜花", "+1"), AppDriver.texts((android.view.View) detail.findViewById(R.id.text_score).getParent()));
        assertEquals(java.util.Arrays.asList("原因", "送花"), AppDriver.texts(detail.findViewById(R.id.item_layout_cause)).subList(0, 2));
        assertEquals(java.util.Arrays.asList("来源", "李四"), AppDriver.texts(detail.findViewById(R.id.item_layout_from)).subList(0, 2));
        assertEquals("时间", AppDriver.texts(detail.findViewById(R.id.item_layout_time)).get(0));
        // Only the format of the time is checked, since its value depends on when the test runs.
        assertTrue(AppDriver.texts(detail.findViewById(R.id.item_layout_time)).get(1).matches("\\d{4}-\\d{2}-\\d{2},\\d{2}:\\d{2}"));
    }
}
