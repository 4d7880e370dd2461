/*
 * Feeds a wheel widget one date label per day over last year, this year and next year: init stores
 * the three years' total length in count, and getItemText counts each index from January 1 of last
 * year.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;

import java.util.Calendar;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 日期进度选择适配器
 *
 */
public class DateWheelAdapter extends AbstractWheelTextAdapter {

	private int count = 0;
	public DateWheelAdapter(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化: 去年、今年、明年三年的总天数
	 */
	private void init() {

		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		Calendar c1 = Calendar.getInstance();
		c1.add(Calendar.YEAR, 1);

		count  = c.getActualMaximum(Calendar.DAY_OF_YEAR) + c1.getActualMaximum(Calendar.DAY_OF_YEAR) + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);
	}

	@Override
	public CharSequence getItemText(int index) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		// Calendar is lenient by default, so days past the year's end roll forward: index 0 is
		// January 1 of last year, and with a 365-day last year, index 365 sets day 366, which is
		// January 1 of this year.
		c.set(Calendar.DAY_OF_YEAR, index + 1);
		return DateUtil.LongTimerToString(DateUtil.DF_MdE_cn1, c.getTimeInMillis());
	}

	@Override
	public int getItemsCount() {
		return count;
	}


	
}
