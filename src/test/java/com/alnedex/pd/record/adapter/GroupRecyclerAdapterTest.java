/*
 * Subclasses GroupRecyclerAdapter anonymously, using one holder class for header, group and child
 * rows, with each bind writing a label into the holder. The test then walks every adapter position
 * and checks both the view type and the label bound there. One group is empty, so the flattening
 * of header, titles and children into positions is also checked across a group with no children.
 */
package com.alnedex.pd.record.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The sport library lists one header, then each group's title followed by its sports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupRecyclerAdapterTest {

    /**
     * A minimal holder over a plain View; bound records which bind method ran and with which
     * arguments.
     */
    static class Holder extends RecyclerView.ViewHolder {
        String bound;

        Holder() {
            super(new View(RuntimeEnvironment.getApplication()));
        }
    }

    private GroupRecyclerAdapter<List<String>, Holder, Holder, Holder> adapter(List<List<String>> groups) {
        return new GroupRecyclerAdapter<List<String>, Holder, Holder, Holder>(groups) {
            @Override
            protected Holder onCreateHeaderViewHolder(ViewGroup parent) {
                return new Holder();
            }

            @Override
            protected Holder onCreateGroupViewHolder(ViewGroup parent) {
                return new Holder();
            }

            @Override
            protected Holder onCreateChildViewHolder(ViewGroup parent) {
                return new Holder();
            }

            @Override
            protected void onBindHeaderViewHolder(Holder holder, int position) {
                holder.bound = "header";
            }

            @Override
            protected void onBindGroupViewHolder(Holder holder, int groupPosition) {
                holder.bound = "group " + groupPosition;
            }

            @Override
            protected void onBindChildViewHolder(Holder holder, int groupPosition, int childPosition) {
                // Reads the child text through getGroup, so a wrong mapping from a flat position
                // to a group and child index shows up as the wrong label.
                holder.bound = getGroup(groupPosition).get(childPosition);
            }

            @Override
            protected int getChildCount(List<String> group) {
                // The adapter sizes each group by this count, so the empty middle group
                // contributes only its title row.
                return group.size();
            }
        };
    }

    @Test
    public void rowsAreHeaderThenEachTitleWithItsChildren() {
        List<List<String>> groups = Arrays.asList(Arrays.asList("walk", "run"), new ArrayList<String>(), Arrays.asList("swim"));
        GroupRecyclerAdapter<List<String>, Holder, Holder, Holder> adapter = adapter(groups);
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Seven rows: one header, three titles, and 2 + 0 + 1 children.
        assertEquals(7, adapter.getItemCount());
        int[] types = {GroupRecyclerAdapter.TYPE_HEADER, GroupRecyclerAdapter.TYPE_GROUP, GroupRecyclerAdapter.TYPE_CHILD,
                GroupRecyclerAdapter.TYPE_CHILD, GroupRecyclerAdapter.TYPE_GROUP, GroupRecyclerAdapter.TYPE_GROUP,
                GroupRecyclerAdapter.TYPE_CHILD};
        // Group 1's title sits at position 4, and group 2's title follows at position 5 because
        // the empty group has no children between them.
        String[] bound = {"header", "group 0", "walk", "run", "group 1", "group 2", "swim"};
        for (int position = 0; position < types.length; position++) {
            assertEquals(types[position], adapter.getItemViewType(position));
            // Builds the holder from the expected type, so a wrong type is reported by the
            // assertion above before any bind runs.
            Holder holder = (Holder) adapter.onCreateViewHolder(parent, types[position]);
            adapter.onBindViewHolder(holder, position);
            assertEquals(bound[position], holder.bound);
        }
    }
}
