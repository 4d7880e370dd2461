/*
 * A CheckedTextView row with fixed padding and text size, whose text color follows its checked
 * state.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckedTextView;

/**
 * 选择角色的一行：文字为角色名，tag 为角色 id，选中时文字变为主题色
 */
public class DoctorTitleView extends CheckedTextView {

	private static final int COLOR_CHECKED = Color.parseColor("#2bb0a8");
	private static final int COLOR_NORMAL = Color.parseColor("#333333");

	public DoctorTitleView(Context context) {
		this(context, null);
	}

	public DoctorTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 15dp is converted for the screen density, e.g. 30 px at density 2.0, and used on all
		// four sides.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		setTextColor(COLOR_NORMAL);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		// Every change of checked state passes through here, so the color stays in step with the
		// state.
		super.setChecked(checked);
		setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
	}
}
