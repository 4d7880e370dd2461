/*
 * A BaseAdapter over items of type T whose views subclasses build in getCoverFlowItem. getView is
 * final and only passes on each position, its item and the recycled view.
 */
package com.alnedex.common.widget.fancycoverflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * FancyCoverFlow 的数据：子类用 getCoverFlowItem 创建每一项
 */
public abstract class FancyCoverFlowAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataEntries = new ArrayList<T>();

    public FancyCoverFlowAdapter(Context context) {
        mContext = context;
    }

    public void updateData(List<T> items) {
        // The given list is kept by reference, not copied. Null becomes an empty list, so getCount
        // never fails.
        mDataEntries = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataEntries.size();
    }

    @Override
    public T getItem(int position) {
        return mDataEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, getItem(position), convertView, parent, parent);
    }

    /**
     * @param reusableView 可复用的 View，可能为 null
     * @param coverFlow    所在的 FancyCoverFlow
     */
    public abstract View getCoverFlowItem(int position, T item, View reusableView, ViewGroup parent, View coverFlow);
}
