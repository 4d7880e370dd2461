/*
 * Tests PullToRefreshListView's pull-down refresh and its scroll-to-end load-more through one
 * listener that logs "down" and "up" into mCalls. setUp builds a fresh view for each test with
 * three rows, laid out at 480 by 2000 so every row fits and the list is already at its end.
 * Refresh starts through doPullRefreshing, and the tests idle the main looper before reading
 * mCalls; load-more starts through scrollStops, which reports an idle scroll state to the inner
 * list.
 */
package com.alnedex.common.widget.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A refresh runs the listener once and ends on doComplete; load-more runs when the list is scrolled
 * to its end and stops once there is no more data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView mListView;
    private final List<String> mCalls = new ArrayList<String>();

    @Before
    public void setUp() {
        mListView = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        // onPullDownToRefresh is the refresh callback and onPullUpToLoadMore is the load-more
        // callback.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCalls.add("down");
            }

            @Override
            public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
                mCalls.add("up");
            }
        });
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 3; i++)
            rows.add("row " + i);
        mListView.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
        mListView.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        mListView.layout(0, 0, 480, 2000);
    }

    private void scrollStops() {
        // The stop is reported to the inner ListView; the cast relies on that list implementing
        // OnScrollListener itself.
        ListView list = mListView.getRefreshableView();
        list.layout(0, 0, 480, 2000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void refreshingCallsTheListenerOnceUntilComplete() {
        mListView.doPullRefreshing(true);
        // Idling runs whatever the main looper has queued before mCalls is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mListView.isPullRefreshing());
        assertEquals("[down]", mCalls.toString());

        // A second request while refreshing is ignored, and load-more waits for the refresh.
        mListView.doPullRefreshing(true);
        // Load-more is switched on during the refresh, so the stop below is a real load-more
        // chance that must still be ignored.
        mListView.setScrollLoadEnabled(true);
        scrollStops();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[down]", mCalls.toString());

        // Once the refresh is complete, a new doPullRefreshing(false) is accepted and logs a
        // second "down".
        mListView.doComplete();
        assertFalse(mListView.isPullRefreshing());
        mListView.doPullRefreshing(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[down, down]", mCalls.toString());
    }

    @Test
    public void loadMoreAtTheEndUntilNoMoreData() {
        scrollStops();
        assertEquals("scroll load is off by default", 0, mCalls.size());

        // After this, a stop at the end calls onPullUpToLoadMore; while isPullLoading is true, a
        // further stop is ignored.
        mListView.setScrollLoadEnabled(true);
        scrollStops();
        assertEquals("[up]", mCalls.toString());
        assertTrue(mListView.isPullLoading());
        scrollStops();
        assertEquals("one load at a time", "[up]", mCalls.toString());

        // The hint is set before setHasMoreData(false), so the assert can check that doComplete
        // leaves this text on the footer.
        mListView.getFooterLoadingLayout().setHintText("没有更多数据了");
        mListView.setHasMoreData(false);
        mListView.doComplete();
        assertEquals("没有更多数据了", mListView.getFooterLoadingLayout().getHintText().toString());
        scrollStops();
        assertEquals("[up]", mCalls.toString());

        // Turning more data back on lets the next stop at the end load again, since doComplete
        // already finished the earlier load.
        mListView.setHasMoreData(true);
        scrollStops();
        assertEquals("[up, up]", mCalls.toString());
    }
}
