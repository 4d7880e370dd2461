/*
 * Shows recommended sport plans and can save them as local reminders. afterView sets up the tip
 * icon and calls fetchData, which picks the patient or doctor endpoint and turns the
 * "domain.sportsAdviceItems" array into Rmd rows shown one view each. mEffectAddPlan saves those
 * same rows, so it does nothing until a fetch has produced at least one. An EXERCISE-tagged
 * EventTypeRemind closes the screen.
 */
package com.alnedex.pd.patient.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.ISportsService;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.entity.SportRecommend;
import com.alnedex.pd.patient.view.ChooseSportPlanChildItemView_;
import com.alnedex.pd.record.utility.RecordType;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import rx.Observable;

@EActivity
public class ChooseSportPlanActivity extends PDBaseActivity{
	
	/**
	 * These values are only carried in mType and passed on to EditSportPlanActivity.
	 */
	public static final int EXTRA_TYPE_PLAN = 1;
	public static final int EXTRA_TYPE_REMINDER = 0;
	
	@ViewById
	ViewGroup mLayoutContainer;
	
	@ViewById
	TextView mTextTips;
	
	@Extra
	public int mType;
	
	List<Rmd> mRmds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_sport_plan);
	}
	
	@AfterViews
	public void afterView(){
		initActionBar();
		mActionBar.setNavTitle("运动方案");
		
		Drawable drawable = getResources().getDrawable(R.drawable.icon_recommend_small);
		// setCompoundDrawables draws using the drawable's own bounds, so the icon is fixed here at
		// 45 by 45 pixels.
		drawable.setBounds(0, 0, 45, 45);
		mTextTips.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.size_dp_2));
		mTextTips.setCompoundDrawables(drawable, null, null, null);
		
		fetchData();
	}
	
	public void fetchData(){
		Observable<JSONObject> observable;
		// The patient account asks for its own advice. Otherwise the advice for mPatient's user id
		// is requested.
		if (isPatientClient) {
			observable = ServiceManager.createService(activity, ISportsService.class).fetchSportsAdvice();
		} else {
			observable = ServiceManager.createService(activity, ISportsService.class).fetchSportsDoctorAdvice(mPatient.getUserId());
		}
		
		mApiProcess.executeWithoutShowErrorAndDialog(activity, observable, new OnApiCallBackListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject domain) {
				 // The payload sits under "domain". When it is missing, the screen keeps its
				 // current views and mRmds is left unchanged.
				 domain = domain.optJSONObject("domain");
				 if (domain == null) {
					return;
				 }
				 
				 mRmds = SportRecommend.getRmdList(activity, mPatient, CommonUtility.JSONObjectUtility.convertJSONArray2Array(domain.optJSONArray("sportsAdviceItems"), SportRecommend.class));
				 // A null or empty list returns before the container is cleared, so an empty
				 // result leaves the previous layout in place.
				 if (null == mRmds || mRmds.size() <= 0) {
					return;
				 }
				 
				 // Removing old children first keeps a repeated fetch from adding duplicate rows.
				 mLayoutContainer.removeAllViews();
				 // 将数据添加到节点中
				 for (Rmd rmd : mRmds) {
					 mLayoutContainer.addView(ChooseSportPlanChildItemView_.build(activity, rmd));
				 }
			}
		});
	}
	
	@Click
	public void mEffectAddPlan(){
		if (null == mRmds || mRmds.isEmpty()) {
			return;
		}
		// 添加推荐方案到本地数据库
		RmdDao rmdDao = mApplication.getDaoSession().getRmdDao();
		// Writes all rows in one transaction, replacing existing rows that have the same key.
		rmdDao.insertOrReplaceInTx(mRmds);
		// 提示成功,上传并发送运动提醒事件
		CommonUtility.UIUtility.toast(activity, "添加成功");
		Rmd.upload2Server(activity, mPatient);
		// Only the first saved row goes into the event. Its EXERCISE tag matches the check in
		// onEventMainThread.
		EventTypeRemind event = new EventTypeRemind(mRmds.get(0));
		event.setTag(RecordType.EXERCISE.intVal());
		EventBus.getDefault().post(event);
		finish();
	}
	
	@Click
	public void mLinearAdd(){
		EditSportPlanActivity_.intent(activity).mPatient(mPatient).mType(mType).start();
	}
	
	/**
	 * Any EXERCISE-tagged reminder event delivered on the main thread closes this screen. Events
	 * with other tags are ignored.
	 */
	public void onEventMainThread(EventTypeRemind mEventType) {
		if (mEventType.getTag() == RecordType.EXERCISE.intVal()) {
			finish();
		}
	}

}
