/*
 * Fills a patient-profile screen with the patient's basic details, diabetes summary, monitoring
 * plan, glucose targets, last-seven-day glucose statistics, latest blood pressure and HbA1c, and
 * drug and sport reminders. Data comes from local greenDAO tables (monitoring plans and records)
 * and from network requests whose results come back to onSuccess. onCreate obtains the DAOs and
 * utilities, and initViews binds every view, so both must run before any setter. setPatientProfile
 * then stores mPatient, which the plan requests, the plan loading and the click handlers read
 * later. The glucose colouring and the item rows rely on the inherited mManageGoalEntity, which
 * initMangeTarget loads.
 */
package com.alnedex.pd.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility.CalendarUtility;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.SharedPreferencesUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.TimeTableActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.bloodsugar.views.ItemChartBloodSugarValueView;
import com.alnedex.pd.chat.view.DrugPlanView;
import com.alnedex.pd.chat.view.PatientProfileFiledView;
import com.alnedex.pd.chat.view.SportPlanView;
import com.alnedex.pd.db.entity.Monitor;
import com.alnedex.pd.db.entity.MonitorDao;
import com.alnedex.pd.db.entity.MonitorDao.Properties;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.fragment.PDLazyFragment;
import com.alnedex.pd.patient.activity.MyDiabetesActivity_;
import com.alnedex.pd.patient.event.EventTypeUpdateManageGoal;
import com.alnedex.pd.patient.event.EventTypeUpdateMonitoringPlan;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.content.check.HBAContent;
import com.alnedex.pd.record.content.pressure.BloodPressureContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.utility.RecordUtility;
import com.alnedex.pd.record.utility.RecordUtility_;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.pd.record.utility.WAlarmUtility_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.DictionaryUtility;
import com.alnedex.pd.utility.DictionaryUtility_;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click listeners for the sections and the rows are all this fragment. Layout fields are filled
 * once by initViews, and the display setters write into them.
 */
public class BasePatientProfileFragment extends PDLazyFragment {
	/** 用户资料*/
	public EditText mTextUsername;
	/**
	 * Shown and clickable only on the non-patient client; initViews leaves its visibility
	 * unchanged for patients.
	 */
	public View mEffectBtnModifyName;
	private ImageLoaderView mImageLoaderAvatar;
	private TextView mTextUserSimpleProfile;
	private TextView mTextDiabetesSimpleProfile;
	private TextView mTextBeforeMealTarget;
	public ImageView mBloodSugarArrow;
    /** 检验摘要*/
	private TextView mTextHba;
	private TextView mTextBp;
	private TextView mTextHeightWeight;
    private TextView mTextCheckPictureCount;
	/** 最近一周血糖*/
	private TextView mTextHighNum;
	private TextView mTextNormalNum;
	private TextView mTextLowNum;
	private TextView mTextRateHigh;
	private TextView mTextRateNormal;
	private TextView mTextRateLow;
    /** 血糖监测项容器*/
    private ViewGroup mEffectLayoutBloodSugarItemContainer;
    /**
     * Hidden together with the item container when the week has no counted readings.
     */
    private View mLayoutBloodSugarSection;

	/**
	 * Shows the monitoring plan name, or "未设定" when no plan is found locally or remotely.
	 */
	private TextView mTextMonitor;
    private View mEffectLayoutUserInfo;
	private View mEffectLayoutBloodGoalView;
	private View mEffectDrugView;
	private View mEffectLayoutSportView;
	private View mEffectLayoutMonitoringPlanView;
    /** 血糖图*/
	private View mEffectLayoutBloodSugarChartMainView;
	private View mEffectLayoutHWView;
	private View mEffectLayoutBPView;
	private View mEffectLayoutHBAView;
	/**检测图片*/
	private View mEffectLayoutCheck;

    /**
     * Supplies the drug and sport reminder lists that initPlanByDB reads on a background thread.
     */
    protected WAlarmUtility mWAlarmUtility;
    /**
     * Written on the worker thread in initPlanByDB and read on the Handler's thread when the
     * posted task runs.
     */
    protected List<Rmd> mDrugPlans;
    protected List<Rmd> mSportPlans;
    protected RecordUtility mRecordUtility;

	/**相关组件*/
	public LinearLayout mLayoutDrugContainer;
	public LinearLayout mLayoutSportContainer;
	/**
	 * Local cache of monitoring plans, replaced in full by updateMonitorData and queried by plan
	 * id.
	 */
	private MonitorDao mMonitorDao;

    public View mViewHealthAnalysis;

	/** 血糖图表相关*/
    public PatientProfileFiledView mFiledMeal;
    public PatientProfileFiledView mFiledCheck;
    public PatientProfileFiledView mFiledHba;

    /**
     * Queried per day by getBloodSugarData for blood-glucose records.
     */
    protected RcdDao mRcdDao;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * initPlanByDB's posted view work runs there.
	 */
	protected Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The DAOs and utilities are fetched here so they exist before initViews or any data
		// method runs.
		super.onCreate(savedInstanceState);
		mMonitorDao = mApplication.getDaoSession().getMonitorDao();
        mRcdDao = mApplication.getDaoSession().getRcdDao();
        mRecordUtility = RecordUtility_.getInstance_(activity);
        mWAlarmUtility = WAlarmUtility_.getInstance_(activity);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_patient_file;
	}

	@Override
	public void onFirstUserVisible() {
		// The monitoring-plan cache check runs once per fragment, on the first time it becomes
		// visible, not on every return.
		updateMonitorData();
	}

	@Override
	public void onUserVisible() {
	}

	@Override
	public void initViews(View view) {
		mImageLoaderAvatar = (ImageLoaderView) view.findViewById(R.id.imageLoader_user_avatar);
		mTextUsername = (EditText) view.findViewById(R.id.text_username);
		mEffectBtnModifyName = view.findViewById(R.id.effectBtn_modifyName);
		mTextUserSimpleProfile = (TextView) view.findViewById(R.id.text_user_simple_profile);
        mTextDiabetesSimpleProfile = (TextView) view.findViewById(R.id.text_diabetes_simple_profile);
		mTextBeforeMealTarget  = (TextView) view.findViewById(R.id.text_before_meal_target);
		mTextHighNum = (TextView) view.findViewById(R.id.mTextHighNum);
		mTextNormalNum = (TextView) view.findViewById(R.id.mTextNormalNum);
		mTextLowNum = (TextView) view.findViewById(R.id.mTextLowNum);
        mTextRateHigh = (TextView) view.findViewById(R.id.mTextRateHigh);
        mTextRateNormal = (TextView) view.findViewById(R.id.mTextRateNormal);
        mTextRateLow = (TextView) view.findViewById(R.id.mTextRateLow);

        mTextCheckPictureCount = (TextView) view.findViewById(R.id.text_check_picture_count);
		mTextHeightWeight = (TextView) view.findViewById(R.id.text_hw);
		mTextHba = (TextView) view.findViewById(R.id.text_hba);
		mTextBp = (TextView) view.findViewById(R.id.text_bp);

        mEffectLayoutBloodSugarItemContainer = (ViewGroup) view.findViewById(R.id.effectLayout_blood_sugar_item_container);
        mLayoutBloodSugarSection = view.findViewById(R.id.ll_blood_sugar_section);
        mTextMonitor = (TextView) view.findViewById(R.id.text_monitor);
		mBloodSugarArrow = (ImageView) view.findViewById(R.id.image_arrow2);
		mLayoutDrugContainer = (LinearLayout) view.findViewById(R.id.mLayoutDrugContainer);
		mLayoutSportContainer = (LinearLayout) view.findViewById(R.id.mLayoutSportContainer);

		mFiledMeal = (PatientProfileFiledView) view.findViewById(R.id.filedBloodSugarChart);
        mFiledCheck = (PatientProfileFiledView) view.findViewById(R.id.filedCheck);
        mFiledHba = (PatientProfileFiledView) view.findViewById(R.id.filedHba);

        mEffectLayoutCheck = view.findViewById(R.id.effectLayoutCheck);
        mEffectLayoutUserInfo = view.findViewById(R.id.effectLayout_user_info);

		mEffectLayoutCheck.setOnClickListener(this);
        mEffectLayoutUserInfo.setOnClickListener(this);
        view.findViewById(R.id.view_time_table).setOnClickListener(this);

        mViewHealthAnalysis = view.findViewById(R.id.view_health_analysis);
		// The two client roles differ here: patients get the green arrow and no health-analysis
		// entry, while the other role gets the rename button and the health-analysis entry.
		if (isPatientClient) {
			mBloodSugarArrow.setImageResource(R.drawable.icon_arrow_green_right);
            mViewHealthAnalysis.setVisibility(View.GONE);
		} else {
            mEffectBtnModifyName.setVisibility(View.VISIBLE);
            mEffectBtnModifyName.setOnClickListener(this);

		    mBloodSugarArrow.setImageResource(R.drawable.icon_arrow_blue_right);
            mViewHealthAnalysis.setVisibility(View.VISIBLE);
        }

		mEffectLayoutBloodSugarChartMainView = view.findViewById(R.id.effectLayout_blood_sugar_chart_main);
		mEffectLayoutHWView = view.findViewById(R.id.effectLayoutHW);
		mEffectLayoutBPView = view.findViewById(R.id.effectLayoutBP);
		mEffectLayoutHBAView = view.findViewById(R.id.effectLayoutHba);

		mEffectLayoutMonitoringPlanView = view.findViewById(R.id.effectLayout_monitoring_plan);
		mEffectLayoutBloodGoalView = view.findViewById(R.id.effectLayout_blood_goal);
        mEffectDrugView = view.findViewById(R.id.effectLayout_drug);
        mEffectLayoutSportView = view.findViewById(R.id.effectLayout_sport);

        mEffectLayoutBloodSugarChartMainView.setOnClickListener(this);
		mEffectLayoutHWView.setOnClickListener(this);
		mEffectLayoutBPView.setOnClickListener(this);
		mEffectLayoutHBAView.setOnClickListener(this);

		mEffectLayoutMonitoringPlanView.setOnClickListener(this);
		mEffectLayoutBloodGoalView.setOnClickListener(this);
        mEffectDrugView.setOnClickListener(this);
        mEffectLayoutSportView.setOnClickListener(this);
        mViewHealthAnalysis.setOnClickListener(this);
	}

	/**
	 * Plan ids above 100 are loaded from the server, and the reply is handled in onSuccess under
	 * request_1. Lower ids are looked up in the local Monitor table and displayed immediately,
	 * using getName rather than getMonitorPlanName.
	 */
	public void setPatientProfile(Patient patient) {
		updateUserInfo(patient);
		// updateUserInfo has just set mPatient to the argument, so mPatient and patient refer to
		// the same object here.
		if (mPatient.getMonitorPlanId() > 100) {
			HashMap<String, Object> params = NetUtility.getJSONGetMap();
			NetUtility.addReportUrl(params, "/public/patients/{patientUserId}/monitor_plan/{id}");
			mRequestInterceptor.request(activity, String.format("/weitang/public/patients/%s/monitor_plan/%s", mPatient.getUserId(), mPatient.getMonitorPlanId()), params, this, R.id.request_1, false);
		} else {
			Monitor monitor = mMonitorDao.queryBuilder().where(Properties.Id.eq(patient.getMonitorPlanId())).unique();
			mTextMonitor.setText(Utility.isNull(monitor) ? "未设定" : monitor.getName());
		}
	}

	protected void updateUserInfo(Patient patient) {
		// Storing the patient here is what the plan requests, the click handlers and initPlanByDB
		// read afterwards.
		mPatient = patient;
		mImageLoaderAvatar.loadImage(patient.avatar, patient.getDefaultAvatar());
        if (isPatientClient) {
            mTextUsername.setText(patient.name);
        } else {
            mTextUsername.setText(patient.getAliasForPatient());
        }

		StringBuilder simpleBuilder = new StringBuilder();
		if (!Utility.isNull(patient.getGender())) {
			simpleBuilder.append(patient.getGender()).append("，");
		}

		// Age text uses days since birth. Under 30 days shows "未满月", 30–364 days shows whole
		// 30-day months (95 days gives "3个月"), and older patients show years only when getAge is
		// positive.
		long bornDay = CalendarUtility.getBornDay(patient.getBirthdayByLong());
		if (bornDay < 30) {
			simpleBuilder.append("未满月").append("，");
		} else if (bornDay >= 30 && bornDay < 365) {
			simpleBuilder.append(bornDay / 30).append("个月").append("，");
		} else if (patient.getAge() > 0) {
			simpleBuilder.append(patient.getAge()).append("岁").append("，");
		}

		if (!Utility.isNull(patient.getAddress())) {
			simpleBuilder.append(patient.getAddress());
		}

		// Each part is followed by "，", so with no address the last separator would dangle. For
		// example, "男，" plus "3岁，" with an empty address becomes "男，3岁".
		if (simpleBuilder.toString().endsWith("，")) {
			simpleBuilder.deleteCharAt(simpleBuilder.length() - 1);
		}

		mTextUserSimpleProfile.setText(simpleBuilder.toString());

        StringBuilder diabetesBuilder = new StringBuilder();
        String diabetesType = patient.getDiabetesType(activity);

        if (!TextUtils.isEmpty(diabetesType)) {
            diabetesBuilder.append(diabetesType).append("，");
        }

        // The diabetes age is added only inside this branch. A trailing "，" is trimmed
        // afterwards in either case.
        if (patient.isDiagnoseByDiabetesType()) {
            if (patient.getDiabetesDateByLong() != 0) {
                diabetesBuilder.append("糖龄");
                diabetesBuilder.append(CalendarUtility.getDiabetesDay(patient.getDiabetesDateByLong()));
            }
        }
        if (diabetesBuilder.toString().endsWith("，")) {
            diabetesBuilder.deleteCharAt(diabetesBuilder.length() - 1);
        }
        // Always made visible, even when the built text is empty.
        mTextDiabetesSimpleProfile.setVisibility(View.VISIBLE);
        mTextDiabetesSimpleProfile.setText(diabetesBuilder.toString());
	}

    public void setHW(float mHeight, float mWeight){
        // Nothing is written unless both values are positive, so the previous text stays. For
        // weight 60 and height 170 the text starts "60.0kg 170.0cm", followed by the BMI to one
        // decimal and its label on a new line.
        if (mHeight > 0 && mWeight > 0) {
            float mBmi = Patient.getBMINumber(mHeight, mWeight);
            mTextHeightWeight.setText(mWeight + "kg " + mHeight + "cm\n" + "BMI " + String.format("%.1f", mBmi) + " " + Patient.getBMIStr(mBmi));
        }
    }

    public void setHba(float mHba){
        mTextHba.setText(mHba + "%");
    }

    public void setBp(int mHBp, int mLBp){
        mTextBp.setText(mHBp + "/" + mLBp + "mmHg");
    }

    /**
     * 设置最近一周血糖数量
     */
    public void setOneWeekBloodSugar(List<SectionRow> mDataSource, int mBloodSugarValueHighNum, int mBloodSugarValueNormalNum, int mBloodSugarValueLowNum){
        // A zero count shows "- -" instead of "0次", and non-zero counts get a small "次" suffix
        // through HTML.
        mTextHighNum.setText(Html.fromHtml(mBloodSugarValueHighNum == 0 ? "- -" : mBloodSugarValueHighNum + "<small>次</small>"));
        mTextNormalNum.setText(Html.fromHtml(mBloodSugarValueNormalNum == 0 ? "- -" : mBloodSugarValueNormalNum + "<small>次</small>"));
        mTextLowNum.setText(Html.fromHtml(mBloodSugarValueLowNum == 0 ? "- -" : mBloodSugarValueLowNum + "<small>次</small>"));

        // The total is the sum of the three counted categories only, so readings that matched no
        // category in getBloodSugarData are excluded.
        int mBloodSugarValueTotalNum = mBloodSugarValueHighNum + mBloodSugarValueNormalNum + mBloodSugarValueLowNum;

        // With no counted readings both blood-sugar areas are hidden, and the percentage texts
        // keep whatever they showed before.
        if(mBloodSugarValueTotalNum == 0){
            mEffectLayoutBloodSugarItemContainer.setVisibility(View.GONE);
            mLayoutBloodSugarSection.setVisibility(View.GONE);
        } else{
            mEffectLayoutBloodSugarItemContainer.setVisibility(View.VISIBLE);
            mLayoutBloodSugarSection.setVisibility(View.VISIBLE);

            String rateHigh = "0";
            String rateNormal = "0";
            String rateLow = "0";

            if (mBloodSugarValueTotalNum > 0) {
                // Each rate is rounded separately with no decimals, so the three may not add to
                // 100. Counts 1, 1 and 1 give "33", "33" and "33".
                rateHigh = (String.format("%.0f", (mBloodSugarValueHighNum * 1.0f / mBloodSugarValueTotalNum) * 100));
                rateNormal = (String.format("%.0f", (mBloodSugarValueNormalNum * 1.0f / mBloodSugarValueTotalNum) * 100));
                rateLow = (String.format("%.0f", (mBloodSugarValueLowNum * 1.0f / mBloodSugarValueTotalNum) * 100));
            }

            mTextRateHigh.setText(Html.fromHtml(new StringBuilder(rateHigh).append("%").toString()));
            mTextRateNormal.setText(Html.fromHtml(new StringBuilder(rateNormal).append("%").toString()));
            mTextRateLow.setText(Html.fromHtml(new StringBuilder(rateLow).append("%").toString()));

            // Rows are rebuilt from scratch on every call, so repeated calls do not stack
            // duplicates.
            mEffectLayoutBloodSugarItemContainer.removeAllViews();
            for (SectionRow sectionRow : mDataSource) {
                ItemChartBloodSugarValueView mItemChartBloodSugarValueView = new ItemChartBloodSugarValueView(activity);
                // The goal entity is passed on only when loaded, and the row view handles its
                // absence itself.
                if(mManageGoalEntity != null){
                    mItemChartBloodSugarValueView.setManageGoalEntity(mManageGoalEntity);
                }
                mItemChartBloodSugarValueView.setSectionRow(sectionRow);
                mItemChartBloodSugarValueView.setBloodSugarClickListener(this);
                mEffectLayoutBloodSugarItemContainer.addView(mItemChartBloodSugarValueView);
            }
        }

    }

    @Override
	public void onSuccess(EventTypeRequest eventTypeRequest) {
		super.onSuccess(eventTypeRequest);
		// Only the monitoring-plan request tagged request_1 is handled here. Its plan comes from
		// the "domain" object of the response, and a missing one shows "未设定".
		if (eventTypeRequest.getTag() == R.id.request_1) {
			Monitor monitor = JSONObjectUtility.convertJSONObject2Obj(eventTypeRequest.getData().optJSONObject("domain"), Monitor.class);
			mTextMonitor.setText(Utility.isNull(monitor) ? "未设定" : monitor.getMonitorPlanName());
		}
	}

	/**
	 * Unlike setPatientProfile, this always asks the server for the plan, whatever the plan id,
	 * and the display updates when onSuccess receives request_1.
	 */
	public void onEvent(EventTypeUpdateMonitoringPlan eventType) {
		mPatient = eventType.mPatient;
		//获取监测计划
		HashMap<String, Object> params = NetUtility.getJSONGetMap();
		NetUtility.addReportUrl(params, "/public/patients/{patientUserId}/monitor_plan/{id}");
		mRequestInterceptor.request(activity, String.format("/weitang/public/patients/%s/monitor_plan/%s", mPatient.getUserId(), mPatient.getMonitorPlanId()), params, this, R.id.request_1, false);

	}

    public void setCheckPictureCount(int mCount){
        mTextCheckPictureCount.setText(mCount + "张");
    }

	/**
	 * <li>功能描述：设置血糖目标
	 */
	public void setManageTarget(String mFBGLow, String mFBGHigh, String mNFBGHigh){
		// Both values are parsed with Float.parseFloat, so a non-numeric string throws
		// NumberFormatException. A value of "4" is shown as "4.0" because each bound is formatted
		// to one decimal. The after-meal line reuses mFBGLow as its lower bound.
		mTextBeforeMealTarget .setText(new StringBuilder("餐前 ").append(String.format("%.1f",Float.parseFloat(mFBGLow))).append("-").append(String.format("%.1f",Float.parseFloat(mFBGHigh))).append(" mmol/L").append("\n")
				.append("餐后 ").append(String.format("%.1f",Float.parseFloat(mFBGLow))).append("-").append(String.format("%.1f",Float.parseFloat(mNFBGHigh))).append(" mmol/L"));
	}

	@Override
	public void onClick(View v) {
		// Every click goes to the parent handler first, and this method then handles only the
		// user-info and timetable ids.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.effectLayout_user_info) {
			MyDiabetesActivity_.intent(activity).mPatient(mPatient).start();
			if(isPatientClient){
				// The usage report is recorded only on the patient client; the navigation itself
				// happens for both roles.
				PDApplication.mReport.saveOnClick(activity, new ActionInfo("10041", "1001", 271));
			}
		} else if (id == R.id.view_time_table) {
			Intent intent = new Intent(getActivity(), TimeTableActivity.class);
			// The timetable screen receives the patient under the extra key "mPatient".
			intent.putExtra("mPatient", mPatient);
			startActivity(intent);
			if(isPatientClient){
				PDApplication.mReport.saveOnClick(activity, new ActionInfo("10041", "1000", 521));
			}
		}
	}

    /**
     * Delegates with type 0, so names are joined with the Chinese comma.
     */
    public String getMuloteValue(Context context, String dictionaryTypeCode, String itemCodes){
        return getMuloteValue(context, dictionaryTypeCode, itemCodes, 0);
    }

    /**
     * @param mType 0 用中文逗号分隔，其他值用/分隔
     */
    public String getMuloteValue(Context context, String dictionaryTypeCode, String itemCodes, int mType){
        // Empty or null input returns "" without touching the dictionary.
        if(TextUtils.isEmpty(itemCodes)){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        DictionaryUtility dictionaryUtility = DictionaryUtility_.getInstance_(context);
        try{
            // Codes are separated by "|", and each must be an integer id. For example, "1|3"
            // yields the names of ids 1 and 3 joined as "A，B", or "A/B" when mType is non-zero.
            String itemCodeArray[] = itemCodes.split("\\|");
            for (int i = 0; i < itemCodeArray.length; i++) {
                if(mType != 0){
                    sb.append(dictionaryUtility.stringFromId(dictionaryTypeCode, Integer.parseInt(itemCodeArray[i]))).append("/");
                } else{
                    sb.append(dictionaryUtility.stringFromId(dictionaryTypeCode, Integer.parseInt(itemCodeArray[i]))).append("，");
                }
            }
            // If a code fails to parse, the loop stops and the partial text is returned with its
            // trailing separator.
            if(sb.length() > 0){
                // Removes the single separator character appended after the last name.
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

	public void initMangeTarget() {
		// Also stores the entity in the shared field that getBloodSugarData and
		// setOneWeekBloodSugar read. When it is null, the target text is left unchanged.
		mManageGoalEntity = mManageGoalUtility.getManageGoalEntity();
		if (!Utility.isNull(mManageGoalEntity)) {
			// Each value is turned into text by string concatenation because setManageTarget
			// parses strings back to floats.
			String fbgLow = mManageGoalEntity.getGlucopeniaLow() + "";
			String fbgHigh = mManageGoalEntity.getFBGHigh() + "";
			String nfbgHigh = mManageGoalEntity.getNFBGHigh() + "";
			setManageTarget(fbgLow, fbgHigh, nfbgHigh);
		}
	}

	public void onEventMainThread(EventTypeUpdateManageGoal event) {
		// Reloads and redisplays the targets whenever a goal-update event arrives.
		initMangeTarget();
	}

	/**
	 * <li>功能描述：调用接口更新本地库中的监测方案数据
	 */
	private void updateMonitorData() {
		// The last successful sync time is stored under "SHARE_GET_MONITOR_DATE", and 0 means it
		// was never synced.
		long lastSyncTime = SharedPreferencesUtility.getSharedPreferences(activity).getLong("SHARE_GET_MONITOR_DATE", 0);
		// Whole days are truncated, so a sync 8.5 days ago gives 8 and triggers a refresh, while
		// 7.9 days gives 7 and does not.
		int lastDay = (int) ((System.currentTimeMillis() - lastSyncTime) / 1000 / 60 / 60 / 24);
		long cacheCount = mMonitorDao.queryBuilder().count();
		// A refresh happens when the cache is stale, never synced or empty, and only if the
		// network check passes. Otherwise the cached table is used as is.
		if ((lastDay > 7 || lastSyncTime == 0 || cacheCount == 0) && mNetManager.checkNetwork()) {
			mRequestInterceptor.requestByHandler("/weitang/public/patients/fetch_monitor_plan_list", NetUtility.getJSONGetMap(), new RequestHandler(activity, new HandlerCallback() {
				@Override
				public void onSuccess(Object object) {
					JSONObject message = (JSONObject) object;
					boolean isEmpty = Utility.isNull(message);
					try {
						if (!isEmpty) {
							JSONArray items = message.optJSONArray("itemList");
							List<Monitor> monitors = JSONObjectUtility.convertJSONArray2Array(items, Monitor.class);
							// The whole table is replaced, delete first and then a transactional
							// insert, so plans no longer on the server do not linger.
							mMonitorDao.deleteAll();
							mMonitorDao.insertInTx(monitors);

							// Re-reads the plan name from the refreshed table for the current
							// mPatient when its plan is a local one.
							if (mPatient.getMonitorPlanId() <= 100) {
								Monitor monitor = mMonitorDao.queryBuilder().where(Properties.Id.eq(mPatient.getMonitorPlanId())).unique();
								mTextMonitor.setText(Utility.isNull(monitor) ? "未设定" : monitor.getName());
							}
							// The timestamp is saved only after a non-empty reply is stored. On
							// failure or an empty reply it is not updated, so the next
							// first-visible call tries again.
							SharedPreferencesUtility.put(activity, "SHARE_GET_MONITOR_DATE", System.currentTimeMillis());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Context context, Object object) {
				}
			}));
		}
	}

    public void initPlanByDB() {
        // Both reminder queries run off the calling thread, and the views are built later through
        // mHandler because they must be created on its thread.
        new Thread(new Runnable() {
            public void run() {
                //查询用药信息
                long t = System.currentTimeMillis();
                // Both lists are read for the current mPatient, so setPatientProfile must have run
                // first.
                mDrugPlans = mWAlarmUtility.getDrugPlanRmd(mPatient);

                //查询运动信息
                mSportPlans = mWAlarmUtility.getSportRmd(mPatient);

                mHandler.post(new Runnable() {
                    public void run() {

                        //用药
                        initDrug(mDrugPlans);

                        //运动
                        initSport(mSportPlans);

                    }
                });
            }
        }).start();

    }

    /**
     * The container is cleared before the empty check, so an empty or null list removes any old
     * rows.
     */
    public void initDrug(List<Rmd> mDrugPlans){
        mLayoutDrugContainer.removeAllViews();
        if(mDrugPlans == null || mDrugPlans.isEmpty()){
            return;
        }
        for (Rmd rmd : mDrugPlans) {//这个用户中所有的用药提醒
            DrugPlanView v = new DrugPlanView(activity);
            // Unlike sport rows, drug rows also receive the patient.
            v.setData(rmd,mPatient);
            mLayoutDrugContainer.addView(v);
        }
    }

    /**
     * Same clear-then-fill rule as initDrug: a null or empty list leaves the container empty.
     */
    public void initSport(List<Rmd> mSportPlans){
        mLayoutSportContainer.removeAllViews();
        if(mSportPlans == null || mSportPlans.isEmpty()){
            return;
        }
        for (Rmd rmd : mSportPlans) {//这个用户中所有的运动提醒
            SportPlanView v = new SportPlanView(activity);
            v.setData(rmd);
            mLayoutSportContainer.addView(v);
        }
    }

    public void getBloodSugarData(long patientId){
        //获取血糖相关数据
        //梯度从离当期时间最近开始到最远为止
        int mSize = 7;
        int mBloodSugarValueHighNum = 0;
        int mBloodSugarValueNormalNum = 0;
        int mBloodSugarValueLowNum = 0;
        // The window ends at the next midnight. With today as D, the end is D+1 00:00, the cutoff
        // is D-6 00:00, and the loop produces seven one-day sections from today back, newest
        // first.
        DateTime now = DateTime.now().plusDays(1);
        now = now.withTime(0, 0, 0, 0);
        long dayFrom;//开始时间
        long dayTo = now.getMillis();//结束时间
        List<SectionRow> mDataSource = new ArrayList<SectionRow>();
        long deadLineTime = now.minusDays(mSize).getMillis();
        // Each pass steps back one 24-hour day, and the loop stops once the next start would fall
        // before the cutoff.
        while ((dayFrom = dayTo - DateUtils.DAY_IN_MILLIS) >= deadLineTime) {
            // Fetches blood records of this user for the day, newest first, filtered by the
            // Deleted flag.
            List<Rcd> rcds = mRcdDao.queryBuilder().where(RcdDao.Properties.ActionTime.between(dayFrom, dayTo), RcdDao.Properties.Deleted.notEq("0"), RcdDao.Properties.UserId.eq(patientId), RcdDao.Properties.Type.eq(RecordType.BLOOD.intVal())).orderDesc(RcdDao.Properties.ActionTime).list();
            List<Rcd> mRandomRcdList = new ArrayList<Rcd>();
            //找出其中的随机血糖
            List<Rcd> target = Rcd.getTargetList(rcds);
            if(target.size() > 0){
                mRandomRcdList.addAll(target);
            }
            List<Rcd> newRcds = new ArrayList<Rcd>();
            for (Rcd rcd : rcds) {
                BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
                // Continuous-blood readings are left out of both the day's row and the counts.
                if (bloodSugarContent.isContinuousBlood()) {
                    continue;
                }

                newRcds.add(rcd);

                // The colour lookup needs mManageGoalEntity already loaded, as initMangeTarget
                // does, because it is called without a null check. The value string must also
                // parse as a float.
                int textColorResId = mManageGoalEntity.getBloodSugarValueColor(bloodSugarContent.bldsugar_situation, Float.parseFloat(bloodSugarContent.bldsugar_value));
                // Only three result values are counted, and any other result is skipped, so it
                // counts toward no total.
                switch (textColorResId){
                    case -26624:
                        mBloodSugarValueHighNum ++;
                        break;
                    case -14560883:
                        mBloodSugarValueNormalNum ++;
                        break;
                    case -53248:
                        mBloodSugarValueLowNum ++;
                        break;
                }

                try {
                    //如果是随机血糖则加入随机血糖集合
                    if(Integer.parseInt(bloodSugarContent.bldsugar_situation) == 8){
                        mRandomRcdList.add(rcd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each day becomes one section keyed by its start time, even when it has no records,
            // so setOneWeekBloodSugar always gets seven rows.
            SectionRow sectionRow = new SectionRow(0, newRcds, dayFrom, mRandomRcdList);
            mDataSource.add(sectionRow);
            // The next day ends where this one started.
            dayTo = dayFrom;
        }
        // Counts cover the whole seven days combined, not each day.
        setOneWeekBloodSugar(mDataSource, mBloodSugarValueHighNum, mBloodSugarValueNormalNum, mBloodSugarValueLowNum);
    }

    public void getBp(long patientId) {
        List<Rcd> rcdList = mRecordUtility.getAllDataByType(RecordType.BLDPRESSURE.intVal(), patientId);
        if (!rcdList.isEmpty()) {
            // Uses the first record that getAllDataByType returns.
            Rcd rcd = rcdList.get(0);
            BloodPressureContent bloodPressureContent = rcd.getContent(BloodPressureContent.class);
            int mHBp = bloodPressureContent.getHBp();
            int mLBp = bloodPressureContent.getLBp();
            // A zero for either value leaves the previous text in place.
            if (mHBp != 0 && mLBp != 0) {
                setBp(mHBp, mLBp);
            }
        }
    }

    public void getHba(long patientId) {
        List<Rcd> rcdList = mRecordUtility.getAllDataByType(RecordType.HBA.intVal(), patientId);
        // Same rule as getBp: the first returned record is used, and a zero value is not
        // displayed.
        if (!rcdList.isEmpty()) {
            HBAContent hbaContent = rcdList.get(0).getContent(HBAContent.class);
            float mHBAValue = hbaContent.getHba();
            if (mHBAValue != 0) {
                setHba(mHBAValue);
            }
        }
    }

}
