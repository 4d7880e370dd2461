/*
 * Shows a dialog that lists the text values of an id-to-text table, ticks the row whose id equals
 * the given selection, and reports the chosen id to a listener. The constructor stores the title,
 * selected id and listener and builds the reverse text-to-id table. onCreateView fills the list
 * from the table's values, and the adapter uses the reverse table both to decide which checkbox is
 * ticked and to turn a tapped row's text back into its id.
 */
package com.dw.qlib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.qlib.util.UtilMisc;
import com.mirevio.byb.physician.R;

import java.util.Hashtable;

public class ChoiceSingleFrgmt extends DialogFragment {
	private Context conx = getActivity();

	private Hashtable<Object, Object>  dict_id2txt, dict_txt2id;
	private String title;
	private int idxSelected;
	private TextView tv_tilte;
	private ListView  lst_options;
	private ChoiceSingleListener onSelectedHdl;
	
	/**
	 * For the framework, which recreates the fragment with it; the data and listener are gone then,
	 * so onCreate closes the dialog.
	 */
	public ChoiceSingleFrgmt() {
	}
	
	public ChoiceSingleFrgmt(String title, Hashtable<Object, Object>  dict_id2txt, int select, ChoiceSingleListener hdl) {
		this.title = title;
		idxSelected = select;
		onSelectedHdl = hdl;
		initData(dict_id2txt);
	}
	
	/**
	 * Both tables are replaced together so that every text the list shows can be looked up in
	 * dict_txt2id; call this before the view is created, since onCreateView reads dict_id2txt.
	 */
	public void initData(Hashtable<Object, Object>  id2txt) {
		dict_id2txt = id2txt;
		dict_txt2id = UtilMisc.reverseDict(dict_id2txt);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (dict_id2txt == null)
			dismiss();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.q_frgmt_choice_single, container, false);

		tv_tilte = (TextView) v.findViewById(R.id.tv_title);
		lst_options = (ListView) v.findViewById(R.id.lst_options);
		
		// The activity is only available once the fragment is attached
		conx = getActivity();
		// Rows follow the order of the Hashtable's values(), which is neither id order nor
		// insertion order.
		lst_options.setAdapter(new ChoiceSingleAdapter(conx, dict_id2txt.values().toArray()));
		
		return v;  
	}

	public static ChoiceSingleFrgmt newInstance(String title, Hashtable<Object, Object>  dict_id2txt, int select,
							ChoiceSingleListener hdl) {  
		return new ChoiceSingleFrgmt(title, dict_id2txt, select, hdl);  
	}
	public static ChoiceSingleFrgmt newInstance(String title, Hashtable<Object, Object>  dict_id2txt, int select) {  
		return newInstance(title, dict_id2txt, select, null);  
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	public interface ChoiceSingleListener {
		public void onSelected(int id);
	}
	
	private class ChoiceSingleAdapter extends BaseAdapter {
		private Object[] mData;
		private Context mConx;
		public ChoiceSingleAdapter(Context conx, Object[] data) {
			mData = data;
			mConx = conx;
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

		@SuppressWarnings("deprecation")
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(conx).inflate(R.layout.q_itm_choice_single, null);
			TextView tv = (TextView) view.findViewById(com.evdetec.share.R.id.text);
			tv.setText(getItem(position).toString());
			CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
			// idxSelected is compared with an id, not a list position: with {3:"A", 5:"B"} and
			// select 5, only the "B" row is ticked.
			if (ChoiceSingleFrgmt.this.idxSelected == (Integer)dict_txt2id.get(getItem(position))) 
				cb.setChecked(true);
			else
				cb.setChecked(false);
			
			// The checkbox only shows state; making it unclickable lets the tap reach the row's
			// listener below.
			cb.setClickable(false);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog closes before the listener runs, and with no listener (the
					// three-argument newInstance) a tap only closes it.
					ChoiceSingleFrgmt.this.dismiss();
					if (onSelectedHdl != null) {
						onSelectedHdl.onSelected((Integer)dict_txt2id.get(getItem(position)));
					}
				}
			});
			
			return view;
		}
	}
}
