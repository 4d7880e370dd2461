/*
 * Shows a dialog with two cyclic number wheels, the first for numberStart to numberEnd and the
 * second for secNumberStart to secNumberEnd, and reports the choice as an "NN:NN" string. The
 * constructor stores the ranges and title, builds the views, then positions the wheels from an
 * initial value in the same format. Moving the first wheel reports the value with isOk false. The
 * confirm button reports it with isOk true and closes the dialog; the other button only closes it.
 */
package com.mirevio.byb.physician.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DateNumberDialog extends Dialog implements View.OnClickListener{
	public static final int NUMBER_START_DEFAULT = 0;
	public static final int NUMBER_END_DEFAULT = 33;

	public static final int DESIMAL_START_DEFAULT = 0;
	public static final int DESIMAL_END_DEFAULT = 9;
	
	private int numberStart;
	private int numberEnd;
	
	private int secNumberStart;
	private int secNumberEnd;
	
	private String title;
	
	private String initValue = "";
	
	public DateNumberDialog(Context context, int numberStart, int numberEnd,
			int secNumberStart, int secNumberEnd, String initVal,
			String title,NumberDialogListener hdl ) {
		super(context, R.style.multiChoiceDialogTheme);
		
		this.mContext = context;
		
		this.numberDialogListener = hdl;

		this.numberStart = numberStart;
		this.numberEnd = numberEnd;

		this.secNumberStart = secNumberStart;
		this.secNumberEnd = secNumberEnd;

		this.initValue = initVal;
		this.title = title;
		
		// initView must run after the fields are set, because it reads the title and ranges.
		// displayValue must run after initView, because it moves the wheels initView creates.
		initView();
		
		
		displayValue(initValue);
		
	}

	
	public void setTitle(String title) {
		this.title = title;
		// tv_title exists only after initView, which the constructor runs first.
		tv_title.setText(title);
	}

	public void displayValue(String val) {
		
		if (val == null)
			return;

		// Example with numberStart 0: "08:30" selects item 8 on the first wheel and item 30 on the
		// second. The second part is used as an index without subtracting secNumberStart, so it
		// equals the shown value only when that start is 0.
		String[] value = val.split("\\:");

		// A part that is missing or not a number throws here. The error is logged, and any wheel
		// not yet set keeps its position.
		try {
			numberView.setCurrentItem(Integer.parseInt(value[0]) - this.numberStart);
			decimalsView.setCurrentItem(Integer
					.parseInt(value[1]));
			
		} catch (Exception e) {
			Log.e("NUMBERDIALOG", e.getMessage());
		}
	}

	private void initView()
	{
		View v = this.getLayoutInflater().inflate(R.layout.number_layout, null);
		
		tv_title = (TextView) v.findViewById(R.id.text);
		if (!TextUtils.isEmpty(title))
			tv_title.setText(title);
		numberView = (WheelView) v.findViewById(R.id.number);
		decimalsView = (WheelView) v.findViewById(R.id.decimals);
		close = (Button) v.findViewById(R.id.close);
		confirm = (Button) v.findViewById(R.id.confirm);

		numberView.setCyclic(true);
		decimalsView.setCyclic(true);
		// Only the first wheel has a change listener, so turning the second wheel reports nothing
		// until confirm.
		numberView.addChangingListener(listener);
		numberView
				.setViewAdapter(
			            new DateNumericAdapter(this.mContext,this.numberStart, this.numberEnd	, 0));
		decimalsView.setViewAdapter(new DateNumericAdapter(this.mContext,this.secNumberStart,
				this.secNumberEnd, 0, false));

		close.setOnClickListener(this);
		confirm.setOnClickListener(this);
		
		this.setContentView(v);
	}
	
	/**
	 * This initializer runs before the constructor body, so the listener already exists when
	 * initView registers it.
	 */
	private OnWheelChangedListener listener = new OnWheelChangedListener() 
	{
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) 
		{
			if (numberDialogListener != null) 
			{ numberDialogListener.getValue(getValueDisplayed().toString(), false);
			}
		}
	};
	
		
	public String getValueDisplayed() 
	{
		String rv = "";
		try 
		{
			String first_String = "";
			String secondString = "";

			// The first wheel's item index plus numberStart gives its value, and values 0 to 9 get
			// a leading zero. The second field is the raw item index. Example: numberStart 0 with
			// items 7 and 5 gives "07:05".
			if (((numberView.getCurrentItem() + numberStart) >= 0)
					&& ((numberView.getCurrentItem() + numberStart) <= 9)) 
			{
				first_String = "0" + (numberView.getCurrentItem() + numberStart);
			} else {
				first_String = "" + (numberView.getCurrentItem() + numberStart);
			}
			if ((decimalsView.getCurrentItem() >= 0) &&( decimalsView.getCurrentItem() <= 9))
			{
				secondString = "0" + decimalsView.getCurrentItem();
			}else {
				secondString = "" + decimalsView.getCurrentItem();
			}
			
			rv = first_String + ":" + secondString;

		} catch (NumberFormatException e) {
			
			rv = "";
			e.printStackTrace();
			
		}

		return rv;
	}
	
	private class DateNumericAdapter extends NumericWheelAdapter 
	{
		int currentItem;
		int currentValue;
		boolean decimals;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) 
		{
			// Defaults to non-decimal display.
			this(context, minValue, maxValue, current, false);
		}

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current, boolean decimals) 
		{
			super(context, minValue, maxValue);
			this.currentValue = current;
			this.setTextSize(24);
			this.decimals = decimals;
		}

		public void setCurrentValue(int currentValue) {
			this.currentValue = currentValue;
		}

		@Override
		protected void configureTextView(TextView view) 
		{
			super.configureTextView(view);
			view.setTypeface(Typeface.DEFAULT);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) 
		{
			
			this.currentItem = index;
			
			TextView textView = null;
			
			// With no view to recycle, a centred TextView is made. A recycled view is taken to be
			// a TextView.
			if (cachedView == null) 
			{
				cachedView = new TextView(mContext);
				textView = (TextView) cachedView;
				textView.setGravity(Gravity.CENTER);
			}

			if (textView == null)
			{textView = (TextView) cachedView;
			}

			CharSequence text = getItemText(index);

			if (text == null) {
				text = "";
			}

			// Decimal mode prefixes a dot. Both wheels here are built with decimals false, so they
			// show zero-padded numbers instead.
			if (decimals)
			{textView.setText("." + text);}
			else {
				
				// Values 0 to 9 are padded to two characters to match getValueDisplayed. parseInt
				// throws on item text that is not a number.
				if ( !TextUtils.isEmpty(text)&& (Integer.parseInt(text.toString()) >= 0)&&( Integer.parseInt(text.toString()) <= 9))
				{text = "0" + text;}
				
				textView.setText(text);
			}

			configureTextView(textView);
			return textView;
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Confirm reports the value before dismissing. Any other clicked view, which here is the
		// close button, just dismisses.
		if (v.getId() == R.id.confirm) 
		{
			if (numberDialogListener != null)
			{numberDialogListener.getValue(getValueDisplayed().toString(), true);}
			
			this.dismiss();
		} else {
			this.dismiss();
		}
	}

	public interface NumberDialogListener 
	{
		/**
		 * Pass out the value to listeners.
		 * 
		 * @param val
		 */
		void getValue(String val, boolean isOk);
	}
	
	private NumberDialogListener numberDialogListener;
	
	// 小时
	private	WheelView numberView;

	// 分钟
	private WheelView decimalsView;

	Context mContext;
	
	private	Button           close;     
	private	Button           confirm;
	private TextView tv_title;
}
