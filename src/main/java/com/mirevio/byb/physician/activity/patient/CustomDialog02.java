/*
 * Shows a date/time picker in a full-width popup with up to three wheels: one for a day counted
 * from the first day of last year, one for hours 0–23 and one for minutes 0–59. A constructor
 * inflates and sizes the view for the chosen Type, then sets the wheels from the given date. Type
 * decides which wheels are shown and which are initialised. Callers must use show, because the
 * inherited showAtLocation is emptied. On confirm, the wheel positions are turned back into epoch
 * milliseconds and passed to the listener, if there is one.
 */
package com.mirevio.byb.physician.activity.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.qlib.util.UtilDateTime;
import com.dw.qlib.util.UtilMetrics;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.util.Util;
import com.mirevio.byb.physician.view.DateWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@SuppressLint("ViewConstructor")
public class CustomDialog02 extends PopupWindow implements View.OnClickListener {
	/**
	 * Despite its name, this wheel picks a day: item i is the i-th day counted from the first day
	 * of last year, and item 0 is that first day.
	 */
	private WheelView yearView;
	private WheelView hourView;
	/**
	 * Holds minutes 0–59, not a date.
	 */
	private WheelView dateView;
	/**
	 * Stays null with the String constructors, so confirm then reports nothing unless this
	 * package-visible field is assigned later.
	 */
	CustomDialogLinstener customDialogLinstener;

	private Button close;
	private Button confirm;
	private Type type = Type.DATETIME;
	private int mHour;
	private int mDate;

	private Context mContext;
	private View mView;
	/**
	 * Width is the screen metric's x and height is the measured content height; both are fixed in
	 * initView and read by show and the getters.
	 */
	private int measuredW, measuredH;

	public enum Type {
		DATE, TIME, DATETIME;

		private final int val = ordinal();

		/**
		 * Maps an ordinal back to its constant; any number outside 0..2 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static Type getType(int ordi) {
			return Type.values()[ordi];
		}
	}

	/**
	 * Left empty, so a plain showAtLocation call never shows this popup; only showAtLocation_2
	 * reaches the PopupWindow method through super.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
	}

	public void showAtLocation_2(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Puts the popup's top edge at the screen metric's y minus half of measuredH, across the full
	 * width from x 0.
	 */
	public void show(View v) {
		int y = UtilMetrics.getScreenMetric().y - measuredH / 2;
		showAtLocation_2(v, Gravity.TOP, 0, y);

	}

	/**
	 * The listener is stored after init; that is enough because it is only read when a button is
	 * clicked.
	 */
	public CustomDialog02(Context context, long date, Type type, CustomDialogLinstener customDialogLinstener) {
		super(context);
		Date d = new Date(date);
		this.mContext = context;
		this.type = type;
		init(d);
		this.customDialogLinstener = customDialogLinstener;
	}

	/**
	 * Parses the text with the given format through UtilDateTime.
	 */
	public CustomDialog02(Context context, String date, SimpleDateFormat sdf, Type type) {
		super(context);
		Date d = UtilDateTime.getFormatDate(date, sdf);
		this.mContext = context;
		this.type = type;
		init(d);
	}

	/**
	 * initView must run first, because it creates the wheels that initDate positions.
	 */
	private void init(Date d) {
		initView();
		initDate(d);
	}

	public CustomDialog02(Context context, long date, Type type) {
		this(context, date, type, null);
	}

	public CustomDialog02(Context context, String date, Type type) {
		this(context, date, UtilDateTime.DF_yyyy_MM_dd, type);
	}

	private void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.date_layout, null);
		yearView = (WheelView) mView.findViewById(R.id.year);
		hourView = (WheelView) mView.findViewById(R.id.hour);
		dateView = (WheelView) mView.findViewById(R.id.date);
		// The day wheel has ends, while hours and minutes wrap around, 23 to 0 and 59 to 0.
		yearView.setCyclic(false);
		hourView.setCyclic(true);
		dateView.setCyclic(true);
		switch (type) {
		case DATE:
			// In DATE mode the single day wheel takes the full width at 170 dp tall.
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Util.dip2px(mContext, 170));
			yearView.setLayoutParams(layoutparams);
			hourView.setVisibility(View.GONE);
			dateView.setVisibility(View.GONE);
			break;
		case TIME:
			yearView.setVisibility(View.GONE);
			// One params object is shared by both time wheels; weight 1 each splits the width
			// equally.
			LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Util.dip2px(mContext, 170));
			layoutparams2.weight = 1;
			dateView.setLayoutParams(layoutparams2);
			hourView.setLayoutParams(layoutparams2);
			break;
		case DATETIME:
			hourView.setVisibility(View.VISIBLE);
			dateView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		close = (Button) mView.findViewById(R.id.close);
		confirm = (Button) mView.findViewById(R.id.confirm);
		close.setOnClickListener(this);
		confirm.setOnClickListener(this);

		// Measured before setContentView so that the height is known for setHeight and for the
		// placement in show.
		mView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.AT_MOST, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		measuredW = UtilMetrics.getScreenMetric().x;
		measuredH = mView.getMeasuredHeight();

		setContentView(mView);
		setWidth(measuredW);
		setHeight(measuredH);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			this.dismiss();
			break;
		// Rebuilds the time from now: go back one year, then set the day of year to index+1.
		// Calendar is lenient by default, so a day past the end of last year rolls forward. With
		// 365 days last year, index 374 gives day 375, which lands on day 10 of this year. Seconds
		// and milliseconds keep the current clock's values.
		case R.id.confirm:
			this.dismiss();
			Calendar c = Calendar.getInstance();
			c.add(Calendar.YEAR, -1);
			c.set(Calendar.DAY_OF_YEAR, yearView.getCurrentItem() + 1);
			c.set(Calendar.HOUR_OF_DAY, hourView.getCurrentItem());
			c.set(Calendar.MINUTE, dateView.getCurrentItem());
			if (customDialogLinstener != null)
				customDialogLinstener.getValue(c.getTimeInMillis());
			break;
		default:
			break;
		}
	}

	/**
	 * Numeric wheel adapter at text size 20 that pads each item by 10 px above and below and can
	 * format items with a printf pattern.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;
		private String fomrat;

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String fomart) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(20);
			this.fomrat = fomart;
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setPadding(0, 10, 0, 10);
		}

		/**
		 * Formats the index, not minValue plus index, so the text matches the value only while
		 * minValue is 0, as in both uses in initHour. With no pattern, the parent's text is used.
		 */
		@Override
		public CharSequence getItemText(int index) {
			if (!TextUtils.isEmpty(fomrat)) {
				return String.format(fomrat, index);
			}
			return super.getItemText(index);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the last index handed out for display.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Turns the date into an index on the day wheel, counted from the first day of last year. The
	 * branches cover a date in last year, one in next year, and any other year, which is treated
	 * as this year.
	 */
	private void initYear(Calendar c) {
		int curYear = c.get(Calendar.YEAR);
		yearView.setViewAdapter(new DateWheelAdapter(mContext));
		Calendar c1 = Calendar.getInstance();
		c1.add(Calendar.YEAR, -1);
		int count1 = c1.getActualMaximum(Calendar.DAY_OF_YEAR);
		if (curYear == c1.get(Calendar.YEAR)) {
			// Last year: the index is the day of year minus 1, so day 1 gives 0.
			count1 = c.get(Calendar.DAY_OF_YEAR) - 1;
		} else if (curYear == c1.get(Calendar.YEAR) + 2) {
			// Next year: last year's and this year's day counts are added, and c1 moves forward a
			// year to read this year's length. With 365 and 366 days, day 5 gives 4+365+366 = 735.
			count1 = c.get(Calendar.DAY_OF_YEAR) + count1 - 1;
			c1.add(Calendar.YEAR, 1);
			count1 += c1.getActualMaximum(Calendar.DAY_OF_YEAR);
		} else {
			// Day 10 with 365 days last year gives 374, the index that onClick turns back into day
			// 10.
			count1 = c.get(Calendar.DAY_OF_YEAR) + count1 - 1;
		}
		yearView.setCurrentItem(count1);
	}

	private void initHour(Calendar c) {
		// Both wheels show two digits through %02d, so 7 reads 07.
		hourView.setViewAdapter(new DateNumericAdapter(mContext, 0, 23, mHour, "%02d"));
		hourView.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		dateView.setViewAdapter(new DateNumericAdapter(mContext, 0, 59, mDate, "%02d"));
		dateView.setCurrentItem(c.get(Calendar.MINUTE));
	}

	/**
	 * Only the wheels that the Type shows get adapters and positions.
	 */
	private void initDate(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		switch (type) {
		case DATE:
			initYear(c);
			break;
		case TIME:
			initHour(c);
			break;
		case DATETIME:
			initYear(c);
			initHour(c);
			break;
		default:
			break;
		}
	}

	public int getMeasuredW() {
		return measuredW;
	}

	public int getMeasuredH() {
		return measuredH;
	}

	/**
	 * Receives the picked time in epoch milliseconds after confirm.
	 */
	public interface CustomDialogLinstener {
		void getValue(long time);
	}

}
