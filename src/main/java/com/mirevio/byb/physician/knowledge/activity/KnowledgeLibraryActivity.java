/*
 * Presents three pager pages built from PopularScienceLibraryFragment_,
 * ProfessionalLibraryFragment_ and CollectFragment_, kept in step with a row of radio buttons and
 * an underline indicator. A finished swipe checks the radio button at that position. Checking a
 * button moves the pager to the page index stored in its view tag, so either path brings the other
 * into agreement. The right action-bar item opens search. Tab changes, search taps and resumes are
 * recorded as report actions.
 */
package com.mirevio.byb.physician.knowledge.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.knowledge.fragment.CollectFragment_;
import com.mirevio.byb.physician.knowledge.fragment.PopularScienceLibraryFragment_;
import com.mirevio.byb.physician.knowledge.fragment.ProfessionalLibraryFragment_;
import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.common.widget.viewpager.UnderlinePageIndicator;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_knowledge_library)
public class KnowledgeLibraryActivity extends WBaseActivity {
    /**
     * Starting page, applied by setDefaultCurrentItemIndex; with three pages, valid values are 0
     * to 2.
     */
    @Extra
    public int                mIndex  = 0;                                   // 选中第几个

    @ViewById(R.id.viewpager)
    ViewPager                 mViewPager;
    @ViewById(R.id.indicator)
    UnderlinePageIndicator    mIndicator;

    @ViewById(R.id.radioGroup_menu)
    RadioGroup                mRadioGroup;

    @ViewById(R.id.rl_root)
    LinearLayout              mRootView;

    Fragment                  mPopularScienceLibraryFragment, mProfessionalLibraryFragment, mCollectFragment;
    /**
     * A single reused ActionInfo whose param1 is overwritten before each save: the page number 1
     * to 3 for tab changes, "4" for the search tap.
     */
    ActionInfo                mActionInfo = new ActionInfo("30025", "1001", 1072);

    @AfterViews
    public void initData() {
        initActionBar();

        // The keyboard pans the window instead of resizing it, and stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mActionBar.hideBottomLine();
        mActionBar.setNavTitle("知识库");
        mActionBar.setTextNavRight("搜索");

        List<Fragment> fragments = new ArrayList<Fragment>();
        mPopularScienceLibraryFragment = PopularScienceLibraryFragment_.builder().build();
        mProfessionalLibraryFragment = ProfessionalLibraryFragment_.builder().build();
        mCollectFragment = CollectFragment_.builder().build();
        fragments.add(mPopularScienceLibraryFragment);
        fragments.add(mProfessionalLibraryFragment);
        fragments.add(mCollectFragment);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentPagerAdapter);

        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // recreate fragments.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mIndicator.setFades(false);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setViewPagerScrollListener(new CirclePageIndicator.ViewPagerScrollListener() {

            // After a swipe settles, checks the radio button whose child position equals the page.
            // This assumes the group's children are exactly the buttons in page order; the check
            // change then fires the listener below.
            @Override
            public void scrollFinish(int position) {
                ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void scrolling(int positionOffsetPixels, int position) {

            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button's tag holds its 0-based page index as text. For example, tag "1"
                // moves to the second page and reports param1 "2".
                mViewPager.setCurrentItem(Integer.parseInt(findViewById(checkedId).getTag().toString()));

                //添加埋点
                mActionInfo.param1 = CommonUtility.formatString(Integer.parseInt(findViewById(checkedId).getTag().toString()) + 1);
                WApplication.mReport.saveOnClick(activity,  mActionInfo);
            }
        });

        // Applies the page requested by mIndex after the adapter and listeners are in place.
        setDefaultCurrentItemIndex();
    }

    /**
     * 设置mViewPager的索引
     */
    public void setDefaultCurrentItemIndex() {
        mViewPager.setCurrentItem(mIndex);
    }

    @Override
    @Click(value = { R.id.ll_nav_left, R.id.ll_nav_right })
    public void onClick(View view) {
        // The base handler runs first for both ids. The right item then records the search tap and
        // opens KnowledgeSearchActivity_; the left item finishes the activity.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right:
                mActionInfo.param1 = "4";
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                KnowledgeSearchActivity_.intent(activity).start();
                break;
            case R.id.ll_nav_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Records a report action on every resume, before the superclass handler runs.
        WApplication.mReport.saveOnClick(activity, new ActionInfo("30025", "1000", 88));
        super.onResume();
    }
}
