/*
 * Shows a dialog with two wheels for picking a number with one decimal digit. The integer wheel
 * spans numberStart to numberEnd and the decimal wheel spans 0 to 9. Each constructor ends in
 * init, which stores the range, builds the views in initView and then moves the wheels to the
 * starting value with displayValue. getValueDisplayed rebuilds the number from the two wheel
 * positions. Moving the integer wheel reports that value to the listener with IfSure false, the
 * confirm button reports it with true and dismisses, and the close button only dismisses.
 */
package com.mirevio.byb.physician.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import com.mirevio.byb.physician.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class NumberDialog extends Dialog implements
		View.OnClickListener {

	public static final int NUMBER_START_DEFAULT = 0;
	public static final int NUMBER_END_DEFAULT = 33;
	public static final int DESIMAL_START_DEFAULT = 0;
	public static final int DESIMAL_END_DEFAULT = 9;

	Context mContext;
	/**
	 * Starting value used when a constructor passes null; init keeps it in that case, so a bare
	 * dialog opens at 7.0.
	 */
	private Float initValue = 7f;
	/**
	 * Offset between wheel index and shown integer: index 0 of the integer wheel shows
	 * numberStart.
	 */
	private int numberStart;
	private int numberEnd;

	private TextView tv_title;
	private WheelView numberView;
	private WheelView decimalsView;
	private Button close, confirm;
	private String title;
	/**
	 * When false, initView hides the decimal wheel, but getValueDisplayed still appends its
	 * current index.
	 */
	private boolean showTwo = true;

	public interface NumberDialogListener {
		/***
		 * 获取数据
		 * 
		 * @param value
		 * @param IfSure
		 *            表示是否点击了确定按钮
		 */
		public void getValue(String value, boolean IfSure);
	}

	private NumberDialogListener numberDialogListener;

	/**
	 * Attached only to the integer wheel in initView. It reads numberDialogListener when a change
	 * happens, so a listener set after construction still receives later changes.
	 */
	private OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (numberDialogListener != null) {
				numberDialogListener.getValue(getValueDisplayed().toString(),
						false);
			}
		}
	};

	/**
	 * Overloads Dialog.setTitle(CharSequence) for String arguments and writes straight into the
	 * title view, so it works only after initView has run, which every constructor does.
	 */
	public void setTitle(String title) {
		this.title = title;
		tv_title.setText(title);
	}

	/**
	 * 显示默认值
	 * 
	 * @param val
	 */
	public void displayValue(Float val) {
		if (val != null) {
			// Rounds to one decimal in Locale.US so the separator is always a dot, then splits it.
			// For example, 36.75f becomes "36.8", which gives integer index 36 - numberStart and
			// decimal index 8, and 2.96f becomes "3.0".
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

		// The range must be stored before initView, because the integer adapter is built from
		// numberStart and numberEnd there.
		this.numberStart = numberStart;
		this.numberEnd = numberEnd;
		if (initV != null)
			this.initValue = initV;
		initView();
		displayValue(initValue);
	}

	public NumberDialog(Context context, int numberStart, int numberEnd,
			Float initVal) {
		super(context, R.style.multiChoiceDialogTheme);
		mContext = context;
		init(numberStart, numberEnd, initVal);
	}

	public NumberDialog(Context context, int numberStart, int numberEnd,
			Float initVal, String title, boolean showTwo,
			NumberDialogListener hdl) {
		super(context, R.style.multiChoiceDialogTheme);
		mContext = context;
		// Listener, title and showTwo are assigned before init, so initView can already show the
		// title and hide the decimal wheel.
		this.numberDialogListener = hdl;
		this.title = title;
		this.showTwo = showTwo;
		init(numberStart, numberEnd, initVal);
	}

	public NumberDialog(Context context, int numberStart, int numberEnd,
			Float initVal, String title, NumberDialogListener hdl) {
		// initView has already run without the title, so setTitle writes it to the title view.
		this(context, numberStart, numberEnd, initVal);
		this.numberDialogListener = hdl;
		setTitle(title);
	}

	public NumberDialog(Context context, Float initVal) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, initVal);
	}

	public NumberDialog(Context context) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, null);
	}

	public NumberDialog(Context conx, String initValueStri,
			NumberDialogListener hdl) {
		// Float.parseFloat throws NumberFormatException for non-numeric text and
		// NullPointerException for null, so the dialog is never built in those cases.
		this(conx, Float.parseFloat(initValueStri));
		this.numberDialogListener = hdl;
	}

	public NumberDialog(Context conx, String initValueStri, String title,
			NumberDialogListener hdl) {
		this(conx, initValueStri, hdl);
		setTitle(title);
	}

	private void initView() {

		View v = this.getLayoutInflater().inflate(R.layout.number_layout, null);

		tv_title = (TextView) v.findViewById(R.id.text);
		numberView = (WheelView) v.findViewById(R.id.number);
		decimalsView = (WheelView) v.findViewById(R.id.decimals);
		close = (Button) v.findViewById(R.id.close);
		confirm = (Button) v.findViewById(R.id.confirm);

		// An empty or null title leaves the layout's own text in place.
		if (!TextUtils.isEmpty(title))
			tv_title.setText(title);

		// Cyclic, so scrolling past 9 wraps to 0 and the reverse.
		decimalsView.setCyclic(true);

		numberView.addChangingListener(listener);
		if (!showTwo) {
			decimalsView.setVisibility(View.GONE);
		}
		// integer part
		DateNumericAdapter numberAdapter = new DateNumericAdapter(mContext,
				numberStart, numberEnd, 0);
		numberView.setViewAdapter(numberAdapter);
		// decimal part
		DateNumericAdapter monthAdapter = new DateNumericAdapter(mContext,
				DESIMAL_START_DEFAULT, DESIMAL_END_DEFAULT, 0, true);
		decimalsView.setViewAdapter(monthAdapter);

		close.setOnClickListener(this);
		confirm.setOnClickListener(this);

		this.setContentView(v);

	}

	/**
	 * Renders each wheel entry as a centered text view, and prefixes "." on the decimal wheel so
	 * it reads as ".5".
	 */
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

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
		}

		/**
		 * Reuses cachedView when the wheel passes one; only a newly created view gets center
		 * gravity, so reused views keep the gravity they were created with.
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
			// Keeps the decimal wheel from showing ".null" when an index has no text.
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
			// The two ints are added before the string concatenation. With numberStart 20, integer
			// index 16 and decimal index 8, the text is "36.8". Any parse failure yields 0.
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
		// Only confirm reports a value, with IfSure true and before dismissing. Every other
		// clicked view, including close, just dismisses.
		if (v.getId() == R.id.confirm) {
			if (numberDialogListener != null) {
				numberDialogListener.getValue(getValueDisplayed().toString(),
						true);
			}
			dismiss();
		} else
			dismiss();

	}

}
