/*
 * Shows one selectable option row, laying out itm_option inside this LinearLayout with the entry's
 * text and a check icon. isMutlple picks the multi-choice or single-choice icon pair once, and
 * Checkable's setChecked swaps the icon and records the state, which isChecked returns and toggle
 * flips.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

import java.util.Map;

public class OptionView extends LinearLayout implements Checkable {
	private int icChecked;
	private int icUnChecked;
	boolean isChecked;
	private Boolean isMutlple;
	private RelativeLayout lyt;
	/**
	 * The key/value pair this row displays; the value is shown as text, and subclasses can read
	 * the key.
	 */
	protected Map.Entry<Integer, String> kvPair;

	public OptionView(Context context, Boolean isM, Map.Entry<Integer, String> kv) {
		super(context);
		this.isMutlple = isM;
		this.kvPair = kv;
		// isMutlple is unboxed here, so a null flag throws NullPointerException; true picks the
		// multi-choice icons.
		icChecked = (Boolean) (isMutlple ? true : false) ? R.drawable.ic_checked_multi
				: R.drawable.ic_checked_single;
		icUnChecked = (Boolean) (isMutlple ? true : false) ? R.drawable.ic_unchecked_multi
				: R.drawable.ic_unchecked_single;

		// Because this view is passed as the root, the layout is attached to it and the returned
		// view is this row itself.
		View v = View.inflate(context, R.layout.itm_option, this);
		ImageView imgView = (ImageView) v.findViewById(R.id.iv_check);
		imgView.setImageResource(icUnChecked);
		((TextView) v.findViewById(R.id.tv_opt)).setText(kv.getValue());
		lyt = (RelativeLayout) v.findViewById(R.id.lyt);

	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Looks up the check icon on each call and stores the state only after the icon is set.
		int resCheck = checked ? icChecked : icUnChecked;
		ImageView imgView = (ImageView) findViewById(R.id.iv_check);
		imgView.setImageResource(resCheck);
		this.isChecked = checked;
	}

	@Override
	public void toggle() {
		if(isChecked){
			this.setChecked(false);
		}else{
			this.setChecked(true);
		}
	}

}
