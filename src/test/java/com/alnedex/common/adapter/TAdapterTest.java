/*
 * Checks, under Robolectric with a bare Application, how TitleAdapter binds rows from a list and
 * how ChooseAdapter keeps single, multiple and mutually exclusive selections. Two helpers build
 * map entries and read a TextView's text from a row.
 */
package com.alnedex.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TitleAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rows of the title list (TitleAdapter) and of the choose screens (ChooseAdapter), both built by
 * TAdapter from the list handed to updateData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TAdapterTest {

    private static Map.Entry<Object, String> entry(Object key, String value) {
        return new AbstractMap.SimpleEntry<Object, String>(key, value);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsFollowTheListAndCarryTheirItem() {
        TitleAdapter adapter = new TitleAdapter(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<Map.Entry<Object, String>> titles = new ArrayList<Map.Entry<Object, String>>(
                Arrays.asList(entry(1, "主任医师"), entry(2, "主治医师")));
        adapter.updateData(titles);
        assertEquals(2, adapter.getCount());

        // With no view to reuse, position 1 gets a new row bound to the second entry.
        View row = adapter.getView(1, null, parent);
        assertEquals("主治医师", text(row, R.id.text_name));
        // The clicked row gives back its entry.
        assertSame(titles.get(1), CommonUtility.UIUtility.getObjFromView(row));

        // A recycled row is refilled, not rebuilt.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("主任医师", text(row, R.id.text_name));
        assertSame(titles.get(0), CommonUtility.UIUtility.getObjFromView(row));

        // The list is kept by reference: a change shows after the next notify.
        titles.add(entry(3, "住院医师"));
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getCount());

        // A null list counts as empty: count 0 and no exception.
        adapter.updateData(null);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void chooseKeepsSingleMultipleAndMutexSelections() {
        // LinkedHashMap keeps insertion order, so the list runs 0, 1, 2, 3 and each key equals its
        // position.
        LinkedHashMap<Object, String> map = new LinkedHashMap<Object, String>();
        map.put(0, "无");
        map.put(1, "高血压");
        map.put(2, "高血脂");
        map.put(3, "肥胖");
        List<Map.Entry<Object, String>> list = new ArrayList<Map.Entry<Object, String>>(map.entrySet());

        ChooseAdapter multi = new ChooseAdapter(RuntimeEnvironment.getApplication());
        // Preselects ids given as strings against the Integer keys.
        multi.updateData(list, new String[]{"3", "1"});
        // Results follow the list order, not the order of selection.
        assertEquals("1|3", multi.getResult());
        // Values are joined with a comma, ids with a vertical bar.
        assertEquals("高血压,肥胖", multi.getValue());
        multi.updateData(3, false);
        assertEquals("1", multi.getResult());
        // With 0 as a mutex id, choosing 0 clears every other selection, and choosing another id
        // afterwards clears 0.
        multi.setMutexIds(new String[]{"0"});
        multi.updateData(0, false);
        assertEquals("0", multi.getResult());
        multi.updateData(2, false);
        assertEquals("2", multi.getResult());

        // Built with true, the adapter keeps a single selection, so choosing 2 replaces the
        // preselected 1.
        ChooseAdapter single = new ChooseAdapter(RuntimeEnvironment.getApplication(), true);
        single.updateData(list, new String[]{"1"});
        single.updateData(2);
        assertEquals("2", single.getResult());
        assertEquals("高血脂", single.getValue());
        View row = single.getView(2, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // In the selected row, the second child is visible.
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) row).getChildAt(1).getVisibility());
    }
}
