/*
 * Generic list adapter that holds a list of records and builds row views through a view-holder
 * class, created by reflection. createItemView makes a holder with this adapter as its enclosing
 * instance, lets it inflate the row and stores it as the row's tag. getView then reads that tag
 * back to fill each new or recycled row with its record. Subclasses supply the item id and the
 * holder class hook.
 */
package com.dw.qlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.qlib.app.AppCurr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class AdapterObj<T> extends BaseAdapter {

	protected Context _context;
	protected Class<? extends ViewHolderObj> _viewHolderClass;
	protected List<T> _dataEntries;
	/**
	 * Shared by all adapters and obtained once from the application instance when the class loads.
	 */
	protected static LayoutInflater mInflater = (LayoutInflater) AppCurr
			.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	/**
	 * Stores the caller's list reference, not a copy, then tells attached views to redraw.
	 */
	public final void updateData(List<T> its) {
		_dataEntries = its;
		// refresh
		this.notifyDataSetChanged();
	}

	public final List<T> getDataCurrent() {
		return _dataEntries;
	}

	protected AdapterObj(Context con,
			Class<? extends ViewHolderObj> holderClass) {
		_context = con;
		_viewHolderClass = holderClass;
		// Called from the constructor, so a subclass override runs before the subclass's own field
		// initializers.
		this.setViewHolderClass(holderClass);
	}

	public AdapterObj(Context con,
			Class<? extends ViewHolderObj> holderClass, List<T> its) {
		this(con, holderClass);
		_dataEntries = its;
	}

	/**
	 * Inner, non-static class: each holder is bound to an adapter instance, which is why
	 * createItemView passes the adapter to its constructor.
	 */
	public abstract class ViewHolderObj {

		protected ViewHolderObj() {
		}

		protected abstract View createViewAndMapHolder();

		protected abstract void populateItemView(View v, T record);
	}

	@Override
	public int getCount() {
		return (_dataEntries == null) ? 0 : _dataEntries.size();
	}

	@Override
	public final T getItem(int itemIndex) {
		// Returns null when there is no list or it is empty; otherwise an index past the end makes
		// List.get throw.
		return (_dataEntries == null || _dataEntries.size() == 0) ? null
				: _dataEntries.get(itemIndex);
	}

	protected abstract long getItemId(T t);

	@Override
	public final long getItemId(int itemIndex) {
		T item = getItem(itemIndex);
		return getItemId(item);
	}

	@Override
	public final View getView(int itemIndex, View convertView, ViewGroup parent) {
		// A null item makes this return null without building a view.
		T item = getItem(itemIndex);
		if (item == null) {
			return null;
		}
		if (convertView == null) {
			convertView = createItemView();
		}
		// Recycled rows already carry their holder as a tag from createItemView.
		ViewHolderObj holder = (ViewHolderObj) convertView.getTag();
		holder.populateItemView(convertView, item);
		return convertView;
	}

	public final View createItemView() {
		View ans = null;
		ViewHolderObj holder;
		try {
			// getConstructor finds only public constructors whose single parameter type is exactly
			// the adapter's runtime class, so a holder declared inside a subclass must expose such
			// a constructor. Any reflection failure is rethrown as an unchecked RuntimeException.
			Constructor<? extends ViewHolderObj> constructor = _viewHolderClass
					.getConstructor(this.getClass());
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
		ans = holder.createViewAndMapHolder();
		ans.setTag(holder);
		return ans;
	}

	protected abstract void setViewHolderClass(
			Class<? extends ViewHolderObj> holderClass);

}
