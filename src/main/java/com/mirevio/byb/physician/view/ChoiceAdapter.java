/*
 * Supplies option rows for a list shown in a dialog, each row an OptionView built from one integer
 * value and its text. Options come either as parallel arrays or as a Hashtable. extractOptions
 * splits the table into index-aligned value and text arrays plus a count, and the position lookups
 * search those arrays.
 */
package com.mirevio.byb.physician.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.AbstractMap;
import java.util.Hashtable;

class ChoiceAdapter extends BaseAdapter
{
	private         int                               cnt;
	private	final	Dialog			                  dlg;
	/**
	 * Kept so the getters can rebuild the arrays on demand. It stays null when the array
	 * constructor is used.
	 */
	private			Hashtable<Integer,String>         optDict;
	private         int[]                             optValues;
	private         String[]                          optTexts;


	public String[] getOptTexts()
	{
		if(this.optTexts == null)
		{extractOptions(this.optDict);}
		return optTexts;
	}

	public int[] getOptValues()
	{
		if (this.optValues == null)
		{extractOptions(this.optDict);}
		return optValues;
	}

	public ChoiceAdapter(Dialog dlgChoiceSingle, Hashtable<Integer, String> opts) 
	{
		this.dlg     = dlgChoiceSingle;
		if (opts != null)
		{
			extractOptions(opts);
		}
	}

	public ChoiceAdapter(Dialog dlgChoiceSingle, int[] optionsVals, String[] optisonsTexts)
	{
		this.dlg     = dlgChoiceSingle;

		this.optValues = optionsVals;
		this.optTexts  = optisonsTexts;
		// The count follows optionsVals, so optisonsTexts must be at least as long or getView
		// fails at the higher positions.
		this.cnt       = optionsVals.length;

		
	}

	/**
	 * The new table replaces the arrays and count at once, and the list is told to redraw.
	 */
	protected void setOptions(Hashtable<Integer, String> opts)
	{
		this.optDict = opts;
		extractOptions(opts);
		notifyDataSetChanged();
	}

	private void extractOptions(Hashtable<Integer, String> opts)
	{
		// Hashtable iteration order is neither insertion nor numeric order, so list positions
		// follow the table's own order. Both arrays share one index per pair.
		this.cnt     = opts.keySet().size();
		optValues    = new int[cnt];
		optTexts    = new String[cnt];
		// 每项索引
		int i = 0;           
		
		for(Integer val : opts.keySet()) 
		{
			this.optValues[i]       = val;
		    this.optTexts[i++]     = opts.get(val);
		}
	}

	@Override
	public int getCount() 
	{
		return this.cnt;
	}

	@Override
	public Object getItem(int pos) 
	{
		return null;
	}

	@Override
	public long getItemId(int pos) 
	{
		return 0;
	}
	
	public int getPositionByText(String displayText)
	{
		int pos = 0;
		String[] ops = this.getOptTexts();
		
		for(int i = 0; i < ops.length; i++)
		{
			// A text that is not found leaves pos at 0, so a miss looks the same as the first
			// option.
			if( ops[i].equals(displayText))
			{	
				pos = i;
				
				break;
			}
		}
		
		return pos;
	}

	public int getPositionByVal(Integer val)
	{
		
		int pos = 0;
		int[] ops  = this.getOptValues();
		
		// Null input or no options also returns 0.
		if ((ops == null) || (val == null))
		{
			return pos;
		}
		
		for(int i = 0; i < ops.length; i++)
		{
			// val is unboxed here, so numbers are compared, not references.
			if(ops[i] == val )
			{	
				pos = i;
				break;
			}
		}
		
		return pos;
	}
	

	@SuppressLint("NewApi")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		AbstractMap.SimpleEntry<Integer, String> kv = new AbstractMap.SimpleEntry<Integer, String>( this.getOptValues()[pos], 
				                                                            this.getOptTexts() [pos]);
		// A new OptionView is created on every call, and convertView is not reused.
		convertView = new OptionView(dlg.getContext(), false, kv);
		
		return convertView;
	}
		
	
	

}
