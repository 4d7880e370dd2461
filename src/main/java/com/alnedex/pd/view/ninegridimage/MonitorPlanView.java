/*
 * Shows a weekly monitoring plan as seven day views in Monday-to-Sunday order plus a times view.
 * It fills them from a Monitor and reads them back as points and plan times. initView must run
 * after the day fields are bound, because the list order it fixes maps a point's X (1 for Monday
 * through 7 for Sunday) to a list index. setData keeps the Monitor it was given, so isChange can
 * compare it with what the day views now hold, as rebuilt by getPoints.
 */
package com.alnedex.pd.view.ninegridimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Monitor;
import com.alnedex.pd.entity.MonitorPlanTime;
import com.alnedex.pd.entity.Point;
import com.alnedex.pd.view.MonitorPlanTimesView;
import com.alnedex.pd.view.NewCustomProgramView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class MonitorPlanView extends RelativeLayout {

	@ViewById
	MonitorPlanTimesView mTimes;
	@ViewById
	FlexLayout mLinearCustomProgram;
	@ViewById
	NewCustomProgramView mMonday;
	@ViewById
	NewCustomProgramView mTuesday;
	@ViewById
	NewCustomProgramView mWednesday;
	@ViewById
	NewCustomProgramView mThursday;
	@ViewById
	NewCustomProgramView mFriday;
	@ViewById
	NewCustomProgramView mSaturday;
	@ViewById
	NewCustomProgramView mSunday;

	private Monitor mMonitor;

	/**
	 * Day views indexed 0 to 6, where index + 1 is the X value of a Point; setData and getPoints
	 * both depend on this order.
	 */
	private List<NewCustomProgramView> mCustomProgramViews = new ArrayList<NewCustomProgramView>();

	public MonitorPlanView(Context context) {
		super(context);
	}

	public MonitorPlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@AfterInject
	public void afterInject() {
		// Inflates the layout into this view before the @ViewById fields are bound.
		CommonUtility.UIUtility.inflate(R.layout.view_monitor_plan, this);
	}

	@AfterViews
	public void initView() {
		mCustomProgramViews.add(mMonday);
		mCustomProgramViews.add(mTuesday);
		mCustomProgramViews.add(mWednesday);
		mCustomProgramViews.add(mThursday);
		mCustomProgramViews.add(mFriday);
		mCustomProgramViews.add(mSaturday);
		mCustomProgramViews.add(mSunday);
	}

	public void setData(Monitor monitor, boolean isShowAllViews) {
		// When false, every day view is hidden first, and setData then shows again only the days
		// that appear in the monitor's points.
		if (!isShowAllViews) {
			for (NewCustomProgramView view : mCustomProgramViews) view.setVisibility(View.GONE);
		}
		setData(monitor);
	}

	public void setData(Monitor monitor) {
		// Stored even when points are null, so isChange always compares against the latest monitor
		// passed in.
		mMonitor = monitor;
		if (monitor.getPoints() != null) {
			// Clearing runs only when points exist, so a monitor without points leaves the earlier
			// selections in place.
			clearAllView(); // first, clear all view
			for (Point point : monitor.getPoints()) {
				// X is 1-based: a Point with X = 3 selects index 2, the Wednesday view, which is
				// made visible and given Y.
				mCustomProgramViews.get(point.getX() - 1).setVisibility(View.VISIBLE);
				mCustomProgramViews.get(point.getX() - 1).setData(point.getY());
			}
		}
		// A null or empty times list leaves the times view as it was.
		if (monitor.getMonitorPlanTimes() != null && monitor.getMonitorPlanTimes().size() > 0) {
			mTimes.setData(monitor.getMonitorPlanTimes());
		}
	}

	private void clearAllView() {
		for (NewCustomProgramView newCustomProgramView : mCustomProgramViews) newCustomProgramView.clear();
	}

	public boolean isChange() {
		// A change reported by the times view, or a different number of points, counts as a change
		// without checking any values.
		if (mTimes.isChange() || mMonitor.getPoints().size() != getPoints().size()) return true;
		// The check is by position: the i-th stored point is matched against the i-th point
		// rebuilt by getPoints.
		for (int i = 0; i < mMonitor.getPoints().size(); i++) {
			if (mMonitor.getPoints().get(i).getX() != getPoints().get(i).getX() || mMonitor.getPoints().get(i).getY() != getPoints().get(i).getY()) return true;
		}
		return false;
	}

	public List<Point> getPoints() {
		List<Point> coordinates = new ArrayList<Point>();
		// Walks the days in list order, so points come out grouped by day with Monday first; a
		// Monday view holding values 2 and 5 gives (1,2) then (1,5).
		for (int j = 0; j < mCustomProgramViews.size(); j++) {
			if (mCustomProgramViews.get(j).getCustomValue().size() > 0) {
				for (int i : mCustomProgramViews.get(j).getCustomValue()) {
					coordinates.add(new Point(j + 1, i));
				}
			}
		}
		return coordinates;
	}

	public List<MonitorPlanTime> getMonitorPlanTime() {
		return mTimes.getMonitorPlanTimes();
	}

	/**
	 * 置灰可点击项
	 * 
	 * @param isClick
	 *            false 是置灰
	 */
	public void setEnabledClick(boolean isClick) {
		for (NewCustomProgramView newCustomProgramView : mCustomProgramViews) newCustomProgramView.isEnabledClick(isClick);
		mTimes.isEnabledClick(isClick);
	}

	public void isShowTimes(boolean isShow) {
		if (isShow) mTimes.setVisibility(View.VISIBLE);
		else mTimes.setVisibility(View.GONE);
	}
}
