package com.alnedex.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnedex.common.utility.CommonUtility;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * ListView 通用适配器：每一行由子类的内部类 ViewHolderObj 创建并填充
 */
public abstract class TAdapter<T> extends BaseAdapter {

    public abstract class ViewHolderObj {

        /**
         * 当前填充的位置
         */
        protected int position;

        protected abstract View createViewAndMapHolder();

        protected abstract void populateItemView(View convertView, T data, int position);
    }

    protected Context _context;
    protected boolean mIsPatientClient;
    protected View.OnClickListener mListener;//View点击监听
    protected LayoutInflater mInflater;
    protected List<T> _dataEntries = new ArrayList<T>();//显示的Item数据
    protected Class<? extends ViewHolderObj> _viewHolderClass;
    protected int position;
    protected boolean isIdle = true;//列表是否静止，静止时才加载图片
    private boolean isDataChanged = false;//是否调用过 notifyDataChangedManual

    public TAdapter(Context context, Class<? extends ViewHolderObj> viewHolderClass) {

        this._context = context;
        this._viewHolderClass = viewHolderClass;
        mInflater = LayoutInflater.from(context);
        mIsPatientClient = CommonUtility.isPatientClient(this._context);
    }

    public TAdapter(Context context, Class<? extends ViewHolderObj> viewHolderClass, List<T> datas) {

        this(context, viewHolderClass);
        if (datas != null)
            this._dataEntries = datas;
    }

    /**
     * 刷新数据，并调用 notifyDataSetChanged
     */
    @SuppressWarnings("unchecked")
    public void updateData(List<? extends T> items) {

        // A null list becomes an empty one. A non-null list is kept by reference, so later changes
        // made by the caller show up after the next notify.
        this._dataEntries = items == null ? new ArrayList<T>() : (List<T>) items;
        notifyDataSetChanged();
    }

    /**
     * 手动通知数据已更新，并记录刷新标记
     */
    public void notifyDataChangedManual() {

        this.notifyDataSetChanged();
        isDataChanged = true;
    }

    /**
     * 是否调用过 {@code notifyDataChangedManual}方法
     */
    public boolean isAdapterDataChanged() {
        return isDataChanged;
    }

    /**
     * 删除一个对象
     */
    public void removeEntity(T t) {

        if (_dataEntries != null && _dataEntries.remove(t))
            this.notifyDataSetChanged();
    }

    public final List<T> getDataCurrent() {

        return this._dataEntries;
    }

    public final int getPosition() {

        return this.position;
    }

    /**
     * 设置点击事件监听器
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {

        this.mListener = onClickListener;
    }

    @Override
    public int getCount() {

        return _dataEntries == null ? 0 : _dataEntries.size();
    }

    @Override
    public T getItem(int position) {

        return _dataEntries.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        this.position = position;
        ViewHolderObj holder;
        if (convertView == null || !(convertView.getTag() instanceof TAdapter.ViewHolderObj)) {
            holder = newViewHolder();
            holder.position = position;
            convertView = holder.createViewAndMapHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderObj) convertView.getTag();
        }
        holder.position = position;
        T data = getItem(position);
        holder.populateItemView(convertView, data, position);
        // 把数据挂在 View 上，点击时用 getObjFromView 取回
        CommonUtility.UIUtility.setObj2View(convertView, data);
        return convertView;
    }

    /**
     * The holder class is an inner class of the adapter subclass, so its constructor takes the
     * enclosing adapter.
     */
    private ViewHolderObj newViewHolder() {

        try {
            Constructor<? extends ViewHolderObj> constructor = findConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("can not create " + _viewHolderClass, e);
        }
    }

    @SuppressWarnings("unchecked")
    private Constructor<? extends ViewHolderObj> findConstructor() {

        for (Constructor<?> c : _viewHolderClass.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length == 1 && types[0].isInstance(this))
                return (Constructor<? extends ViewHolderObj>) c;
        }
        throw new IllegalStateException(_viewHolderClass + " is not an inner class of " + getClass());
    }
}
