/*
 * Draws dividers above rows of a GroupRecyclerAdapter list. The drawable depends on the row's view
 * type and the type of the row before it. getItemOffsets reserves space above a row equal to the
 * divider's intrinsic height, and onDraw paints the divider into that space. Both use
 * dividerAbove, so gap and drawing always agree. Every divider is optional; a null drawable means
 * no gap and nothing drawn.
 */
package com.alnedex.pd.record.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 说明: 分组列表的分隔. Above each group title the group divider, above a group's first child the
 * title divider, and between children the child divider.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private GroupRecyclerAdapter mAdapter;
    private Drawable mGroupDivider;
    private Drawable mTitleDivider;
    private Drawable mChildDivider;

    public GroupItemDecoration(GroupRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setGroupDivider(Drawable groupDivider) {
        mGroupDivider = groupDivider;
    }

    public void setTitleDivider(Drawable titleDivider) {
        mTitleDivider = titleDivider;
    }

    public void setChildDivider(Drawable childDivider) {
        mChildDivider = childDivider;
    }

    /**
     * Returns null for position 0, for positions past the end, and for a detached view's
     * NO_POSITION of -1. Example: header, group A, child 1, child 2 give nothing, the group
     * divider, the title divider, then the child divider.
     */
    private Drawable dividerAbove(int position) {
        if (position <= 0 || position >= mAdapter.getItemCount()) {
            return null;
        }
        if (mAdapter.getItemViewType(position) == GroupRecyclerAdapter.TYPE_GROUP) {
            return mGroupDivider;
        }
        if (mAdapter.getItemViewType(position) == GroupRecyclerAdapter.TYPE_CHILD) {
            return mAdapter.getItemViewType(position - 1) == GroupRecyclerAdapter.TYPE_GROUP ? mTitleDivider : mChildDivider;
        }
        return null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = dividerAbove(parent.getChildAdapterPosition(view));
        // Only the top offset is set; left, right and bottom stay 0.
        outRect.set(0, divider == null ? 0 : divider.getIntrinsicHeight(), 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerAbove(parent.getChildAdapterPosition(child));
            if (divider != null) {
                // The divider's bottom edge sits on the child's top, filling the offset reserved
                // above it. It spans the parent's width inside its horizontal padding.
                int bottom = child.getTop();
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
                divider.draw(c);
            }
        }
    }
}
