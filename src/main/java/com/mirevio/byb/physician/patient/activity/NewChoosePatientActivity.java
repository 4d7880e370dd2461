/*
 * Lets the doctor pick patients or groups across three tabs. Each tab is a ChoosePatientFragment
 * built with service type 1, 0 or 2. The tab strip and the ViewPager are kept in step through
 * mIndex, which the select-all toggle and the confirm button use to find the current fragment.
 * Confirm builds an EventTypeChoosePatient from that fragment's selection, holding either the
 * select-all state or the group and patient maps. It then either opens MassChatActivity with the
 * event or posts the event on EventBus.
 */
package com.mirevio.byb.physician.patient.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.mass.activity.MassChatActivity_;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.fragment.ChoosePatientFragment;
import com.mirevio.byb.physician.patient.fragment.ChoosePatientFragment_;
import com.mirevio.byb.physician.patient.inter.IChooseGroup;
import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.tablayout.SegmentTabLayout;
import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.event.EventTypeChoosePatient;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_patient1)
public class NewChoosePatientActivity extends WBaseActivity {

    /**
     * When true, posting the event always closes this screen, even for a single patient.
     */
    @Extra
    public boolean mIsFromMassChat;

    //当mIsGo2MassChat为false时，立即发送：发出选择事件
    //当mIsGo2MassChat为true时，选择患者后跳转到MassChatActivity
    @Extra
    public boolean mIsGo2MassChat = false;

    //选择的患者类型，例如未服务
    @Extra
    int mIndex = 1;

    //是否全选
    public boolean mIsChooseAll;
    /**
     * Both this and mIsChooseAll are read from the current fragment only when confirm is pressed.
     */
    public int mTotalPatientCount;

    @ViewById
    SegmentTabLayout mTabLayout;
    @ViewById
    ViewPager mViewPager;

    @ViewById
    EffectColorButton mEffectBtnSure;

    List<Fragment> mFragments;

    @ViewById
    View mLayoutPatientList;

    @AfterViews
    void afterViews() {
        initActionBar();
        mActionBar.setNavTitle("选择患者");
        mActionBar.setTextNavRight("全选");
        if (mIsGo2MassChat) {
            mEffectBtnSure.setText("选择");
        } else {
            mEffectBtnSure.setText("立即发送");
        }

        mFragments = initFragments();
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count (3), so every fragment stays alive and keeps its
        // selection across tab switches.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mTabLayout.setTabData(getTabs());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates mIndex and the tab, and the action-bar label is reset to match
                // the new page's select-all state.
                mIndex = position;
                mTabLayout.setCurrentTab(position);
                boolean isChoose = ((ChoosePatientFragment) mFragments.get(mIndex)).getIsChooseAll();
                mActionBar.setTextNavRight(isChoose ? "取消" : "全选");

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        mTabLayout.setOnTabSelectListener(new SelectPatientType());

        // mIndex doubles as the starting page. For example, the default 1 opens the 服务中 tab, whose
        // fragment was built with service type 0.
        mViewPager.setCurrentItem(mIndex);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The label is flipped by comparing its current text, not by asking the fragment, so
            // it relies on onPageSelected resetting it on page changes.
            case R.id.ll_nav_right:
                ((ChoosePatientFragment) mFragments.get(mIndex)).setSelectAll();
                //判断是否全选状态
                if (CommonUtility.UIUtility.getText(mActionBar.getNavTextRight()).equals("全选")) {
                    mActionBar.setTextNavRight("取消");
                } else {
                    mActionBar.setTextNavRight("全选");
                }

                break;
        }

    }

    /**
     * These three helpers cast the current page to IChooseGroup, so every fragment in mFragments
     * must implement it.
     */
    private Map<Object, PatientGroup> getSelectGroupMap() {
        return ((IChooseGroup) mFragments.get(mIndex)).getSelectGroupMap();
    }

    private Map<Object, Patient> getSelectPatientMap() {
        return ((IChooseGroup) mFragments.get(mIndex)).getSelectPatientMap();
    }

    private String getServiceType() {
        return ((IChooseGroup) mFragments.get(mIndex)).getServiceType();
    }


    @Click
    public void mEffectBtnSure() {
        Map<Object, PatientGroup> groupMap = getSelectGroupMap();
        Map<Object, Patient> patientMap = getSelectPatientMap();
        String serviceType = getServiceType();

        mIsChooseAll = ((ChoosePatientFragment) mFragments.get(mIndex)).getIsChooseAll();
        mTotalPatientCount = ((ChoosePatientFragment) mFragments.get(mIndex)).getTotalPatientCount();

        EventTypeChoosePatient eventTypeChoosePatient;
        if (mIsChooseAll) {
            // With select-all, isHaveAdd is true only when the fragment reports at least one
            // patient; for example, a count of 0 gives false.
            boolean isHaveAdd = mTotalPatientCount > 0;
            eventTypeChoosePatient = new EventTypeChoosePatient(mIsChooseAll, isHaveAdd, serviceType);
        } else {
            // Without select-all, an empty selection shows a toast and sends nothing.
            if (groupMap.size() == 0 && patientMap.size() == 0) {
                CommonUtility.UIUtility.toast(activity, "请选择患者或分组");
                return;
            }

            eventTypeChoosePatient = new EventTypeChoosePatient(getSelectGroupMap(), patientMap, serviceType);
        }


        // The event is handed to MassChatActivity as an extra instead of being posted, and this
        // screen closes.
        if (mIsGo2MassChat) {
            MassChatActivity_.intent(activity)
                    .mEventTypeChoosePatient(eventTypeChoosePatient)
                    .start();
            finish();
        } else {
            EventBus.getDefault().post(eventTypeChoosePatient);
            // After posting, the screen closes when it came from mass chat or when the patient map
            // is not exactly one entry. With exactly one patient it stays open behind a loading
            // view; for example, 1 patient keeps the screen open and 3 close it.
            if (mIsFromMassChat || (patientMap == null || patientMap.size() != 1)) {
                finish();
            } else {
                LoadingView.show(activity);
            }

        }

    }

    //去搜索患者列表
    @Click
    public void mSearchBar() {
        // The search screen receives only the mass-chat flag, not the current tab or selection.
        com.mirevio.byb.physician.patient.activity.ChoosePatientActivity_.intent(activity)
                .mIsGo2MassChat(mIsGo2MassChat)
                .start();
    }

    /**
     * The order must match initFragments, because tab position and page position are used
     * interchangeably.
     */
    public String[] getTabs() {
        return new String[]{"未服务", "服务中", "全部用户"};
    }

    List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Service types per page: 1 for 未服务, 0 for 服务中, 2 for 全部用户.
        fragments.add(ChoosePatientFragment_.builder().arg(ChoosePatientFragment.SERVICE_TYPE, 1).build());
        fragments.add(ChoosePatientFragment_.builder().arg(ChoosePatientFragment.SERVICE_TYPE, 0).build());
        fragments.add(ChoosePatientFragment_.builder().arg(ChoosePatientFragment.SERVICE_TYPE, 2).build());
        return fragments;
    }

    /**
     * A tab tap sets mIndex and moves the pager, which also fires onPageSelected to refresh the
     * action-bar label.
     */
    class SelectPatientType implements OnTabSelectListener {

        @Override
        public void onTabSelect(int position) {
            mIndex = position;
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    }


}
