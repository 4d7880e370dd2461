/*
 * Spaces and divides the comparative-analysis list. getItemOffsets reserves room above each row,
 * and onDraw paints a line into the one-pixel room left above day rows. Both decide by the
 * adapter's view types, so the adapter passed in must be the one attached to the list.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnedex.pd.R;
import com.alnedex.pd.analysis.entity.ComparativeParentBean;

/**
 * 说明: 对比分析列表的分隔. A gap above each week's title row (but the first), and a thin line
 * between the day rows.
 */
public class ComparativeItemDecoration extends RecyclerView.ItemDecoration {
    private RecyclerView.Adapter<?> mAdapter;
    private int mGroupGap;
    private static final int LINE_HEIGHT = 1;
    private Paint mPaint = new Paint();

    public ComparativeItemDecoration(Context context, RecyclerView.Adapter<?> adapter) {
        mAdapter = adapter;
        // Resolved once to whole pixels, with fractions rounded.
        mGroupGap = context.getResources().getDimensionPixelOffset(R.dimen.size_dp_10);
        mPaint.setColor(0xFFE5E5E5);
    }

    private boolean isValid(int position) {
        // Position 0 fails this check, and so does RecyclerView.NO_POSITION (-1), so the top row
        // gets no offset and no line.
        return position > 0 && position < mAdapter.getItemCount();
    }

    private boolean isGroup(int position) {
        return mAdapter.getItemViewType(position) == ComparativeParentBean.TYPE_GROUP;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Group rows get mGroupGap above them and day rows get LINE_HEIGHT. For example, rows
        // group, day, day, group at positions 0 to 3 get top offsets of 0, 1, 1 and mGroupGap.
        outRect.set(0, !isValid(position) ? 0 : isGroup(position) ? mGroupGap : LINE_HEIGHT, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isValid(position) && !isGroup(position)) {
                // The line exactly fills the 1px offset reserved above the child, from
                // child.getTop() - 1 to child.getTop(), inside the list's horizontal padding.
                c.drawRect(parent.getPaddingLeft(), child.getTop() - LINE_HEIGHT,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), mPaint);
            }
        }
    }
}
