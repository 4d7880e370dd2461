/*
 * Covers three tab widgets with one listener that writes into mCalls. CommonTabLayout is tied to a
 * container id and a fragment list, showing one fragment and hiding the others. SegmentTabLayout
 * is given plain titles and can be left with no tab selected. SlidingTabLayout follows a ViewPager
 * in both directions. Fragment changes go through the support FragmentManager, so the test runs
 * executePendingTransactions before checking isHidden.
 */
package com.alnedex.common.widget.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.widget.tablayout.entity.TabEntity;
import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;
import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A click on another tab selects it and calls onTabSelect, a click on the current one calls
 * onTabReselect; the tabs switch their fragments or pager pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabLayoutTest {

    /**
     * Public and static with a no-argument constructor, as the fragment manager requires to
     * re-create a fragment; it returns a bare view because only its hidden state is checked.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }

    private final List<String> mCalls = new ArrayList<String>();
    /**
     * Records each callback as "select n" or "reselect n", so the asserts can compare the order of
     * calls as one string.
     */
    private final OnTabSelectListener mListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            mCalls.add("select " + position);
        }

        @Override
        public void onTabReselect(int position) {
            mCalls.add("reselect " + position);
        }
    };

    @Test
    public void commonTabsSwitchTheirFragments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id because setTabData takes the id, not the view, to place the
        // fragments.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        CommonTabLayout tabs = new CommonTabLayout(activity);
        List<CustomTabEntity> entities = new ArrayList<CustomTabEntity>(Arrays.asList(new TabEntity("血糖"), new TabEntity("运动")));
        List<Fragment> fragments = new ArrayList<Fragment>(Arrays.asList(new PageFragment(), new PageFragment()));
        // Adds both fragments to the container and starts on tab 0: fragment 0 is shown and
        // fragment 1 is hidden.
        tabs.setTabData(entities, activity, container.getId(), fragments);
        tabs.setOnTabSelectListener(mListener);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(1).isHidden());

        // The first click on tab 1 switches to it; after the pending transactions run, the second
        // click hits the now current tab and reports only a reselect.
        tabs.getTitleView(1).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        tabs.getTitleView(1).performClick();
        assertEquals("[select 1, reselect 1]", mCalls.toString());
        assertEquals(1, tabs.getCurrentTab());
        // The switch hides fragment 0 and shows fragment 1, so both stay added and only isHidden
        // flips.
        assertTrue(fragments.get(0).isHidden());
        assertFalse(fragments.get(1).isHidden());
        assertEquals("运动", tabs.getTitleView(1).getText().toString());

        // setCurrentTab selects without a callback.
        tabs.setCurrentTab(0);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(2, mCalls.size());
        // No callback fired, yet the fragment switch still happened.
        assertFalse(fragments.get(0).isHidden());
    }

    @Test
    public void segmentAndSlidingTabsFollowClicksAndPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SegmentTabLayout segment = new SegmentTabLayout(activity);
        // Positions are indexes into this array, so "select 2" refers to the third title.
        segment.setTabData(new String[]{"未服务", "服务中", "全部"});
        segment.setOnTabSelectListener(mListener);
        segment.getTitleView(2).performClick();
        assertEquals("[select 2]", mCalls.toString());
        // clearTabSelection leaves no tab selected, which getCurrentTab reports as -1.
        segment.clearTabSelection();
        assertEquals(-1, segment.getCurrentTab());

        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                Arrays.asList(new PageFragment(), new PageFragment())));
        SlidingTabLayout sliding = new SlidingTabLayout(activity);
        // Titles are passed separately, one per page; the array's two entries match the adapter's
        // two pages.
        sliding.setViewPager(pager, new String[]{"简介", "动态"});
        sliding.getTitleView(1).performClick();
        // A title click moves the pager; moving the pager back to page 0 must then give tab 0's
        // title the color value asserted below.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0xff08b5bb, sliding.getTitleView(0).getCurrentTextColor());
    }
}
