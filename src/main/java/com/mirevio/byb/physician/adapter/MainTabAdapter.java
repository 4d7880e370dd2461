/*
 * Keeps a ViewPager and a four-button RadioGroup in step as the main tabs. The constructor makes
 * this object the pager's adapter and the listener of both the pager and the radio group. A
 * checked button moves the pager through radioId2Pos; a selected page checks its button through
 * radioPos2Id and calls MainTabAct.setCurrentNavBar. Pages come from mFrgmts, or are built from
 * FrgmtInfo when a slot is null.
 */
package com.mirevio.byb.physician.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.main.MainTabAct;

import java.util.ArrayList;
import java.util.HashMap;

public class MainTabAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private final ViewPager mViewPager;
    private final RadioGroup mRadioGroup;
    private final ArrayList<FrgmtInfo> mFrgmtsInfo;
    public ArrayList<Fragment> mFrgmts;
    private final MainTabAct mAct;
    /**
     * Radio button id to page index; it and radioPos2Id must stay inverse of each other and cover
     * every page.
     */
    static HashMap<Integer, Integer> radioId2Pos=new HashMap();
    static
    {
        radioId2Pos.put(R.id.tab_reception, 0);
        radioId2Pos.put(R.id.tab_patient, 1);
        radioId2Pos.put(R.id.tab_breakfast, 2);
        radioId2Pos.put(R.id.tab_me, 3);
    }
    static HashMap<Integer, Integer> radioPos2Id=new HashMap();
    static
    {
        radioPos2Id.put(0, R.id.tab_reception);
        radioPos2Id.put(1, R.id.tab_patient);
        radioPos2Id.put(2, R.id.tab_breakfast);
        radioPos2Id.put(3, R.id.tab_me);
    }



    public MainTabAdapter(FragmentActivity activity, RadioGroup radiogroup, ViewPager pager, ArrayList<FrgmtInfo> frgsInfo, ArrayList<Fragment> frgts, int position) {
        super(activity.getSupportFragmentManager());
        // The activity must be a MainTabAct, or this cast throws.
        mAct = (MainTabAct) activity;
        mFrgmtsInfo = frgsInfo;
        mFrgmts = frgts;
        mViewPager = pager;
        mRadioGroup = radiogroup;
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
        // The starting page is set after the listeners are attached, so a change of page here
        // reaches onPageSelected.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public int getCount() {
        // The page count comes from mFrgmtsInfo, so mFrgmts needs at least as many slots, null or
        // not.
        return mFrgmtsInfo.size();
    }

    private Fragment getFragment(int pos) {
        Fragment frg = mFrgmts.get(pos);
        // A null slot gets a new fragment from the class name and args; it is returned without
        // being stored in mFrgmts.
        if (frg == null) {
            FrgmtInfo info = mFrgmtsInfo.get(pos);
            frg = Fragment.instantiate(mAct, info.clss.getName(), info.args);
        }
        return frg;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Checking the button fires onCheckedChanged, which asks the pager for the page it already
        // shows.
        mRadioGroup.check(radioPos2Id.get(position));
        mAct.setCurrentNavBar(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mViewPager.setCurrentItem(radioId2Pos.get(checkedId));
    }

    /**
     * Holds the class and arguments used to build a page's fragment when its mFrgmts slot is null.
     */
    public static final class FrgmtInfo {
        private final Class<?> clss;
        private final Bundle args;

        public FrgmtInfo(String _tag, Class<?> _class, Bundle _args) {
            clss = _class;
            args = _args;
        }
    }

}
