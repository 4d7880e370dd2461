package com.alnedex.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * 每页一个 Fragment 的 FragmentPagerAdapter
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private final List<String> mTitles;

    public FragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        this(fm, (List<String>) null, fragments);
    }

    /**
     * @param titles 每页的标题（getPageTitle）
     */
    public FragmentPagerAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    public FragmentPagerAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        this(fm, Arrays.asList(titles), fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null || position >= mTitles.size() ? null : mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
