/*
 * Creates rows through a holder class. On a missing convertView it builds the holder by
 * reflection, lets it create the view, and stores it in the tag. Every getView then asks the tag's
 * holder to fill the view. updateData replaces the whole list and refreshes. Subclasses supply the
 * holder class and its two methods.
 */
package com.mirevio.byb.physician.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 列表适配器基类（qlib AdapterObj 的写法）：每行由一个 ViewHolderObj 子类创建并填充。
 * ViewHolderObj 子类须是本适配器的内部类，只有外部实例这一个构造参数。
 */
public abstract class TAdapter<T> extends BaseAdapter {

	protected Context _context;
	protected Class<? extends ViewHolderObj> _viewHolderClass;
	protected List<T> _dataEntries;
	protected LayoutInflater mInflater;

	public TAdapter(Context con, Class<? extends ViewHolderObj> holderClass) {
		_context = con;
		_viewHolderClass = holderClass;
		mInflater = LayoutInflater.from(con);
	}

	public abstract class ViewHolderObj {

		protected abstract View createViewAndMapHolder();

		protected abstract void populateItemView(View v, T record, int position);
	}

	public void updateData(List<T> its) {
		_dataEntries = its;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (_dataEntries == null) ? 0 : _dataEntries.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for a null or empty list. Otherwise position must be in range, or get
		// throws.
		return (_dataEntries == null || _dataEntries.size() == 0) ? null : _dataEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		if (convertView == null) {
			convertView = createItemView();
		}
		// Every convertView must come from createItemView, or its tag is not a holder.
		ViewHolderObj holder = (ViewHolderObj) convertView.getTag();
		holder.populateItemView(convertView, item, position);
		return convertView;
	}

	private View createItemView() {
		ViewHolderObj holder;
		try {
			Constructor<? extends ViewHolderObj> constructor = null;
			for (Constructor<?> c : _viewHolderClass.getDeclaredConstructors()) {
				Class<?>[] types = c.getParameterTypes();
				// An inner class of this adapter has a constructor whose only parameter is the
				// enclosing instance; that constructor is the one picked.
				if (types.length == 1 && types[0].isInstance(this)) {
					constructor = (Constructor<? extends ViewHolderObj>) c;
				}
			}
			if (constructor == null) {
				throw new IllegalStateException(_viewHolderClass + " is not an inner class of " + getClass());
			}
			constructor.setAccessible(true);
			holder = constructor.newInstance(this);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		View view = holder.createViewAndMapHolder();
		view.setTag(holder);
		return view;
	}
}
