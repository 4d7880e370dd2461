/*
 * Shows a dialog listing texts from a key-to-text Hashtable in ascending key order, with the row
 * whose key equals select shown as checked. getArray sorts the keys into rowKeys, which the
 * adapter uses to map each list position back to its key. Tapping a row dismisses the dialog and
 * reports that row's key, not its position, to the listener. The array constructor turns each
 * array element into an entry keyed by its index, and the constructor that receives null data
 * fills in ten placeholder entries.
 */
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

import java.util.Arrays;
import java.util.Hashtable;

public class SingleChoiceDialog extends Dialog {
	Hashtable<Integer, String> data;
	TextView tv_tilte;
	private String title;
	private ListView list;
	/**
	 * Key of the row to show as checked; it is compared with keys, not list positions.
	 */
	private int select;
	SingleChoiceDialogListener singleChoiceDialogListener;
	String[] dataArray;
	/**
	 * Sorted keys aligned with adapter positions, so rowKeys[i] is the key of row i.
	 */
	private Integer[] rowKeys;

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
		// Opens with key 0 selected and no listener, so tapping a row only dismisses the dialog.
		this(context, title, data, 0, null);
	}

	public SingleChoiceDialog(Context context, String title,
			Hashtable<Integer, String> data, int select,
			SingleChoiceDialogListener singleChoiceDialogListener) {
		super(context, R.style.multiChoiceDialogTheme);
		this.data = data;
		// The title must be stored before init, because initView writes it into the title view.
		this.title = title;
		this.select = select;
		init();
		setData(data);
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
		// data was built by initArray; if the array was null, data stays null and no adapter is
		// set. For example, {"A","B"} with select 1 gives keys 0 and 1, with "B" checked.
		setData(data);
		this.singleChoiceDialogListener = singleChoiceDialogListener;
	}

	private void initArray() {
		if (dataArray != null) {
			data = new Hashtable<Integer, String>();
			for (int i = 0; i < dataArray.length; i++) {
				// Appending "" turns a null element into the text "null", because Hashtable
				// rejects null values.
				data.put(i, dataArray[i] + "");
			}
		}
		initView();
	}

	private void init() {
		// With no data given, fills keys 0 to 9 with placeholder texts such as "3  name".
		if (data == null) {
			data = new Hashtable<Integer, String>();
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

	/**
	 * Null data clears the field but leaves any earlier adapter on the list.
	 */
	public void setData(Hashtable<Integer, String> data) {
		this.data = data;
		if (data != null) {
			SingleChoiceAdapter adapter = new SingleChoiceAdapter(
					getArray(data));
			list.setAdapter(adapter);
		}
	}

	private Object[] getArray(Hashtable<Integer, String> data) {
		// Lists the texts in ascending key order and keeps the key of each row.
		Integer[] keys = data.keySet().toArray(new Integer[0]);
		// Integer natural order: keys {5, 1, 3} become rowKeys [1, 3, 5], so row 0 shows the text
		// stored under key 1.
		Arrays.sort(keys);
		rowKeys = keys;
		Object[] datas = new Object[keys.length];
		for (int i = 0; i < keys.length; i++) {
			datas[i] = data.get(keys[i]);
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
			// Inflates a new row on every call and ignores convertView.
			View view = getLayoutInflater().inflate(
					R.layout.itm_choice_single, null);
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText(getItem(position).toString());
			CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
			// The row is checked when the key of its row equals select.
			if (select == rowKeys[position]) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			// The checkbox is not clickable, so a tap reaches the row's listener instead of
			// toggling the box.
			cb.setClickable(false);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener receives the key.
					dismiss();
					if (singleChoiceDialogListener != null) {
						singleChoiceDialogListener
								.getValue(rowKeys[position]);
					}
				}
			});
			return view;
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		tv_tilte.setText(title);

	}
}
