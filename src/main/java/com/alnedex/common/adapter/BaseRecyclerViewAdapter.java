/*
 * Generic RecyclerView adapter base that inflates one layout per row, binds each entry through the
 * subclass hook populateItemView, and reports the size of a replaceable list as the row count.
 * Click and long-click listeners are attached to each row view when onCreateViewHolder builds it,
 * so they must be set before rows are created to reach them. updateData swaps the whole list and
 * notifies the RecyclerView; getDataSource hands back that same list reference.
 */
package com.alnedex.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.viewholer.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context _context;
    protected List<T> _dataEntries;
    protected LayoutInflater mInflater;
    /**
     * Row layout resource; set only by the two-argument constructor, and onCreateViewHolder
     * inflates it for every row.
     */
    private Integer mLayoutRes;
    protected View.OnClickListener mListener;
    public View.OnClickListener mOnItemClickListener;
    public View.OnLongClickListener mOnItemLongClickListener;

    public BaseRecyclerViewAdapter() {

    }

    public void addFooterView(View footerView) {

    }

    public void addHeaderView(View headerView) {

    }

    public BaseRecyclerViewAdapter(Context context, int layoutRes) {
        _context = context;
        mLayoutRes = layoutRes;
        mInflater = LayoutInflater.from(_context);

    }

    public BaseRecyclerViewAdapter(Context context) {
        _context = context;
        mInflater = LayoutInflater.from(_context);

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is not read.
        View view = mInflater.inflate(mLayoutRes, null, false);
        // A null listener leaves the new row without a handler rather than clearing one.
        if (!CommonUtility.Utility.isNull(mOnItemClickListener))
            view.setOnClickListener(mOnItemClickListener);
        if (!CommonUtility.Utility.isNull(mOnItemLongClickListener))
            view.setOnLongClickListener(mOnItemLongClickListener);

        return new RecyclerViewHolder(view);
    }

    protected abstract void populateItemView(RecyclerViewHolder viewHolder, T t, int position);

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int i) {
        // The subclass fills the row first; then the entry itself is passed with the row view to
        // setObj2View.
        populateItemView(viewHolder, _dataEntries.get(i), i);
        CommonUtility.UIUtility.setObj2View(viewHolder.itemView, _dataEntries.get(i));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // A list never set yields zero rows, so the RecyclerView asks for no binding before data
        // arrives.
        return _dataEntries == null ? 0 : _dataEntries.size();
    }

    public List<T> getDataSource() {
        return _dataEntries;
    }

    public void updateData(List<T> datasource) {
        // A null argument becomes an empty list, so after this call _dataEntries is not null.
        _dataEntries = datasource == null ? new ArrayList<T>() : datasource;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Overload picked by argument type: a long-click listener is stored here, not in the click
     * listener field.
     */
    public void setOnItemClickListener(View.OnLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }
}
