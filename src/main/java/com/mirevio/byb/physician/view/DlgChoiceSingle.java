/*
 * Shows a single-choice list dialog whose rows come from a ChoiceAdapter built over a key-to-text
 * table. Picking a row closes the dialog and reports that row's position to the listener. The
 * constructor builds the view before it sets the title. displayValue and getSelectedValue
 * translate between stored values and row positions through the adapter.
 */
package com.mirevio.byb.physician.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

import java.util.Hashtable;

public class DlgChoiceSingle extends Dialog {
	TextView tv_tilte;
	private ListView lv;
	private int select;
	private OnGetResultListener getResult;
	private ChoiceAdapter adapter;
	private String title;

	public DlgChoiceSingle(Context context, String title, Hashtable<Integer, String> data, int select, OnGetResultListener onGetResultListener) {
		super(context, R.style.multiChoiceDialogTheme);
		this.getResult = onGetResultListener;
		this.title = title;
		this.select = select;
		initView(data);
		// setTitle is overridden to write into tv_tilte, which exists only after initView, so this
		// call must stay after it.
		setTitle(this.title);
	}

	public DlgChoiceSingle(Context context, String title, Hashtable<Integer, String> data, OnGetResultListener getResult) {
		// When no selection is given, row 0 starts checked.
		this(context, title, data, 0, getResult);
	}

	public void setOptions(Hashtable<Integer, String> da) {
		adapter.setOptions(da);
	}

	private void initView(Hashtable<Integer, String> data) {
		View v = this.getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
		tv_tilte = (TextView) v.findViewById(R.id.text);
		lv = (ListView) v.findViewById(R.id.list);
		adapter = new ChoiceAdapter(this, data);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemSelectedListener(hdSelect);
		lv.setOnItemClickListener(hdlClick);
		lv.setItemChecked(select, true);
		setContentView(v);
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_tilte.setText(title);
	}

	private AdapterView.OnItemClickListener hdlClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dismisses first, then reports the clicked row's position rather than its table key.
			dismiss();
			getResult.onGetResult(position);
		}
	};

	private AdapterView.OnItemSelectedListener hdSelect = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			dismiss();
			getResult.onGetResult(position);
		}
	};

	public void displayValue(Integer val) {
		int pos = adapter.getPositionByVal(val);
		lv.setItemChecked(pos, true);
	}

	protected Integer getSelectedValue() {
		int pos = lv.getCheckedItemPosition();
		// Maps the checked row back to its value through the adapter's value array, the reverse of
		// displayValue.
		return adapter.getOptValues()[pos];
	}

	public interface OnGetResultListener {
		void onGetResult(int position);
	}

}
