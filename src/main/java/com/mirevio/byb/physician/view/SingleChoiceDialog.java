package com.mirevio.byb.physician.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Lists the values of a key-to-text table. A tap dismisses the dialog and reports the key of the
 * tapped text.
 */
public class SingleChoiceDialog extends Dialog {
	Hashtable<Integer, String> data;
	TextView tv_tilte;
	private String title;
	private ListView list;
	private int select;
	SingleChoiceDialogListener singleChoiceDialogListener;
	String[] dataArray;

	/**
	 * This map is static, so every instance reads the map built by the most recent setData.
	 */
	private static Hashtable<String, Integer> theIDsMap_reverse;

	public interface SingleChoiceDialogListener {
		/***
		 * 获取数据
		 * 
		 * @param tag
		 */
		public void getValue(int tag);
	}

	public void displayValue(Integer val) {
	}

	public SingleChoiceDialog(Context context, String title,
			Hashtable<Integer, String> data) {
		// Selects key 0, and no listener is notified.
		this(context, title, data, 0, null);
	}

	public SingleChoiceDialog(Context context, String title,
			Hashtable<Integer, String> data, int select,
			SingleChoiceDialogListener singleChoiceDialogListener) {
		super(context, R.style.multiChoiceDialogTheme);
		this.data = data;
		this.title = title;
		this.select = select;
		init();
		setData(data);
		// The listener is set after the list is built. That is fine because taps can only arrive
		// later.
		this.singleChoiceDialogListener = singleChoiceDialogListener;
	}

	public SingleChoiceDialog(Context context, String title,
			String[] dataArray, int select,
			SingleChoiceDialogListener singleChoiceDialogListener) {
		super(context, R.style.multiChoiceDialogTheme);
		this.dataArray = dataArray;
		this.title = title;
		this.select = select;
		initArray();
		// Passes the table that initArray just built from the array.
		setData(data);
		this.singleChoiceDialogListener = singleChoiceDialogListener;
	}

	private void initArray() {
		if (dataArray != null) {
			data = new Hashtable<Integer, String>();
			for (int i = 0; i < dataArray.length; i++) {
				// Keys are array positions 0 to n-1.
				data.put(i, dataArray[i] + "");
			}
		}
		initView();
	}

	private void init() {
		if (data == null) {
			data = new Hashtable<Integer, String>();
			// A null table is replaced by ten placeholder entries, "0  name" to "9  name".
			for (int i = 0; i < 10; i++) {
				data.put(i, i + "  name");
			}
		}
		initView();
	}

	private void initView() {

		View v = getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
		tv_tilte = (TextView) v.findViewById(R.id.text);
		tv_tilte.setText(title);
		list = (ListView) v.findViewById(R.id.list);
		setContentView(v);
	}

	public void setData(Hashtable<Integer, String> data) {
		this.data = data;
		// Maps each text back to its key. With duplicate texts, one key overwrites another, in the
		// unspecified Hashtable iteration order.
		theIDsMap_reverse = new Hashtable<String, Integer>();
		Integer dictName;
		String dictTemp;
		if (data != null) {
			for (Iterator<Integer> iterator = data.keySet().iterator(); iterator
					.hasNext();) {
				dictName = (Integer) iterator.next();
				dictTemp = data.get(dictName);
				theIDsMap_reverse.put(dictTemp, dictName);
			}
			SingleChoiceAdapter adapter = new SingleChoiceAdapter(
					(Object[]) getArray(data));
			list.setAdapter(adapter);
		}
	}

	private Object[] getArray(Hashtable<Integer, String> data) {
		// Looks up keys 0 to size-1 in order. For example, keys {1, 2} give [null, text of 1].
		Object[] datas = new Object[data.size()];
		for (int i = 0; i < data.size(); i++) {
			datas[i] = data.get(i);
		}
		return datas;
	}

	private class SingleChoiceAdapter extends BaseAdapter {

		private Object[] mData;

		public SingleChoiceAdapter(Object[] mData) {
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.length;
		}

		@Override
		public Object getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.itm_choice_single, null);
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText(getItem(position).toString());
			CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
			// The row is checked when the key of its text equals select.
			if (select == theIDsMap_reverse.get(getItem(position))) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			cb.setClickable(false);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then reports the key rather than the row position.
					dismiss();
					if (singleChoiceDialogListener != null) {
						singleChoiceDialogListener
								.getValue(theIDsMap_reverse.get(getItem(position)));
					}
				}
			});
			return view;
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// tv_tilte exists once any constructor has finished.
		tv_tilte.setText(title);

	}
}
