/*
 * Base screen for a doctor–patient chat, with a segmented tab bar over a ViewPager whose fragments
 * come from the subclass. initView reads the thread id from the extra ChatThreadEntity into a
 * per-instance field and a static slot that all instances share, then builds the pager and keeps
 * the tab and page selection in step through mIndex. The request methods load the patient profile
 * on the io scheduler and deliver it on the main thread to a newSubscriber. On the doctor side
 * that load also includes the managed goal entity. The subscriber updates mPatient and mPatientId
 * and hands the patient to getPatientProfileResult. Subclasses supply the fragments, the profile
 * observable, the other party's id and the result handler.
 */
package com.alnedex.pd.chat.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.tablayout.SegmentTabLayout;
import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.IChatService;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.chat.event.EventTypeChangePlayback;
import com.alnedex.pd.db.entity.PatientData;
import com.alnedex.pd.db.entity.PatientDataDao;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EActivity
public abstract class BaseDoctorPatientChatActivity extends PDBaseActivity {
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	/**
	 * Injected from the intent extra by AndroidAnnotations. initView reads its thread id, and
	 * requestGroupMembersAndPatientProfile writes the other party's id into it.
	 */
	@Extra
	public ChatThreadEntity mChatThreadEntity;
	/**
	 * Filled only by requestGroupMembersAndPatientProfile, together with mWithId.
	 */
	public List<UserEntity> mGroupMembers;
	public long mWithId;
	/**
	 * Index of the page shown. It defaults to 1, the second label in getTabs, unless the extra
	 * overrides it. Every page or tab selection updates it.
	 */
	@Extra
	public int mIndex = 1;
	/**
	 * Static, so it is shared by every instance. It is set in initView and cleared in onDestroy
	 * of the instance that set it last.
	 */
	protected static String mTempThreadId;
	/**
	 * Records which instance last wrote mTempThreadId, so destroying an older chat screen does not
	 * clear the id set by a newer one.
	 */
	private static BaseDoctorPatientChatActivity sTempThreadIdOwner;
	protected String mThreadId;
	public SegmentTabLayout mTabLayout;
	public ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window when the soft keyboard opens, and keeps the keyboard hidden when the
		// screen starts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_base_doctor_patient_chat);
	}

	/**
	 * 请求刷新PatientProfile的结果
	 */
	public abstract void getPatientProfileResult(Patient patient);

	public abstract Observable<JSONObject> getPatientProfileObservable();

	public void requestPatientProfile() {
		// The subscriber is built from the current mPatientId string. If that string is not
		// numeric, the subscriber's id stays 0.
		getPatientProfileObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new newSubscriber(mPatientId));
	}

	public void requestPatientProfileAndManageGoalEntity(long patientId, String threadId) {
		PatientData.getPatientProfileAndManageGoalEntityObservable(activity, patientId, threadId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new newSubscriber(String.valueOf(patientId)));
	}

	/**
	 * Chains two requests. The thread's member list gives the other party's id, and that id picks
	 * which profile to load. The subscriber is created with the current mPatientId before the
	 * chain runs.
	 */
	public void requestGroupMembersAndPatientProfile(final String threadId) {
		Map<String, Object> groupMembersMap = new HashMap<String, Object>();
		groupMembersMap.put("start", 0);
		groupMembersMap.put("limit", 0);
		final newSubscriber subscriber = new newSubscriber(mPatientId);
		ServiceManager.createService(activity, IChatService.class).getGroupMembers(threadId, groupMembersMap).flatMap(new Func1<JSONObject, Observable<? extends Object>>() {
			@Override
			public Observable<? extends Object> call(JSONObject jsonObject) {
				mGroupMembers = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), UserEntity.class);
				// With a null or empty member list, mWithId keeps its previous value (0 at first),
				// and that value is still used below.
				if (mGroupMembers != null && mGroupMembers.size() > 0) {
					mWithId = getWithIdByList(mGroupMembers);
					mChatThreadEntity.setWithId(mWithId);
				}
				Observable<?> observable;
				// The patient client loads its own profile through the subclass's observable. The
				// doctor client loads the other party's profile together with the goal entity for
				// this thread.
				if (isPatientClient) {
					observable = getPatientProfileObservable();
				} else {
					// This runs inside flatMap, after subscribe was called, so the subscriber's
					// id is updated here as well.
					mPatientId = mWithId + "";
					subscriber.patientId = mWithId;
					observable = PatientData.getPatientProfileAndManageGoalEntityObservable(activity, mWithId, mChatThreadEntity.getThreadId());
				}
				return observable;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	/**
	 * 获取对方的ID
	 */
	public abstract long getWithIdByList(List<UserEntity> memberEntities);

	/**
	 * Receives either a raw profile JSONObject or a PatientData and publishes the result to the
	 * activity's shared patient fields. The id it holds is used only by onError.
	 */
	public class newSubscriber extends Subscriber<Object> {

		private long patientId;
		private PatientDataDao mPatientDataDao;

		public newSubscriber(String patientId) {
			mPatientDataDao = mApplication.getDaoSession().getPatientDataDao();
			try {
				// For example "123" gives 123, while "" throws, which is caught, so the id stays
				// 0.
				this.patientId = Long.parseLong(patientId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable throwable) {
			// On the patient client the existing mPatient is reported again. On the doctor client
			// the screen closes only when no cached PatientData exists for this patient and
			// doctor. With a cached copy, nothing more happens.
			if (isPatientClient) {
				getPatientProfileResult(mPatient);
			} else {
				PatientData patientData = PatientData.getPatientData(activity, patientId, mDoctor.getUserId());
				if (patientData == null) {
					CommonUtility.UIUtility.toast(activity, "获取用户数据失败,请重试");
					activity.finish();
				}
			}
		}

		@Override
		public void onNext(Object o) {
			// A JSONObject holds the profile under "domain". A PatientData also carries the goal
			// entity and is written to the local DAO, replacing any stored row.
			if (o instanceof JSONObject) {
				mPatient = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(((JSONObject) o).optJSONObject("domain"), Patient.class);
				mPatientId = mPatient.getUserIdStrForDoctor();
			} else if (o instanceof PatientData) {
				PatientData patientData = (PatientData) o;
				mPatient = patientData.getPatient();
				mPatientId = mPatient.getUserIdStrForDoctor();
				setManageGoalEntity(patientData.getManageGoalEntity());
				mPatientDataDao.insertOrReplace(patientData);
			}
			getPatientProfileResult(mPatient);
		}
	}

	public abstract List<Fragment> initFragments();

	/**
	 * a tab init view
	 */
	public void initView() {
		if (!CommonUtility.Utility.isNull(mActionBar)) {
			mActionBar.hideBottomLine();
		}
		// The thread id is set before initFragments runs, so both getters already return this
		// thread's id while the fragments are being created.
		mTempThreadId = mChatThreadEntity.getThreadId();
		sTempThreadIdOwner = this;
		mThreadId = mTempThreadId;
		mTabLayout = (SegmentTabLayout) findViewById(R.id.mTabLayout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		List<Fragment> fragments = initFragments();
		// An empty or null fragment list is treated as a subclass error and stops initialisation.
		if (fragments == null || fragments.size() == 0)
			throw new IllegalStateException("子类必须重写initFragments接口...........");

		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		// 设置ViewPager最大缓存的页面个数
		mViewPager.setOffscreenPageLimit(fragments.size());
		mTabLayout.setTabData(getTabs());
		// The page listener and the tab listener mirror each other. Each one stores the index,
		// moves the other widget, and clears that tab's unread badge.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				mIndex = i;
				mTabLayout.setCurrentTab(i);
				hideUnReadCount(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		mTabLayout.setOnTabSelectListener(new BaseChatViewPagerScrollListener());
		setDefaultCurrentItemIndex(mIndex);
	}


	/**
	 * 隐藏未读消息
	 */
	private void hideUnReadCount(int i) {
		mTabLayout.hideMsg(i);
	}

	/**
	 * 设置默认显示的页面
	 */
	public void setDefaultCurrentItemIndex(int index) {
		mViewPager.setCurrentItem(index);
	}

	public class BaseChatViewPagerScrollListener implements OnTabSelectListener {

		@Override
		public void onTabSelect(int i) {
			mIndex = i;
			mViewPager.setCurrentItem(i);
			hideUnReadCount(i);
		}

		@Override
		public void onTabReselect(int i) {

		}
	}

	/**
	 * The labels go to the tab layout by position, while the pages come from initFragments, so tab
	 * i selects page i.
	 */
	public String[] getTabs() {
		return new String[]{"我的档案", "医生对话", "服务情况"};
	}

	/**
	 * Returns the thread id of the most recent instance whose initView ran and which has not yet
	 * been destroyed. Otherwise it returns null.
	 */
	public static String getThreadId() {
		return mTempThreadId;
	}

	public String getThreadIdForChild() {
		return mThreadId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the owning instance clears the shared id.
		if (sTempThreadIdOwner == this) {
			mTempThreadId = null;
			sTempThreadIdOwner = null;
		}
	}


	public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
		mManageGoalEntity = manageGoalEntity;

	}


	/**
	 * A playback mode change refreshes only the headphone icon. Passing null leaves the title text
	 * as it is.
	 */
	public void onEventMainThread(EventTypeChangePlayback eventTypeChangePlayback) {
		if (mActionBar != null) {
			setChatTitle(null);
		}
	}

	public void setChatTitle(String title) {
		if (mActionBar != null) {
			// The "isHeadphonePlayback" preference defaults to false, which means no icon.
			boolean isHeadphonePlayback = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "isHeadphonePlayback", false);
			if (isHeadphonePlayback) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_headphone_playback);
				// setCompoundDrawables draws a drawable only within its bounds, so the bounds are
				// set to the drawable's minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mActionBar.getNavTextCenter().setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.size_dp_2));
				mActionBar.getNavTextCenter().setCompoundDrawables(null, null, drawable, null);
			} else {
				mActionBar.getNavTextCenter().setCompoundDrawables(null, null, null, null);
			}
			// A null or empty title keeps the current title text.
			if (!TextUtils.isEmpty(title)) {
				mActionBar.setNavTitle(title);
			}
		}
	}
}
