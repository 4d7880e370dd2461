/*
 * An AlertDialog holding a DatePicker, plus a 24-hour TimePicker when asked, preset from a date
 * string. Each constructor stores one kind of listener and then calls init. OK runs onClick, which
 * reads the pickers and reports to whichever listener is set.
 */
package com.mirevio.byb.physician.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（可带时间）选择对话框。初始值按 format 解析 date，format 为空或解析不了时依次试常用格式，都不行则为今天。
 */
public class CustomDialog extends AlertDialog implements DialogInterface.OnClickListener {

	/**
	 * Tried in order after the caller's format. parse(String) accepts a matching prefix and
	 * ignores trailing text, so the longer formats must come first, or a date-only format would
	 * read a string with a time and silently drop the time.
	 */
	private static final String[] FORMATS = { "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日", "yyyy/MM/dd" };

	public interface DialogDateListener {
		void onDateSet(Date date);
	}

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private DatePickerDialog.OnDateSetListener mOnDateSetListener;
	private DialogDateListener mDialogDateListener;

	public CustomDialog(Context context, DatePickerDialog.OnDateSetListener listener, String date) {
		// An empty format makes parse go straight to FORMATS.
		this(context, listener, date, "");
	}

	public CustomDialog(Context context, DatePickerDialog.OnDateSetListener listener, String date, String format) {
		super(context);
		mOnDateSetListener = listener;
		init(context, date, format, false);
	}

	public CustomDialog(Context context, DialogDateListener listener, String date, String format, boolean withTime) {
		super(context);
		mDialogDateListener = listener;
		init(context, date, format, withTime);
	}

	private void init(Context context, String date, String format, boolean withTime) {
		// Starts from the current time, so a missing or unparsable date opens on today (and, with
		// time, now).
		Calendar calendar = Calendar.getInstance();
		Date initial = parse(date, format);
		if (initial != null) {
			calendar.setTime(initial);
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mDatePicker = new DatePicker(context);
		// Calendar.MONTH and DatePicker both count months from 0, so the value passes through
		// unchanged; no change listener is needed because values are read only on OK.
		mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		layout.addView(mDatePicker);
		if (withTime) {
			mTimePicker = new TimePicker(context);
			mTimePicker.setIs24HourView(true);
			mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
			layout.addView(mTimePicker);
		}
		setView(layout);
		setButton(BUTTON_POSITIVE, "确定", this);
		// With a null listener Cancel only dismisses, so onClick runs for the positive button
		// alone.
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	private static Date parse(String date, String format) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		if (!TextUtils.isEmpty(format)) {
			try {
				return new SimpleDateFormat(format, Locale.CHINA).parse(date);
			} catch (ParseException e) {
				// 试下面的常用格式
			}
		}
		for (String f : FORMATS) {
			try {
				return new SimpleDateFormat(f, Locale.CHINA).parse(date);
			} catch (ParseException e) {
				// 下一个
			}
		}
		return null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clearing focus commits a value still being typed into a picker field before it is read.
		mDatePicker.clearFocus();
		int year = mDatePicker.getYear();
		int month = mDatePicker.getMonth();
		int day = mDatePicker.getDayOfMonth();
		if (mOnDateSetListener != null) {
			mOnDateSetListener.onDateSet(mDatePicker, year, month, day);
		}
		if (mDialogDateListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear resets every field, so the result has zero seconds and milliseconds and,
			// without a time picker, falls at midnight of the chosen day.
			calendar.clear();
			calendar.set(year, month, day);
			if (mTimePicker != null) {
				calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
				calendar.set(Calendar.MINUTE, mTimePicker.getMinute());
			}
			mDialogDateListener.onDateSet(calendar.getTime());
		}
	}
}
