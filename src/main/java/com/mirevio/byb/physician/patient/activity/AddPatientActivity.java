package com.mirevio.byb.physician.patient.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.fragment.AddPatientFragment_;
import com.mirevio.byb.physician.patient.fragment.QRCodeFragment_;
import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.common.widget.viewpager.UnderlinePageIndicator;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shows two pages in a ViewPager, a patient-entry fragment and a QR-code fragment, kept in step
 * with a RadioGroup of tabs. Finishing a swipe checks the radio button at the page's index.
 * Checking a button moves the pager to the index stored in the button's tag and reports a click
 * event with a page-specific action code. The fragment order in initFragments defines the page
 * indices that the tags and radio children must match.
 */
@EActivity(R.layout.activity_add_patient)
public class AddPatientActivity extends WBaseActivity {

    @ViewById(R.id.radioGroup_menu)
    RadioGroup mRadioGroup;

    @ViewById(R.id.viewpager)
    public ViewPager mViewPager;

    @ViewById(R.id.indicator)
    UnderlinePageIndicator mIndicator;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("添加患者");
        mActionBar.hideBottomLine();
        List<Fragment> fragments = initFragments();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so both fragments stay alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mIndicator.setFades(false);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setViewPagerScrollListener(new CirclePageIndicator.ViewPagerScrollListener() {
            @Override
            public void scrolling(int positionOffsetPixels, int position) {

            }

            // When a scroll settles, this checks the radio child at the same index as the page, so
            // radio children must be in page order. Checking a button also fires the group's
            // OnCheckedChangeListener, so a swipe is reported as well.
            @Override
            public void scrollFinish(int position) {
                ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
            }

        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag, read as a string such as "0" or "1", is parsed as the
                // page index. A missing or non-numeric tag would throw here.
                mViewPager.setCurrentItem(Integer.parseInt(findViewById(checkedId).getTag().toString()));
                ActionInfo actionInfo = new ActionInfo("30019", "1001");
                // Tag 0 reports action 1059 and tag 1 reports 1060; any other tag leaves
                // action_code as ActionInfo set it.
                if (Integer.parseInt(findViewById(checkedId).getTag().toString()) == 0) {
                    actionInfo.action_code = 1059;
                } else if (Integer.parseInt(findViewById(checkedId).getTag().toString()) == 1) {
                    actionInfo.action_code = 1060;
                }
                WApplication.mReport.saveOnClick(activity, actionInfo);
            }
        });

        // Opens on the first page, the patient-entry fragment.
        setDefaultCurrentItemIndex();
    }

    public void setDefaultCurrentItemIndex() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * The list order gives page indices: 0 is the patient-entry fragment and 1 is the QR-code
     * fragment.
     */
    public List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(AddPatientFragment_.builder().build());
        fragments.add(QRCodeFragment_.builder().build());
        return fragments;
    }
}
