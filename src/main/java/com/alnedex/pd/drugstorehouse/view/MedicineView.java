/*
 * Row view that inflates its own layout and shows a medicine type, a description and an optional
 * divider line; the three child fields are filled only after a subclass wires them to the inflated
 * children, so setData must run after that.
 */
package com.alnedex.pd.drugstorehouse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup()
public class MedicineView extends LinearLayout {

	@ViewById
	TextView mTextType, mTextDescribe;

	@ViewById
	View view_line;

	public MedicineView(Context context) {
		super(context);
	}

	public MedicineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@AfterInject
	void inject() {
		CommonUtility.UIUtility.inflate(R.layout.view_medicine, this);
	}
	
	/**
	 * Two-character backslash-n sequences in describe become real line breaks, so a\nb shows on
	 * two lines; a null describe throws, and GONE rather than INVISIBLE lets a hidden divider take
	 * no space.
	 */
	public void setData(String type, String describe,boolean isShowLine){
		mTextType.setText(type);
		mTextDescribe.setText(describe.replaceAll("\\\\n", "\n"));

		if(isShowLine){
			view_line.setVisibility(View.VISIBLE);
		}else{
			view_line.setVisibility(View.GONE);
		}
	}
}
