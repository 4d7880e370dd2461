/*
 * Turns a list of DateTime items into month pages: each item's year and month go into a MonthView,
 * and every view built is tied to the one CalendarView passed to the constructor, as its day-click
 * listener and as its calendar.
 */
package com.alnedex.pd.calendar.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.calendar.CalendarView;
import com.alnedex.pd.calendar.MonthView;
import com.alnedex.pd.calendar.MonthView_;

import org.joda.time.DateTime;

public class MonthAdapter extends TAdapter<DateTime> {

	private CalendarView mCalendarView;

	public MonthAdapter(Context context, CalendarView calendarView) {
		super(context, MonthViewHolder.class);
		mCalendarView = calendarView;
	}

	public class MonthViewHolder extends TAdapter<DateTime>.ViewHolderObj {

		@Override
		protected void populateItemView(View convertView, DateTime item, int position) {
			// Only the year and month of the item are read, so two items in the same month give
			// the same page whatever their day or time.
			MonthView monthView = (MonthView) convertView;
			monthView.setCurrentYearDateTime(item.getYear(), item.getMonthOfYear());
		}

		@Override
		protected View createViewAndMapHolder() {
			// The listener and calendar are set once, when a view is created; populateItemView
			// later changes only the month shown.
			MonthView monthView = MonthView_.build(_context);
			monthView.setOnDayItemClickListener(mCalendarView);
			monthView.setCalendarView(mCalendarView);
			return monthView;
		}
	}
}
