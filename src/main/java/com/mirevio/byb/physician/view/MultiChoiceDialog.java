/*
 * Shows a multi-choice list over a key-to-text table, with save and cancel buttons. setData builds
 * a text-to-key map and a list adapter of texts in key order. Tapping a row flips its check box
 * and adds or removes that key in select, which is the caller's own table and so changes at once.
 * Save runs an optional rule check, then dismisses and hands the selected keys to the listener;
 * cancel only dismisses and leaves earlier toggles in select.
 */
package com.mirevio.byb.physician.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.Arrays;
import java.util.Hashtable;

public class MultiChoiceDialog extends Dialog implements View.OnClickListener {

	private String title;
	private ListView list;
	private Button cancel;
	private Button save;
	TextView tv_tilte;
	/**
	 * Rebuilt by each setData of this instance. It maps option text back to its key. If two keys
	 * share the same text, only one survives.
	 */
	private Hashtable<String, Integer> theIDsMap_reverse;
	Hashtable<Integer, String> data;
	/**
	 * Key-to-text table of checked options, shared with the caller and edited in place by row
	 * clicks; it must not be null, because the rows and save both read it.
	 */
	private Hashtable<Integer, String> select;
	private Context mContext;
	MultiChoiceDialogListener multiChoiceDialogListener;

	/**
	 * When checkType equals this, save refuses any selection that holds key 0 together with
	 * another key.
	 */
	public final static int CHECK_OTHERS = 1;

	/**
	 * 限定数据源 对用户进行行为限制
	 */
	int checkType;

	/**
	 * 弹出一个来进行选择的 Dlg
	 * 
	 */
	public MultiChoiceDialog(Context context, String title, Hashtable<Integer, String> data, Hashtable<Integer, String> select, MultiChoiceDialogListener multiChoiceDialogListener) {
		// A checkType of -1 means save applies no rule.
		this(context, title, data, select, multiChoiceDialogListener, -1);
	}

	public MultiChoiceDialog(Context context, String title, Hashtable<Integer, String> data, Hashtable<Integer, String> select, MultiChoiceDialogListener multiChoiceDialogListener,
			int checkType) {
		super(context, R.style.multiChoiceDialogTheme);
		mContext = context;
		this.data = data;
		this.title = title;
		this.select = select;
		// init, through initView, must run before setData, which needs the list view; the listener
		// and checkType are stored afterward, but still before any click can happen.
		init();
		setData(this.data);
		this.multiChoiceDialogListener = multiChoiceDialogListener;
		this.checkType = checkType;
	}

	public MultiChoiceDialog(Context context, String title, Hashtable<Integer, String> data, Hashtable<Integer, String> select) {
		this(context, title, data, select, null);
	}

	private void init() {
		if (data == null) {
			data = new Hashtable<Integer, String>();
			// With no data, ten placeholder entries keyed 0 to 9 are used.
			for (int i = 0; i <10; i++) {
				data.put(i, i + "  name");
			}
		}
		initView();
	}

	private void initView() {
		View v = this.getLayoutInflater().inflate(R.layout.multichoice_layout, null);
		tv_tilte = (TextView) v.findViewById(R.id.text);
		tv_tilte.setText(title);
		list = (ListView) v.findViewById(R.id.list);
		cancel = (Button) v.findViewById(R.id.cancel);
		save = (Button) v.findViewById(R.id.save);
		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
		setContentView(v);
	}

	public void setData(Hashtable<Integer, String> data) {
		this.data = data;
		theIDsMap_reverse = new Hashtable<String, Integer>();
		String dictTemp;
		// Null data leaves the reverse map empty and keeps the list's current adapter.
		if (data != null) {
			for (Integer dictName : data.keySet()) {
				dictTemp = data.get(dictName);
				theIDsMap_reverse.put(dictTemp, dictName);
			}
			list.setAdapter(new MultiChoiceAdapter(getArray(data)));
		}
	}

	/**
	 * Lists the texts in ascending key order.
	 */
	private Object[] getArray(Hashtable<Integer, String> data) {
		Integer[] keys = data.keySet().toArray(new Integer[0]);
		// Example: keys 3, 1, 2 give the texts for 1, 2 and 3, in that order.
		Arrays.sort(keys);
		Object[] datas = new Object[keys.length];
		for (int i = 0; i < keys.length; i++)
			datas[i] = data.get(keys[i]);
		return datas;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			switch (checkType) {
			case CHECK_OTHERS:
				// Example: a select table holding keys 0 and 2 shows the warning and keeps the
				// dialog open; key 0 on its own passes.
				if (select.containsKey(0) && select.size() > 1) {
					UIUtil.showToast(mContext, "\u60a8\u5df2\u9009\u62e9 \u201c\u65e0\u7279\u6b8a\u60c5\u51b5\u201d, \u8bf7\u518d\u6b21\u68c0\u67e5\u60a8\u7684\u9009\u62e9");
					return;
				}
				break;

			default:
				break;
			}
			dismiss();
			back();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	private void back() {
		// The keys come out in the table's own iteration order, not sorted.
		Integer[] in = new Integer[select.keySet().size()];
		select.keySet().toArray(in);
		if (multiChoiceDialogListener != null)
			multiChoiceDialogListener.setValue(in);
	}

	private class MultiChoiceAdapter extends BaseAdapter {

		private Object[] mData;

		public MultiChoiceAdapter(Object[] mData) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so no recycled view carries an old listener or
			// check state.
			View view = getLayoutInflater().inflate(R.layout.itm_choice_multi, null);
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText(mData[position].toString());
			final CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
			// Checks are matched by text, so a row counts as checked when any selected entry has
			// the same text.
			if (select.values().contains(mData[position])) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			// The check box ignores direct taps; the row's click listener below toggles it and
			// updates select in the same step.
			cb.setClickable(false);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cb.isChecked()) {
						cb.setChecked(false);
						// The key comes from the text-to-key map, so when texts are duplicated,
						// all such rows act on the one surviving key.
						select.remove(theIDsMap_reverse.get(getItem(position)));
					} else {
						cb.setChecked(true);
						select.put(theIDsMap_reverse.get(getItem(position)), mData[position].toString());
					}
				}
			});
			return view;
		}
	}

	public interface MultiChoiceDialogListener {
		void setValue(Integer[] result);
	}
}
