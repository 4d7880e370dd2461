/*
 * A horizontal row of equal-width text tabs built from a string array. setTabs rebuilds the tabs
 * and selects the first. A click recolors the tabs and then tells the listener. setTabsDisplay
 * only recolors and never notifies.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部页签：一排等宽的文字，选中项为主题色；点击时通知 OnTopIndicatorListener
 */
public class TopIndicator extends LinearLayout {

	private static final int COLOR_SELECTED = Color.parseColor("#08B5BB");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	public interface OnTopIndicatorListener {
		void onIndicatorSelected(int selected);
	}

	private OnTopIndicatorListener mListener;

	public TopIndicator(Context context) {
		this(context, null);
	}

	public TopIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnTopIndicatorListener(OnTopIndicatorListener listener) {
		mListener = listener;
	}

	public void setTabs(String[] titles) {
		// Removing old tabs first makes a repeat call replace rather than append; an empty array
		// leaves no tabs.
		removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (int i = 0; i < titles.length; i++) {
			// The index is copied into a final local so each click listener keeps its own tab
			// position.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabsDisplay(index);
					if (mListener != null) {
						mListener.onIndicatorSelected(index);
					}
				}
			});
			// Zero width with weight 1 shares the row equally: three tabs on a 300 px row get 100
			// px each.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Selects tab 0 without calling the listener.
		setTabsDisplay(0);
	}

	public void setTabsDisplay(int index) {
		// Every child is cast to TextView, so only tabs from setTabs may live here; an
		// out-of-range index leaves all tabs in the normal color.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
