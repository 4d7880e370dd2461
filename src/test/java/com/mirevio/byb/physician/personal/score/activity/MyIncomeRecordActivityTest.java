package com.mirevio.byb.physician.personal.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** 我的收入 reads its tabs, 服务收入 shows a row for each bill (a pull-refresh recycler screen). */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeRecordActivityTest {

    AppDriver driver;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void serviceIncomeShowsItsRows() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000068", "secret");
        driver.server.workbench.patientBuysService("13800000068", 681, "张三", 17, "图文咨询", 3050);
        driver.signIn("13800000068", "secret");
        MyIncomeActivity_ income = (MyIncomeActivity_) driver.fromWorkbench(R.id.effectLinear_my_income);
        assertTrue(driver.waitFor(() -> income.mIncomeAdapter.getCount() == 1));
        // The income screen's tabs read 收入 and 积分, and no "no income" text stands beside the income.
        List<String> texts = AppDriver.texts(income.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("收入", "积分")) && !texts.contains("您还没有现金收入哦~"));
        driver.tap(income.mScrollListViewIncome.getChildAt(0).findViewById(R.id.effectRelative_more));
        Activity records = driver.next(income);
        assertTrue(driver.waitFor(() -> AppDriver.texts(records.getWindow().getDecorView()).contains("张三")));
        // The bill's amount (30.50 yuan) stands under its name.
        List<String> rows = AppDriver.texts(records.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("图文咨询") && AppDriver.beside(records.getWindow().getDecorView(), "收入", "30.5"));
    }

    /** A 服务收入 page that failed for want of network is asked for again once the network is back, not skipped. */
    @Test
    public void pageThatFailedOnNoNetworkIsLoadedAgain() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000069", "secret");
        for (int i = 1; i <= 25; i++) {
            driver.server.workbench.patientBuysService("13800000069", 690 + i, "患者" + i, 17, "图文咨询", 100 * i);
        }
        driver.signIn("13800000069", "secret");
        MyIncomeActivity_ income = (MyIncomeActivity_) driver.fromWorkbench(R.id.effectLinear_my_income);
        assertTrue(driver.waitFor(() -> income.mIncomeAdapter.getCount() > 0));
        driver.tap(income.mScrollListViewIncome.getChildAt(0).findViewById(R.id.effectRelative_more));
        MyIncomeRecordActivity_ records = (MyIncomeRecordActivity_) driver.next(income);
        assertTrue(driver.waitFor(() -> records.mDataSource.size() == 20));

        ConnectivityManager connectivity = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The doctor drags the list to its end and taps 上拉加载更多 with no network, then again with it back.
        dragToEnd(driver, records.mRecyclerView);
        View more = records.mLayoutContainer.getLoadingMoreVIew();
        driver.tap(more);
        assertTrue(driver.waitFor(() -> !records.mLayoutContainer.isLoadingMore()));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        driver.tap(more);
        assertTrue(driver.waitFor(() -> !records.mLayoutContainer.isLoadingMore()));
        // The list's end now shows the oldest bills, which only the second page brings.
        dragToEnd(driver, records.mRecyclerView);
        List<String> rows = AppDriver.texts(records.mRecyclerView);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("患者3", "患者2", "患者1")));
        assertEquals(25, records.mDataSource.size());
    }

    /** A finger drags the list up, from low on it to high, and lets go, until the list can go no further (at most 40 drags). */
    public static void dragToEnd(AppDriver driver, RecyclerView list) {
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) {
            drag(driver, list);
        }
        assertFalse(list.canScrollVertically(1));
    }

    /** One finger drag up the view, from four fifths of its height to one fifth. */
    public static void drag(AppDriver driver, View view) {
        long now = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, low = view.getHeight() * 4 / 5, high = view.getHeight() / 5;
        int[][] steps = {{MotionEvent.ACTION_DOWN, low}, {MotionEvent.ACTION_MOVE, (low + high) / 2}, {MotionEvent.ACTION_MOVE, high}, {MotionEvent.ACTION_UP, high}};
        for (int k = 0; k < steps.length; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * k, steps[k][0], x, steps[k][1], 0));
        }
        driver.idle();
    }
}
