/*
 * A health analysis screen with four tabs, each with a title, a selected icon and an unselected
 * icon. initView builds the tab entries, gets the fragments, and lets the tab layout switch them
 * inside mLayoutContainer, starting at the mIndex extra. The activity is also the guide fragment's
 * callback and records a preference when the dynamic glucose report is opened.
 */
package com.alnedex.pd.analysis.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.tablayout.CommonTabLayout;
import com.alnedex.common.widget.tablayout.entity.TabEntity;
import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.analysis.fragment.DynamicGlucoseReportGuideFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * <p>文件描述：健康分析<p>
 */
@EActivity
public class PDHealthAnalysisActivity extends PDBaseActivity implements DynamicGlucoseReportGuideFragment.GuideCallBack {
    private List<Fragment> mFragments;
    @ViewById
    public ViewGroup mLayoutContainer;
    @ViewById
    public CommonTabLayout mTabLayout;
    @Extra
    public int mIndex;

    /**
     * The title array and the two icon arrays are matched by index. All three must have the same
     * length, because the loop reads each array at the title index.
     */
    String[] mTabTitle = new String[]{
            "指尖血糖",
            "动态血糖",
            "风险评估",
            "更多"
    };
    int[] mSelectIcon = new int[]{
            R.drawable.icon_health_analysis_select_a,
            R.drawable.icon_health_analysis_select_b,
            R.drawable.icon_health_analysis_select_c,
            R.drawable.icon_health_analysis_select_d
    };
    int[] mUnSelectIcon = new int[]{
            R.drawable.icon_health_analysis_unselect_a,
            R.drawable.icon_health_analysis_unselect_b,
            R.drawable.icon_health_analysis_unselect_c,
            R.drawable.icon_health_analysis_unselect_d
    };

    private List<CustomTabEntity> mCustomTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_analysis);
    }

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("健康分析");

        for (int ii = 0; ii < mTabTitle.length; ii++) {
            CustomTabEntity entity = new TabEntity(mTabTitle[ii], mSelectIcon[ii], mUnSelectIcon[ii]);
            mCustomTabEntities.add(entity);
        }
        mFragments = getFragments();
        // Passing the activity, the container ID and the fragment list lets the tab layout show
        // the selected tab's fragment inside mLayoutContainer.
        mTabLayout.setTabData(mCustomTabEntities, this, R.id.mLayoutContainer, mFragments);
        mTabLayout.setCurrentTab(mIndex);
    }

    public List<Fragment> getFragments() {
        return null;
    }

    @Override
    public void openDynamicGlucoseReport() {
        // Stores false under the key DynamicGlucoseReportGuide in shared preferences. Any code
        // reading that key sees the new value from then on.
        CommonUtility.SharedPreferencesUtility.put(activity, "DynamicGlucoseReportGuide", false);
    }
}
