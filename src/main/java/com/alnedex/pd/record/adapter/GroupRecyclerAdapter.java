/*
 * Flattens a list of groups into RecyclerView rows: a header at position 0, then for each group a
 * title row followed by its children. Subclasses give each group's child count and create and bind
 * the header, group and child holders. getItemCount walks every group, while getItemViewType and
 * onBindViewHolder map a position back to a group and child through locate. The groups list is
 * kept by reference, so changes to it appear once the adapter is notified.
 */
package com.alnedex.pd.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 说明: 分组列表. One header row, then for each group its title row followed by its children.
 */
public abstract class GroupRecyclerAdapter<G, H extends RecyclerView.ViewHolder, T extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    private List<G> mGroups;

    public GroupRecyclerAdapter(List<G> groups) {
        mGroups = groups;
    }

    public G getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the header, and each group adds its title row plus its children.
        // Example: groups with 2 and 0 children give 1 + 3 + 1 = 5.
        int count = 1;
        for (G group : mGroups) {
            count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // A child index of -1 marks a group's title row.
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    /**
     * The group and child index of a row after the header; the child index is -1 for the group's
     * title row.
     */
    private int[] locate(int position) {
        // Example with groups of 2 and 1 children: position 3 gives rest 2, inside the first
        // group's size 3, so {0, 1}, its second child. Position 4 gives rest 3, which drops to 0
        // in the second group, so {1, -1}, its title row.
        int rest = position - 1;
        for (int i = 0; i < mGroups.size(); i++) {
            int size = 1 + getChildCount(mGroups.get(i));
            if (rest < size) {
                return new int[]{i, rest - 1};
            }
            rest -= size;
        }
        // Reached only for a position past the last row, or for any position when there are no
        // groups.
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than header or group builds a child holder.
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent);
            case TYPE_GROUP:
                return onCreateGroupViewHolder(parent);
            default:
                return onCreateChildViewHolder(parent);
        }
    }

    /**
     * The casts assume the holder was created for this position's view type. That holds while
     * getChildCount reports the same counts between creating and binding.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            onBindHeaderViewHolder((H) holder, position);
            return;
        }
        int[] index = locate(position);
        if (index[1] < 0) {
            onBindGroupViewHolder((T) holder, index[0]);
        } else {
            onBindChildViewHolder((C) holder, index[0], index[1]);
        }
    }

    protected abstract H onCreateHeaderViewHolder(ViewGroup parent);

    protected abstract T onCreateGroupViewHolder(ViewGroup parent);

    protected abstract C onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindHeaderViewHolder(H holder, int position);

    protected abstract void onBindGroupViewHolder(T holder, int groupPosition);

    protected abstract void onBindChildViewHolder(C holder, int groupPosition, int childPosition);

    /**
     * Called for every group on each item count, and for each group up to the target on each type
     * or bind lookup.
     */
    protected abstract int getChildCount(G group);
}
