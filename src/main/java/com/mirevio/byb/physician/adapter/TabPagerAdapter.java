/*
 * Gives a ViewPager two fragments and keeps a TopIndicator in step with it. The constructor sets
 * the indicator's tabs from TITLES and registers this adapter as the pager's page listener.
 * Selecting a page highlights the tab with the same index.
 */
package com.mirevio.byb.physician.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mirevio.byb.physician.fragment.DoctorResumeFragment;
import com.mirevio.byb.physician.fragment.DoctorServiceFragment;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.view.TopIndicator;

/**
 * 个人主页预览的两页：简介和服务；翻页时同步顶部页签
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private static final String[] TITLES = { "个人简介", "服务" };

	private final TopIndicator mTopIndicator;
	private final Doctor mDoctor;

	public TabPagerAdapter(FragmentActivity activity, ViewPager viewPager, TopIndicator topIndicator, FragmentManager fm, Doctor doctor) {
		super(fm);
		mTopIndicator = topIndicator;
		mDoctor = doctor;
		mTopIndicator.setTabs(TITLES);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		// Page 0 gets the doctor as its "doctor" argument. Every other position gets a service
		// fragment with no arguments.
		if (position == 0) {
			DoctorResumeFragment fragment = new DoctorResumeFragment();
			Bundle args = new Bundle();
			args.putSerializable("doctor", mDoctor);
			fragment.setArguments(args);
			return fragment;
		}
		return new DoctorServiceFragment();
	}

	@Override
	public int getCount() {
		// The page count follows TITLES, so an added title adds a page that getItem answers with a
		// service fragment.
		return TITLES.length;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mTopIndicator.setTabsDisplay(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
