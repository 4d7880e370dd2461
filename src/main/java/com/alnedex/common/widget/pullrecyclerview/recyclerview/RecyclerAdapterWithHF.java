/*
 * Wraps another adapter and presents header views first, then the wrapped items, then footer views
 * as one list. Positions are translated by the header count in both directions. Header and footer
 * rows get negative view types counting down from two bases, and onCreateViewHolder decodes these
 * back into list indices. Change notifications from the wrapped adapter are forwarded with their
 * positions shifted by the header count. Each time a holder is created, the header or footer view
 * is moved into a new FrameLayout.
 */
package com.alnedex.common.widget.pullrecyclerview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 RecyclerView.Adapter 加上头部和底部 View；头部在前，底部在后，中间是原来的数据
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type -1000 - i and footer j gets -2000 - j. The decode treats the range
     * (-2000, -1000] as headers and (-3000, -2000] as footers, so each range holds up to 1000
     * views, and the wrapped adapter's own types must stay outside both ranges.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mAdapter;
    /**
     * The order in this list is the display order, and the index doubles as the number encoded in
     * the view type.
     */
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();

    @SuppressWarnings("rawtypes")
    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // 原 adapter 的变化转到本 adapter 上（位置加上头部数）
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // With two headers, a change at wrapped position 0 is reported at list position 2.
                notifyItemRangeChanged(positionStart + getHeadSize(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + getHeadSize(), toPosition + getHeadSize());
            }
        });
    }

    /**
     * Adding the same view twice gives two header rows, because there is no duplicate check here;
     * each add refreshes the whole list.
     */
    public void addHeader(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        // A footer that is already present is ignored, and no refresh is triggered.
        if (!mFooters.contains(view)) {
            mFooters.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View view) {
        // The list is only refreshed when the view was actually in the footer list.
        if (mFooters.remove(view))
            notifyDataSetChanged();
    }

    public int getHeadSize() {
        return mHeaders.size();
    }

    public int getFootSize() {
        return mFooters.size();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 items and 1 footer: position 1 maps to type -1001, and
        // position 7 maps to inner 5, which is footer index 0, type -2000.
        if (position < mHeaders.size())
            return TYPE_HEADER - position;
        int inner = position - mHeaders.size();
        if (inner >= mAdapter.getItemCount())
            return TYPE_FOOTER - (inner - mAdapter.getItemCount());
        return mAdapter.getItemViewType(inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType, so type -1001 gives header index 1 and type -2000 gives footer
        // index 0.
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER)
            return new SimpleHolder(wrap(mHeaders.get(TYPE_HEADER - viewType)));
        if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - 1000)
            return new SimpleHolder(wrap(mFooters.get(TYPE_FOOTER - viewType)));
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders need no binding, because their content is the supplied view
        // itself.
        int inner = position - mHeaders.size();
        if (inner >= 0 && inner < mAdapter.getItemCount())
            mAdapter.onBindViewHolder(holder, inner);
    }

    private static View wrap(View view) {
        // A view can have only one parent, so it is detached before being placed in the new frame.
        // The frame fills the width and wraps its height.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        frame.addView(view);
        return frame;
    }

    private static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
