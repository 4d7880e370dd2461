/*
 * Provides a two-tab notification screen, with page 0 for notices and page 1 for private letters;
 * subclasses supply the fragments through initFragments. After onCreate has set the layout,
 * initView wires the radio buttons, the underline indicator and the ViewPager so that tapping,
 * checking and swiping stay in step through mCurrentIndex. The right navigation button toggles a
 * NotificationView, and its clean or mark choice sends a server request for whichever tab is
 * current. onSuccess matches each reply by its request tag and posts EventBus events so the
 * fragments can refresh. A shared-preference flag drives the "new private letter" badge.
 */
package com.alnedex.pd.notices.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.TabRadioGroup;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.viewpager.UnderlinePageIndicator;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.notices.event.EventNotificationRead;
import com.alnedex.pd.notices.event.EventPrivateMessageRead;
import com.alnedex.pd.notices.event.EventTypeClearNotification;
import com.alnedex.pd.notices.event.EventUpdateNewNotice;
import com.alnedex.pd.patient.view.NotificationView;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public abstract class BaseNotificationActivity extends PDBaseActivity implements View.OnClickListener, NotificationView.OnNotificationSelectedListener {

    private NotificationView		mNotificationView;
    private TabRadioGroup			mRadioGroup;
    private UnderlinePageIndicator	mIndicator;
    private ViewPager				mViewPager;
    private RadioButton 			mRadioMyNotification;
    private RadioButton 			mRadioPrivateLetter;
    private EffectColorButton		mEffectBtnNewPrivateLetter;
    public static final int			ROLE_DOCTOR = 1;
    public static final int			ROLE_PATIENT = 2;
    public static final int			PLATFORM_ANDROID = 2;
    public static final int			CURRENT_POSITION_ZERO = 0;
    public static final int			CURRENT_POSITION_ONE = 1;
    /**
     * Holds the current page index, 0 or 1. Both the radio group and the pager update it, and
     * onNotificationSelected reads it to pick the endpoint.
     */
    private int						mCurrentIndex = 0;
    public static final int 		ACTION_CLEAN = 1;
    public static final int 		ACTION_MARK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_base_notification);
    }

    /**
     * Uses views from the layout set in onCreate. The fragment order must match the radio tags and
     * the position constants: notices first, then private letters.
     */
    public void initView() {
	initActionBar();
	mActionBar.setNavTitle("我的通知");
	mActionBar.setTextNavRight("设置");
	mRadioGroup = (TabRadioGroup) findViewById(R.id.radioGroup_menu);
	mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
	mViewPager = (ViewPager) findViewById(R.id.viewpager);
	mRadioMyNotification = (RadioButton) findViewById(R.id.radio_my_notification);
	mRadioMyNotification.setChecked(true);
	mRadioPrivateLetter = (RadioButton) findViewById(R.id.radio_private_letter);
	mNotificationView = (NotificationView) findViewById(R.id.view_notification);

	mRadioMyNotification.setOnClickListener(this);
	mRadioPrivateLetter.setOnClickListener(this);
	mNotificationView.setNotificationSelectedListener(this);

	mEffectBtnNewPrivateLetter = (EffectColorButton) findViewById(R.id.effectBtn_new_private_letter);
	// The badge shows only when the stored flag equals 1; a missing key reads as 0 and hides it.
	if (CommonUtility.SharedPreferencesUtility.getInt(activity, "PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG", 0) == 1) {
	    mEffectBtnNewPrivateLetter.setVisibility(View.VISIBLE);
	} else {
	    mEffectBtnNewPrivateLetter.setVisibility(View.GONE);
	}

	List<Fragment> list = initFragments();

	FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), list);
	mViewPager.setAdapter(adapter);
	// Setting the offscreen limit to the list size keeps every page alive, so switching tabs does
	// not rebuild the fragments.
	mViewPager.setOffscreenPageLimit(list.size());

	mRadioGroup.setOnCheckedChangeListener(new TabRadioGroup.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(TabRadioGroup group, int checkedId) {
		// Each radio button's tag must hold its page index as text; a non-numeric tag makes
		// parseInt throw.
		int current = Integer.parseInt(findViewById(checkedId).getTag().toString());
		mCurrentIndex = current;
		mViewPager.setCurrentItem(current);

	    }
	});

	mIndicator.setViewPager(mViewPager);
	mIndicator.setFades(false);

	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    }

	    @Override
	    public void onPageSelected(int position) {
		mIndicator.setCurrentItem(position);
		mCurrentIndex = position;
		switch (position) {
		case CURRENT_POSITION_ZERO:
		    // Swiping does not go through the radio buttons, so both are set here to mirror the
		    // page.
		    mRadioMyNotification.setChecked(true);
		    mRadioPrivateLetter.setChecked(false);
		    break;
		case CURRENT_POSITION_ONE:
		    // Opening the private-letter page counts as seeing the new letters. It hides the
		    // badge, resets the flag to 0 and posts EventUpdateNewNotice so other listeners can
		    // refresh their indicators.
		    mEffectBtnNewPrivateLetter.setVisibility(View.GONE);
		    CommonUtility.SharedPreferencesUtility.put(activity, "PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG", 0);
		    EventBus.getDefault().post(new EventUpdateNewNotice());
		    mRadioPrivateLetter.setChecked(true);
		    mRadioMyNotification.setChecked(false);
		    break;
		}
	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {
	    }
	});

    }

    abstract public List<Fragment> initFragments();

    @Override
    public void onClick(View v) {
	super.onClick(v);
	// Action codes 225, 226 and 227 map to the three buttons. Any other clicked view is reported
	// with whatever default code ActionInfo holds.
	ActionInfo action = new ActionInfo("10059", "1001");
	if (v.getId() == R.id.radio_my_notification) {
	    action.action_code = 225;
	    mViewPager.setCurrentItem(0);
	} else if (v.getId() == R.id.radio_private_letter) {
	    action.action_code = 226;
	    mViewPager.setCurrentItem(1);
	} else if (v.getId() == R.id.ll_nav_right) {
	    action.action_code = 227;
	    if(mNotificationView.isShown()) {
		mNotificationView.dismiss();
	    } else {
		mNotificationView.show();
	    }
	}
	// Clicks are reported only in the patient client, but the paging and toggling above run in
	// both clients.
	if (isPatientClient) {
	    PDApplication.mReport.saveOnClick(activity, action);
	}
    }

    @Override
    public void onNotificationSelected(int actionType) {
	if (ACTION_CLEAN == actionType) {
	    // The clean action uses the notice endpoint on page 0 and the business-notice endpoint on
	    // any other index.
	    if (mCurrentIndex == 0) {
		mRequestInterceptor.request(activity, "/weitang/notices/users/delete_notice", NetUtility.getJSONPutMap(), activity, R.id.request_2);
	    } else {
		mRequestInterceptor.request(activity, "/weitang/users/clear_business_notice", NetUtility.getJSONDeleteMap(), activity, R.id.request_3);
	    }
	} else if (ACTION_MARK == actionType) {
	    if(mCurrentIndex == 0){
		putNoticesAllIsRead();
	    } else {
		putPrivateMessageAllIsRead();
	    }
	}
    }

    private void putNoticesAllIsRead() {
	HashMap<String, Object> params = NetUtility.getJSONPutMap();
	// Patient clients send role 2 and all others role 1, together with platform 2 for Android.
	if (isPatientClient) {
	    params.put("role", ROLE_PATIENT);
	} else {
	    params.put("role", ROLE_DOCTOR);
	}
	params.put("platform", PLATFORM_ANDROID);
	mRequestInterceptor.request(activity, "/weitang/notices/users/mark_all_is_read", params, this, R.id.request_4);
    }
    private void putPrivateMessageAllIsRead() {
	mRequestInterceptor.request(activity, "/weitang/users/mark_all_notice_is_read", NetUtility.getJSONPutMap(), this, R.id.request_5);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
	super.onSuccess(event);
	int tag = event.getTag();
	// The request tags tell the replies apart: 2 and 3 are clears, 4 and 5 are mark-as-read. Each
	// case shows a toast and posts an event.
	if (tag == R.id.request_2) {
	    CommonUtility.UIUtility.toast(activity, "通知已清空");
	    // The value passed to EventTypeClearNotification matches the page index that was cleared.
	    EventBus.getDefault().post(new EventTypeClearNotification(0));
	} else if (tag == R.id.request_3) {
	    CommonUtility.UIUtility.toast(activity, "私信已清空");
	    // Only clearing private letters also hides the badge and resets its stored flag.
	    mEffectBtnNewPrivateLetter.setVisibility(View.GONE);
	    EventBus.getDefault().post(new EventTypeClearNotification(1));
	    CommonUtility.SharedPreferencesUtility.put(activity, "PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG", 0);
	} else if (tag == R.id.request_4) {
	    CommonUtility.UIUtility.toast(activity, "通知已标记为已读");
	    EventBus.getDefault().post(new EventNotificationRead());
	} else if (tag == R.id.request_5) {
	    CommonUtility.UIUtility.toast(activity, "私信已标记为已读");
	    EventBus.getDefault().post(new EventPrivateMessageRead());
	}

    }

}
