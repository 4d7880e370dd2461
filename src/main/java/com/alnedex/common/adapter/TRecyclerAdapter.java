/*
 * Generic RecyclerView adapter that shows a list of items, building each row through a
 * caller-supplied ViewHolderObj subclass that it creates by reflection. onCreateViewHolder
 * instantiates that class with the adapter as its constructor argument, has it build the row view,
 * stores it as the view's tag and wraps the view in a RecyclerView.ViewHolder. onBindViewHolder
 * reads the tag back to fill the row with the item at its position. Clicks and long clicks go
 * first to the registered listener, then to an overridable hook. The shown list is one shared
 * reference, replaced by updateData or edited by removeEntity.
 */
package com.alnedex.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.viewholer.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class TRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static interface OnItemClickListener {
        public void onItemClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position);
    }

    public static interface OnItemLongClickListener {
        public void onItemLongClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * 刷新数据，并调用 notifyDataSetChanged
     */
    public void updateData(List<T> items) {

        // A null list becomes an empty ArrayList; otherwise the caller's list reference is stored,
        // so later edits to it show up here after a notify.
        this._dataEntries = CommonUtility.Utility.isNull(items) ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public final List<T> getDataCurrent() {

        return this._dataEntries;
    }


    /**
     * Subclasses must be public inner classes of the concrete adapter with a public constructor
     * whose only parameter is exactly that adapter class, because onCreateViewHolder looks the
     * constructor up by the adapter's runtime class.
     */
    public abstract class ViewHolderObj {

        protected abstract View createViewAndMapHolder(ViewGroup parent, int pos);

        protected abstract void populateItemView(RecyclerView.ViewHolder vh, T data, final int pos);
    }

    protected Context _context;
    protected boolean mIsPatientClient;
    protected View.OnClickListener mListener;//View点击监听
    protected LayoutInflater mInflater;
    protected List<T> _dataEntries;//显示的Item数据
    protected Class<? extends ViewHolderObj> _viewHolderClass;
    /**
     * Holds the last position bound in onBindViewHolder, not the clicked one.
     */
    protected int position;
    private boolean isDataChanged = false;//是否调用过 notifyDataChangedManual

    /**
     * Empty hook, called as the last step of the two-argument constructor.
     */
    protected void setViewHolderClass(Class<? extends ViewHolderObj> viewHolderClass) {

    }

    public TRecyclerAdapter() {

    }

    public TRecyclerAdapter(Context context, Class<? extends ViewHolderObj> viewHolderClass) {

        this._context = context;
        this._viewHolderClass = viewHolderClass;
        mInflater = LayoutInflater.from(context);
        mIsPatientClient = CommonUtility.isPatientClient(this._context);
        setViewHolderClass(viewHolderClass);
    }

    public TRecyclerAdapter(final Context con, final Class<? extends ViewHolderObj> viewHolderClass, final List<T> datas) {

        this(con, viewHolderClass);
        // May be null; getItemCount then reports zero rows.
        this._dataEntries = datas;
    }
    
    public final int getPosition(){
    	
    	return this.position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder h = null;
        ViewHolderObj holder = null;
        try {
            // The lookup uses this.getClass(), so a constructor declared with a superclass
            // parameter type is not found and fails as a RuntimeException.
            Constructor<? extends ViewHolderObj> constructor = _viewHolderClass.getConstructor(this.getClass());
            holder = constructor.newInstance(this);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        // The viewType value is passed in the pos argument.
        View v = holder.createViewAndMapHolder(parent, viewType);
        // The tag is how onBindViewHolder finds this holder again; overwriting it breaks binding.
        v.setTag(holder);

        // Forces full width and content height, replacing any params the holder set.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        
        // Overridable factory; by default it wraps the view in a RecyclerViewHolder.
        h = getRecyclerViewViewHolder(parent, viewType, v);

        // 监听事件
        v.setOnClickListener(new MyOnClickListener(h));
        // Both listeners keep h and read its position when the event fires, so a row that has
        // moved reports where it is now.
        v.setOnLongClickListener(new MyOnLongClickListener(h));

        return h;
    }


    public RecyclerView.ViewHolder getRecyclerViewViewHolder(ViewGroup vg, int pos, View view) {
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    	this.position = position;
        T data = _dataEntries.get(position);
        ((ViewHolderObj) holder.itemView.getTag()).populateItemView(holder, data, position);
        // Runs after populateItemView, with the same item.
        CommonUtility.UIUtility.setObj2View(holder.itemView, data);
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return !CommonUtility.Utility.isNull(_dataEntries) ?
                _dataEntries.size() : 0;
    }

    /**
     * 手动通知数据已更新，并记录刷新标记
     */
    public void notifyDataChangedManual() {

        this.notifyDataSetChanged();
        // Only this method sets the flag, and nothing shown resets it.
        isDataChanged = true;
    }

    /**
     * Returns 0 for every item unless overridden.
     */
    protected long getItemId(T data) {

        return 0;
    }

    /**
     * 设置点击事件监听器
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {

        this.mListener = onClickListener;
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

        // An empty list or an absent item changes nothing and sends no notify; with duplicates,
        // remove(Object) drops only the first equal element.
        if (_dataEntries != null && _dataEntries.size() > 0 && _dataEntries.contains(t)) {

            _dataEntries.remove(t);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Item点击事件
     */
    protected void onItemClick(RecyclerView.ViewHolder vh, int pos) {
    }

    /**
     * Item长按事件
     */
    protected void onItemLongClick(RecyclerView.ViewHolder vh, int pos) {
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.onItemLongClickListener = itemLongClickListener;
    }

    private class MyOnClickListener implements View.OnClickListener {

        private RecyclerView.ViewHolder vh;

        public MyOnClickListener(RecyclerView.ViewHolder vh) {
            this.vh = vh;
        }

        @Override
        public void onClick(View v) {

        	// The external listener runs before the subclass hook, and both receive the same
        	// position.
        	int pos = vh.getPosition();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(TRecyclerAdapter.this, vh, pos);
            }
            TRecyclerAdapter.this.onItemClick(vh, pos);
        }
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {

        private RecyclerView.ViewHolder vh;

        public MyOnLongClickListener(RecyclerView.ViewHolder vh) {
            this.vh = vh;
        }

        @Override
        public boolean onLongClick(View v) {

        	int pos = vh.getPosition();
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(TRecyclerAdapter.this, vh, pos);
            }
            TRecyclerAdapter.this.onItemLongClick(vh, pos);
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }
}
