/*
 * Shows the sport library in three intensity tabs, each a SportLibraryFragment given a type of 0,
 * 1 or 2. Before the tabs are built, initData fills the local Sport table from the server when the
 * table is empty or the last download is over a week old. Otherwise it uses the stored rows.
 * setFragment then builds the tabs and marks a recommended tab based on the patient's age. The
 * search button opens SportLibrarySearchActivity for a result, and a chosen sport is passed
 * straight on to this activity's caller.
 */
package com.alnedex.pd.record.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.tablayout.CommonTabLayout;
import com.alnedex.common.widget.tablayout.entity.TabEntity;
import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;
import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.IPublicService;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.Sport;
import com.alnedex.pd.db.entity.SportDao;
import com.alnedex.pd.record.fragment.SportLibraryFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class SportLibraryActivity extends PDBaseActivity {
    @ViewById
    public CommonTabLayout mTabLayout;
    /**
     * Selected tab index: it comes from the launch extra, is overwritten by the age recommendation
     * and tracks later tab selections.
     */
    @Extra
    int mIndex;
    /**
     * Filled once in initData from mTabTitle and read by setFragment when it builds the tabs.
     */
    private List<CustomTabEntity> mCustomTabEntities = new ArrayList<>();
    /**
     * Low, medium and high intensity, in the same order as the fragment types 0, 1 and 2.
     */
    String[] mTabTitle = {"低强度", "中强度", "高强度"};
    SportDao mSportDao;
    /**
     * Preferences key that holds the time of the last successful download, in milliseconds.
     */
    final String SHARE_GET_SPORT_DATE = "SHARE_GET_SPORT_DATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_library);
    }

    @AfterViews
    void initData() {
        initActionBar();
        mActionBar.setNavTitle("运动库");
        mActionBar.setImageNavRightSVG(R.raw.icon_sns_search);

        for (String s : mTabTitle) {
            mCustomTabEntities.add(new TabEntity(s));
        }

        mSportDao = mApplication.getDaoSession().getSportDao();
        long count = mSportDao.count();
        // The timeout is 7 × 24 × 3600 × 1000 = 604,800,000 ms, one week, with 0 passed as the
        // default stored time.
        boolean isExpire = CommonUtility.CalendarUtility.checkTimeout(activity, SHARE_GET_SPORT_DATE, 7 * 24 * 3600 * 1000L, 0L);
        // On this path setFragment runs only from onSuccess, so the tabs appear only after the
        // download succeeds.
        if (count == 0 || isExpire) {
            mApiProcess.executeWithoutShowErrorAndDialog(activity, ServiceManager.createService(activity,
                    IPublicService.class).fetchExercise(), new OnApiCallBackListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    // The whole table is replaced with the server's itemList, so sports the server
                    // no longer lists disappear.
                    mSportDao.deleteAll();
                    mSportDao.insertOrReplaceInTx(CommonUtility.JSONObjectUtility.convertJSONArray2Array(result.optJSONArray("itemList"), Sport.class));
                    // The time is stored only after the rows are saved, so a failed download is
                    // retried on the next visit.
                    CommonUtility.SharedPreferencesUtility.put(activity, SHARE_GET_SPORT_DATE, Long.valueOf(System.currentTimeMillis()));
                    setFragment();
                }
            });
        } else {
            setFragment();
        }
    }

    private void setFragment() {
        List<Fragment> mFragments = new ArrayList<>();
        // Each fragment's EXTRA_TYPE matches the index of its tab title.
        mFragments.add(SportLibraryFragment_.builder().arg("EXTRA_TYPE", 0).build());
        mFragments.add(SportLibraryFragment_.builder().arg("EXTRA_TYPE", 1).build());
        mFragments.add(SportLibraryFragment_.builder().arg("EXTRA_TYPE", 2).build());
        mTabLayout.setTabData(mCustomTabEntities, this, R.id.mLayoutContainer, mFragments);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mIndex = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        TextView titleView;
        // Any exception from getAge, including a null patient, leaves age at 0, which means no
        // recommendation.
        int age = 0;
        try {
            age = mPatient.getAge();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Traced: age 5 adds no badge and keeps mIndex; age 35 badges tab 1 (medium) and selects
        // it; age 65 badges tab 0 (low) and selects it.
        if (age >= 6) {
            if (age >= 60) {
                titleView = mTabLayout.getTitleView(0);
                mIndex = 0;
            } else {
                titleView = mTabLayout.getTitleView(1);
                mIndex = 1;
            }
            Drawable drawable = getResources().getDrawable(R.drawable.icon_recommend_small);
            // The bounds are raw pixels, 45×45, not dp.
            drawable.setBounds(0, 0, 45, 45);
            titleView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.size_dp_2));
            titleView.setCompoundDrawables(null, null, drawable, null);
        }
        mTabLayout.setCurrentTab(mIndex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_nav_right) {
            // Request code 0 must match the @OnActivityResult(0) handler below.
            SportLibrarySearchActivity_.intent(activity).startForResult(0);
        }
    }

    @OnActivityResult(0)
    public void onResult(int resultCode, Intent data) {
        // The search screen's cancel returns 1 and system back returns 0. Any other code is
        // passed to this activity's caller along with data.
        if (resultCode != 1 && resultCode != RESULT_CANCELED) {
            // The chosen sport's Intent, which carries "identity_key", is forwarded unchanged
            // under the content-choose code.
            setResult(PDConstants.IDENTITY_RESULT_CODE_CONTENT_CHOOSE, data);
            finish();
        }
    }
}
