/*
 * Wraps a CommonTabLayout in a horizontal scroll view and keeps it in step with a ViewPager in
 * both directions. A tab click moves the pager. A page selection restyles the tabs through
 * updateTabSelection, which does not call the tab listener, so the two updates do not feed back
 * into each other.
 */
package com.alnedex.common.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;

import java.util.Arrays;
import java.util.List;

/**
 * 跟随 ViewPager 的标签栏：点击标签切换页面，滑动页面时标签跟着选中
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final CommonTabLayout mTabStrip;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the strip to at least the scroll view's width, so the
        // equal-weight tabs span it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // The strip is built in code with no entities or fragments, so every tab is styled as a
        // text tab with an underline.
        mTabStrip = new CommonTabLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        setViewPager(viewPager, Arrays.asList(titles));
    }

    public void setViewPager(ViewPager viewPager, List<String> titles) {
        mViewPager = viewPager;
        mTabStrip.setTitles(titles);
        mTabStrip.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Each call adds another page listener to the pager; a second setViewPager leaves both
        // listeners attached.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabStrip.updateTabSelection(position);
            }
        });
        // Takes the initial selection from the pager after the titles are set, overriding the tab
        // 0 that setTitles picks by default.
        mTabStrip.updateTabSelection(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        // Works without a pager as well; in that case only the tab style changes.
        mTabStrip.updateTabSelection(position);
        if (mViewPager != null)
            mViewPager.setCurrentItem(position);
    }

    public TextView getTitleView(int position) {
        return mTabStrip.getTitleView(position);
    }
}
