/*
 * Shows the onboarding pager of four images with a circle page indicator, plus buttons that open
 * the login, registration and forgot-password screens. The screen closes itself when an
 * EventTypeAccessClose is delivered, which NoviceGuidActivity posts when the first-login guide
 * ends.
 */
package com.mirevio.byb.physician.access;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.event.EventTypeAccessClose;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.adapter.ViewPagerAdapter;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: GuideViewActivity.java
 * @Description: 引导页面
 */
@EActivity(R.layout.activity_guide_view)
public class GuideViewActivity extends WBaseActivity {
    /**
     * Page order follows this array; adding a drawable here adds a page with no other change.
     */
    private static final int[] mPics = new int[]{R.drawable.icon_index_01,
            R.drawable.icon_index_02, R.drawable.icon_index_03,
            R.drawable.icon_index_04};


    @ViewById(R.id.effectBtn_login)
    public EffectColorButton mEffectBtnLogin;
    @ViewById(R.id.effectBtn_register)
    public EffectColorButton mEffectBtnRegister;
    @ViewById(R.id.btn_forgot_pwd)
    public Button mBtnForgetPwd;
    @ViewById(R.id.viewpager)
    public ViewPager mViewPager;
    @ViewById(R.id.indicator)
    public CirclePageIndicator mIndicator;

    private ViewPagerAdapter mViewPagerAdapter;
    private List<View> mViews;

    @AfterViews
    public void initData() {
        // One ImageView is built per entry in mPics, so the adapter and indicator each see four
        // pages.
        mViews = new ArrayList<>();
        ImageView mImageView;
        int len = mPics.length;
        for (int i = 0; i < len; i++) {
            mImageView = new ImageView(activity);
            mImageView.setImageResource(mPics[i]);
            mViews.add(mImageView);
        }
        mViewPagerAdapter = new ViewPagerAdapter(mViews);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The indicator is attached after the adapter is set, so it has a page count to draw dots
        // for.
        mIndicator.setViewPager(mViewPager);
    }

    @Click({R.id.effectBtn_login, R.id.effectBtn_register, R.id.btn_forgot_pwd})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.effectBtn_login:
                // The guide stays open under the started screens; it closes only when the close
                // event arrives.
                LoginActivity_.intent(activity).start();
                break;
            case R.id.effectBtn_register:
                RegisterActivity_.intent(activity).start();
                break;
            case R.id.btn_forgot_pwd:
               ForgetPwdActivity_.intent(activity).start();
                break;
        }
    }

    /**
     * EventBus handler by method name; finishing here removes the guide from the back stack once
     * access is complete.
     */
    public void onEvent(EventTypeAccessClose event) {
        finish();
    }
}
