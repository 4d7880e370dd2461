/*
 * Builds form rows in code: a grey section heading, a title with a value, or a title with start
 * and end number fields and a unit. Each row is a padded horizontal LinearLayout. withLines wraps
 * it in a white vertical box that can add one-pixel dividers above and below. Callers read values
 * back through the fixed ids set on the value views.
 */
package com.mirevio.byb.physician.util;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

/**
 * 在代码里构建的条件行：标题 + 值（R.id.tv_value），或标题 + 区间（R.id.et_startValue - R.id.et_endValue 单位）；
 * showTopLine / showBottomLine 决定行上下的分隔线
 */
public class CommonViewInit {

	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final int COLOR_LINE = Color.parseColor("#E0E0E0");

	public static View addTypeView(Context context, String typeName) {
		TextView tv = new TextView(context);
		// Padding is 10dp on every side except the bottom, which is halved so the heading sits
		// close to the rows below it.
		int padding = dp(context, 10);
		tv.setPadding(padding, padding, padding, padding / 2);
		tv.setTextColor(Color.GRAY);
		tv.setText(typeName);
		return tv;
	}

	public static View initView(Context context, String title, String value, boolean showTopLine, boolean showBottomLine) {
		LinearLayout row = row(context);
		// Zero width with weight 1 lets the title take all spare width, which pushes the value and
		// the unit to the right edge.
		row.addView(titleView(context, title), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView tvValue = new TextView(context);
		tvValue.setId(R.id.tv_value);
		tvValue.setTextColor(COLOR_TEXT);
		tvValue.setText(value);
		row.addView(tvValue);
		return withLines(context, row, showTopLine, showBottomLine);
	}

	public static View initView(Context context, String title, String unit, String startValue, String endValue, boolean showTopLine,
			boolean showBottomLine) {
		LinearLayout row = row(context);
		row.addView(titleView(context, title), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Look these ids up on the returned view, because every range row reuses the same two ids.
		row.addView(numberView(context, R.id.et_startValue, startValue));
		TextView dash = new TextView(context);
		dash.setText(" - ");
		row.addView(dash);
		row.addView(numberView(context, R.id.et_endValue, endValue));
		TextView tvUnit = new TextView(context);
		tvUnit.setTextColor(COLOR_TEXT);
		tvUnit.setText(unit);
		row.addView(tvUnit);
		return withLines(context, row, showTopLine, showBottomLine);
	}

	private static LinearLayout row(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int padding = dp(context, 12);
		row.setPadding(padding, padding, padding, padding);
		return row;
	}

	private static TextView titleView(Context context, String title) {
		TextView tv = new TextView(context);
		tv.setTextColor(COLOR_TEXT);
		tv.setText(title);
		return tv;
	}

	private static EditText numberView(Context context, int id, String value) {
		EditText et = new EditText(context);
		et.setId(id);
		// TYPE_CLASS_NUMBER without the decimal or signed flags accepts digits only, so only whole
		// non-negative numbers can be typed.
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		// At least three ems wide, so an empty field still shows as a box.
		et.setMinEms(3);
		et.setGravity(Gravity.CENTER);
		et.setText(value);
		return et;
	}

	private static View withLines(Context context, LinearLayout row, boolean showTopLine, boolean showBottomLine) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		if (showTopLine) {
			box.addView(line(context));
		}
		box.addView(row);
		if (showBottomLine) {
			box.addView(line(context));
		}
		return box;
	}

	private static View line(Context context) {
		View line = new View(context);
		line.setBackgroundColor(COLOR_LINE);
		// Height 1 is in raw pixels, not dp, so the divider is one pixel thick at every density.
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return line;
	}

	private static int dp(Context context, float dp) {
		// Converts dp to pixels using the screen density and truncates the result: 10dp at density
		// 1.5 gives 15, and at 2.75 gives 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
