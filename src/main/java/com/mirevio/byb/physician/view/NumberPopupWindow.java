/*
 * Shows the same integer and decimal wheel picker as NumberDialog, but inside a PopupWindow that
 * spans the screen width and is 170 dp tall, with the layout's bottom button bar hidden.
 * Constructors run init, which stores the range, builds the view in initView and moves the wheels
 * to the starting value. Both wheels report every change to the listener with IfSure true, so the
 * caller sees each new value while scrolling. showAtLocation is overridden to do nothing, so the
 * popup is displayed through show or showAtLocation_2.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.util.Util;
import com.mirevio.byb.physician.view.NumberDialog.NumberDialogListener;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class NumberPopupWindow extends PopupWindow implements
		View.OnClickListener {

	public static final int NUMBER_START_DEFAULT = 0;
	public static final int NUMBER_END_DEFAULT = 33;
	public static final int DESIMAL_START_DEFAULT = 0;
	public static final int DESIMAL_END_DEFAULT = 9;

	Float initVal;
	Context mContext;
	/**
	 * Starting value used when init receives null, so a bare popup opens at 7.0.
	 */
	private Float initValue = 7f;
	private int numberStart;
	private int numberEnd;

	private WheelView numberView;
	private WheelView decimalsView;
	private LinearLayout bottom;
	private Button close, confirm;
	private String title;
	/**
	 * Set in initView from the screen width and a 170 dp height; show uses measuredH to place the
	 * popup.
	 */
	private int measuredH, measuredW;

	public static interface DialogDateListener {
		public void onDateSet(long date);
	}

	private NumberDialogListener numberDialogListener;

	/**
	 * Attached to both wheels. Unlike the dialog, it reports IfSure true, because this popup has
	 * no confirm button to mark a final choice.
	 */
	private OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (numberDialogListener != null) {
				numberDialogListener.getValue(getValueDisplayed().toString(),
						true);
			}
		}
	};

	/**
	 * An empty body, so the inherited placement call never opens this popup.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {

	}

	/**
	 * Passes straight through to PopupWindow.showAtLocation, bypassing the empty override.
	 */
	public void showAtLocation_2(View parent, int gravity, int x, int y) {

		super.showAtLocation(parent, gravity, x, y);
	}

	public void show(View v) {
		// Offsets half the popup height up from the screen y in AppDctr.ScreenMetrics, measured
		// from the top. For example, a y of 1920 and a measuredH of 510 give 1665.
		int y = AppDctr.ScreenMetrics.y - measuredH / 2;
		showAtLocation_2(v, Gravity.TOP, 0, y);
	}

	/**
	 * 显示默认值
	 * 
	 * @param val
	 */
	public void displayValue(Float val) {
		if (val != null) {
			// Uses the same one-decimal Locale.US split as NumberDialog. For example, 7f gives
			// integer index 7 - numberStart and decimal index 0.
			String[] value = String.format(Locale.US, "%.1f", val).split("\\.");
			try {
				numberView.setCurrentItem(Integer.parseInt(value[0])
						- numberStart);
				decimalsView.setCurrentItem(Integer.parseInt(value[1]));
			} catch (Exception e) {
				Log.e("NUMBERDIALOG", e.getMessage());
			}
		}
	}

	void init(int numberStart, int numberEnd, Float initV) {

		// The range must be set before initView builds the integer adapter from it.
		this.numberStart = numberStart;
		this.numberEnd = numberEnd;
		if (initV != null)
			this.initValue = initV;
		initView();
		displayValue(initValue);
	}

	private void init() {
		initView();
		init(numberStart, numberEnd, initVal);
	}

	public NumberPopupWindow(Context context, int numberStart, int numberEnd,
			Float initVal) {
		super(context);
		mContext = context;
		this.init(numberStart, numberEnd, initVal);
	}

	public NumberPopupWindow(Context context, int numberStart, int numberEnd,
			Float initVal, String title, NumberDialogListener hdl) {
		// Listener and title are assigned after init has already built the view. The wheel
		// listener reads numberDialogListener at change time, so it still receives changes made
		// after construction.
		this(context, numberStart, numberEnd, initVal);
		this.numberDialogListener = hdl;
		this.title = title;
	}

	public NumberPopupWindow(Context context, Float initVal) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, initVal);
	}

	public NumberPopupWindow(Context context) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, null);
	}

	public NumberPopupWindow(Context conx, String initValueStri,
			NumberDialogListener hdl) {
		this(conx, Float.parseFloat(initValueStri));
		this.numberDialogListener = hdl;
	}

	public NumberPopupWindow(Context conx, String initValueStri, String title,
			NumberDialogListener hdl) {
		this(conx, initValueStri, hdl);
		this.title = title;
	}

	private void initView() {

		// Inflates through mContext with no parent, then installs the view with setContentView.
		View v = LayoutInflater.from(mContext).inflate(R.layout.number_layout,
				null);

		bottom = (LinearLayout) v.findViewById(R.id.bottom);
		numberView = (WheelView) v.findViewById(R.id.number);
		decimalsView = (WheelView) v.findViewById(R.id.decimals);

		decimalsView.setCyclic(true);

		numberView.addChangingListener(listener);
		decimalsView.addChangingListener(listener);

		// integer part
		DateNumericAdapter numberAdapter = new DateNumericAdapter(mContext,
				numberStart, numberEnd, 0);
		numberView.setViewAdapter(numberAdapter);
		// decimal part
		DateNumericAdapter monthAdapter = new DateNumericAdapter(mContext,
				DESIMAL_START_DEFAULT, DESIMAL_END_DEFAULT, 0, true);
		decimalsView.setViewAdapter(monthAdapter);

		measuredW = AppDctr.ScreenMetrics.x;
		// Converts 170 dp to pixels through Util.dip2px, so the height scales with screen density.
		measuredH = Util.dip2px(mContext, 170);
		setContentView(v);
		setWidth(measuredW);
		setHeight(measuredH);

		// Hides the close and confirm bar; those buttons are not looked up or wired here, so
		// values reach the caller only through wheel changes.
		bottom.setVisibility(View.GONE);
	}

	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;
		boolean decimals;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			this(context, minValue, maxValue, current, false);
		}

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current, boolean decimals) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(24);
			this.decimals = decimals;
		}

		public void setCurrentValue(int currentValue) {
			this.currentValue = currentValue;
		}

		/**
		 * Resets the typeface to the default after the base adapter has styled the text.
		 */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.DEFAULT);

		}

		/**
		 * Reuses cachedView when given; only new views get center gravity. The decimal wheel's
		 * entries get a "." prefix.
		 */
		public View getItem(int index, View cachedView, ViewGroup parent) {

			currentItem = index;

			TextView textView = null;

			if (cachedView == null) {
				cachedView = new TextView(mContext);
				textView = (TextView) cachedView;
				textView.setGravity(Gravity.CENTER);
			}

			if (textView == null) {
				textView = (TextView) cachedView;
			}

			CharSequence text = getItemText(index);
			if (text == null) {
				text = "";
			}
			if (decimals)
				textView.setText("." + text);
			else
				textView.setText(text);

			configureTextView(textView);
			return textView;
		}
	}

	public Float getValueDisplayed() {
		Float rv;
		try {
			// Adds the integer index to numberStart before concatenating the decimal index. For
			// example, with numberStart 0, index 36 and decimal 8, the result is 36.8. A parse
			// failure returns 0.
			rv = Float.parseFloat(numberView.getCurrentItem() + numberStart
					+ "." + decimalsView.getCurrentItem());
		} catch (NumberFormatException e) {
			rv = 0f;
			e.printStackTrace();
		}
		return rv;
	}

	@Override
	public void onClick(View v) {
		// Dismisses for any clicked view.
		dismiss();
	}

}
