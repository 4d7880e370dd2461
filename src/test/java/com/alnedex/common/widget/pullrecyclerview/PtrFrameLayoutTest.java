/*
 * Drives PtrClassicFrameLayout around a RecyclerView whose Rows adapter is wrapped in
 * RecyclerAdapterWithHF behind one header. The first test runs a refresh and then load-more on one
 * frame; both listeners log into a shared calls list, and the asserts compare its string form in
 * order. The second test moves a row in the wrapped adapter and reads the laid-out rows back
 * through shown. Layout uses a fixed 480 by 2000 size, and a scroll stop is simulated by
 * reflection because RecyclerView's scroll-state dispatch is not public.
 */
package com.alnedex.common.widget.pullrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.widget.pullrecyclerview.loadmore.OnLoadMoreListener;
import com.alnedex.common.widget.pullrecyclerview.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The recycler refresh frame: a refresh begins once and ends on doComplete; load-more adds its footer
 * after the rows and stops with no more data; a row the wrapped adapter moves shows in its new place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrFrameLayoutTest {

    /**
     * Minimal adapter whose rows list the tests change directly, each change followed by the
     * matching notify call so the wrapper sees it.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> rows = new ArrayList<String>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    @Test
    public void refreshAndLoadMore() {
        final List<String> calls = new ArrayList<String>();
        PtrClassicFrameLayout frame = new PtrClassicFrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        frame.addView(recyclerView);
        // Called by hand because the frame is built in code, not inflated from XML, so nothing
        // else calls onFinishInflate after the child is added.
        frame.onFinishInflate();
        Rows rows = new Rows();
        rows.rows.add("a");
        rows.rows.add("b");
        // Headers come before the wrapped rows, so a wrapper position is the row position plus the
        // header count, here 1.
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(rows);
        View header = new View(RuntimeEnvironment.getApplication());
        adapter.addHeader(header);
        recyclerView.setAdapter(adapter);
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                calls.add("refresh");
            }
        });
        frame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                calls.add("more");
            }
        });

        frame.autoRefresh();
        // The second autoRefresh arrives while a refresh is running and must not call
        // onRefreshBegin again, so calls holds a single "refresh".
        frame.autoRefresh();
        assertEquals("[refresh]", calls.toString());
        assertTrue(frame.isRefreshing());
        frame.doComplete();
        assertFalse(frame.isRefreshing());
        // doComplete returns the frame to PTR_STATUS_INIT, ready for the next pull.
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());

        frame.setLoadMoreEnable(true);
        // header, two rows, then the load-more footer
        assertEquals(4, adapter.getItemCount());
        rows.rows.add("c");
        // notifyItemInserted on the wrapped adapter reaches the wrapper: the count goes from 4 to
        // 5 (header, three rows, footer).
        rows.notifyItemInserted(2);
        assertEquals(5, adapter.getItemCount());

        // A 2000-pixel-high layout leaves room for all five items, so the list is at its end when
        // the scroll stops.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        scrollStops(recyclerView);
        // The second stop comes while loading is still running and must not call loadMore again,
        // so calls ends with one "more".
        scrollStops(recyclerView);
        assertEquals("[refresh, more]", calls.toString());
        assertTrue(frame.isLoadingMore());

        // No-more-data is set before doComplete; after completing, the footer shows the given text
        // and a further stop calls nothing.
        frame.setNoMoreData("没有更多了");
        frame.doComplete();
        assertEquals("没有更多了", frame.getLoadingMoreVIew().getText().toString());
        scrollStops(recyclerView);
        assertEquals("[refresh, more]", calls.toString());
    }

    /** A row the list's adapter moves is shown in its new place, below the header. */
    @Test
    public void movedRowShowsInItsNewPlace() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // With no item animator, the move is applied on the next layout rather than during an
        // animation, so findViewByPosition sees the rows in their final order.
        recyclerView.setItemAnimator(null);
        Rows rows = new Rows();
        rows.rows.add("a");
        rows.rows.add("b");
        rows.rows.add("c");
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(rows);
        adapter.addHeader(new View(RuntimeEnvironment.getApplication()));
        recyclerView.setAdapter(adapter);
        layOut(recyclerView);

        // Moves "c" from index 2 to 0 in the backing list, so [a, b, c] becomes [c, a, b]; in
        // wrapper positions, past the one header, that is a move from 3 to 1.
        rows.rows.add(0, rows.rows.remove(2));
        rows.notifyItemMoved(2, 0);
        layOut(recyclerView);

        // Positions 1 to 3 skip the header at 0.
        assertEquals("[c, a, b]", shown(recyclerView, 1, 3));
    }

    private static void layOut(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    /** The texts the list shows at positions from..to. */
    private static String shown(RecyclerView recyclerView, int from, int to) {
        List<String> texts = new ArrayList<String>();
        // Each position must be laid out: findViewByPosition returns null otherwise, and the
        // getText call would throw a NullPointerException and fail the test.
        for (int i = from; i <= to; i++)
            texts.add(((TextView) recyclerView.getLayoutManager().findViewByPosition(i)).getText().toString());
        return texts.toString();
    }

    /** The list settles after a scroll (the state change RecyclerView reports to its listeners). */
    private static void scrollStops(RecyclerView recyclerView) {
        try {
            // getDeclaredMethod reaches the non-public method and setAccessible lets the test
            // invoke it; SCROLL_STATE_IDLE is the state that ends a scroll.
            java.lang.reflect.Method m = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
            m.setAccessible(true);
            m.invoke(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        } catch (Exception e) {
            // Any reflection failure becomes an AssertionError, so the test fails instead of
            // silently skipping the stop.
            throw new AssertionError(e);
        }
    }
}
