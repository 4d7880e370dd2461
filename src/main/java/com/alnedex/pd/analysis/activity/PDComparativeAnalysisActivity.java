/*
 * A screen with two pages, daily comparison and health analysis. A tab strip and a ViewPager are
 * kept in step. Both are filled in afterView from the tab titles and the fragment list, and the
 * starting page is the mIndex extra. Page swipes and tab taps each update mIndex and move the
 * other control. The right-hand help button reads mIndex to choose which help article to open.
 */
package com.alnedex.pd.analysis.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.tablayout.CommonTabLayout;
import com.alnedex.common.widget.tablayout.entity.TabEntity;
import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;
import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.utility.WebUtility;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * <p>文件描述：血糖对比报告activity
 */
@EActivity
public class PDComparativeAnalysisActivity extends PDBaseActivity {
    /**
     * This list is filled from getFragments in afterView and handed straight to the pager adapter.
     */
    List<Fragment> mFragments = null;
    /**
     * The starting page. After that it tracks the page currently shown, because both listeners
     * below write to it.
     */
    public @Extra
    int mIndex;
    public @Extra
    int mSelectIndex;
    //头布局
    View mLayoutNavLeft;
    ImageLoaderView mImageLeft;
    View mLayoutNavRight;
    TextView mTextRight;

    @ViewById
    public CommonTabLayout mTabLayout;
    @ViewById
    public ViewPager mViewPager;

    String[] mTabTitle = new String[]{"每日对比", "健康分析"};
    private List<CustomTabEntity> mCustomTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparative_analysis);
    }

    /**
     * Both header areas are looked up by ID in the activity layout and get this activity as their
     * click listener. onClick then tells them apart by ID.
     */
    public void initHeader() {
        mLayoutNavLeft = findViewById(R.id.ll_nav_left);
        mImageLeft = (ImageLoaderView) findViewById(R.id.img_nav_left);
        mImageLeft.loadSVGDrawable(R.raw.icon_back);
        // The left area's listener is set again further down. Setting the same listener twice is
        // harmless.
        mLayoutNavLeft.setOnClickListener(this);

        mLayoutNavRight = (LinearLayout) findViewById(R.id.ll_nav_right);
        mTextRight = (TextView) findViewById(R.id.text_nav_right);
        mTextRight.setText("帮助");
        mTextRight.setVisibility(View.VISIBLE);
        mLayoutNavRight.setVisibility(View.VISIBLE);
        mLayoutNavLeft.setOnClickListener(this);
        mLayoutNavRight.setOnClickListener(this);
    }

    @AfterViews
    public void afterView() {
        initHeader();
        for (int ii = 0; ii < mTabTitle.length; ii++) {
            CustomTabEntity entity = new TabEntity(mTabTitle[ii]);
            mCustomTabEntities.add(entity);
        }
        mFragments = getFragments();
        mTabLayout.setTabData(mCustomTabEntities);
        // A limit equal to the tab count keeps both pages alive while the user switches, so
        // neither page is torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(mTabTitle.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // The tab strip and the pager are both moved to mIndex before the listeners are attached,
        // so this initial selection does not go through the callbacks.
        mTabLayout.setCurrentTab(mIndex);
        mViewPager.setCurrentItem(mIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates mIndex first, so a help tap afterward matches the page now
                // showing.
                mIndex = position;
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //点击tab回调
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap sets the pager item as well, which also fires onPageSelected. That repeats
                // the same mIndex and tab update without harm.
                mIndex = position;
                mTabLayout.setCurrentTab(position);
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The super call runs first, so shared header clicks are still handled by the base
        // activity. Only the right-hand help area is added here.
        super.onClick(v);
        if (v.getId() == R.id.ll_nav_right) {
            // Page 0, daily comparison, opens its own help article. Any other index, which with
            // two tabs means health analysis, opens the second article.
            if (mIndex == 0) {
                WebUtility.go2SpecActivity(activity, "alnedex://articles/4853");
            } else {
                WebUtility.go2SpecActivity(activity, "alnedex://articles/4852");
            }
        }
    }

    public List<Fragment> getFragments() {
        return null;
    }
}
