/*
 * Base list adapter that holds its items in a caller-supplied List, plus the Activity used to
 * inflate rows, and leaves getView to subclasses. setData replaces the list and refreshes the
 * view. The other mutators change the list in place without calling notifyDataSetChanged, so
 * callers must call it afterwards. Every mutator other than setData does nothing when the list is
 * null, and getCount then reports zero.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    /**
     * Not copied: the adapter shares the caller's list, so outside changes show up on the next
     * refresh.
     */
    public List<T> mObjects;

    public Activity context;

    protected LayoutInflater inflater;

    public List<T> getData() {
        return mObjects;
    }

    public void setData(List<T> mObjects) {
        // A null argument becomes an empty list, so the list is not null after setData.
        this.mObjects = mObjects == null ? new ArrayList<T>() : mObjects;
        notifyDataSetChanged();
    }

    public void delAllData() {
        if (this.mObjects != null)
            this.mObjects.clear();
    }

    /**
     * Puts the given items in front while keeping the same list object, e.g. current [c, d] with
     * [a, b] gives [a, b, c, d]. A null argument throws NullPointerException from addAll.
     */
    public void addTopItem(List<T> list) {
        if (mObjects != null) {
            List<T> tmp = new ArrayList<T>();
            tmp.addAll(list);
            tmp.addAll(mObjects);
            mObjects.clear();
            mObjects.addAll(tmp);
            tmp.clear();
        }
    }

    /**
     * Leaves mObjects null until setData is called.
     */
    public SimpleBaseAdapter(Activity context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public SimpleBaseAdapter(List<T> mObjects, Activity context) {
        this.mObjects = mObjects;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    public void addItem(T object) {
        if (this.mObjects != null)
            this.mObjects.add(object);
    }

    /**
     * Removes only the first element equal to object.
     */
    public void delItem(T object) {
        if (this.mObjects != null)
            this.mObjects.remove(object);
    }

    public void setItem(int pos, T object) {
        if (this.mObjects != null)
            this.mObjects.set(pos, object);
    }

    public void addItems(List<T> its) {
        if (this.mObjects != null)
            this.mObjects.addAll(its);
    }

    /**
     * Replaces the contents in place, keeping the list object shared with the caller.
     */
    public void swtichItems(List<T> its) {
        if (this.mObjects != null) {
            this.mObjects.clear();
            this.mObjects.addAll(its);
        }
    }

    public int getCount() {
        return this.mObjects != null ? this.mObjects.size() : 0;
    }

    public T getItem(int position) {
        // Returns null only when there is no list; an out-of-range position still throws from
        // List.get.
        return this.mObjects != null ? this.mObjects.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

}
