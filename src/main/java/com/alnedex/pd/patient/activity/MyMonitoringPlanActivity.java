/*
 * Lets the user view and save a blood-sugar monitoring plan. The plan comes from the launch extra
 * or, failing that, from a server fetch keyed by the patient's monitorPlanId, and setData hands it
 * to MonitorPlanView along with advice text. Saving runs as a chain. The plan view is
 * screenshotted and uploaded, the plan is updated with the returned uuid, the plan times are
 * updated, and only then is a local blood-sugar reminder written and the screen closed. The on/off
 * switch is kept in the "MONITOR_PLAN" shared preference, which both initView and
 * updateMonitorPlan read or write.
 */
package com.alnedex.pd.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.IMyMonitoringPlan;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Monitor;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.entity.MonitorPlanTime;
import com.alnedex.pd.entity.Point;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.entity.BloodSugarRmdContent;
import com.alnedex.pd.patient.event.EventTypeMonitorPlan;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.pd.view.ninegridimage.MonitorPlanView;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EActivity
public class MyMonitoringPlanActivity extends PDBaseActivity {

    @Extra
    Monitor mMonitor;

    @ViewById
    MonitorPlanView mMonitorPlanView;
    @Bean
    WAlarmUtility mAlarmUtility;
    @ViewById
    UISwitchButton mSwitchButton;
    @ViewById
    TextView mTextSuggest;
    /**
     * Sent unchanged as monitorPlanName with every save; nothing in this screen edits it.
     */
    String mMonitorPlanName = "自定义监测方案";
    /**
     * Current switch state, posted in EventTypeMonitorPlan after a save. Forced to true when a
     * Monitor arrives as an extra.
     */
    boolean mIsEnable = false;
    boolean mInitEnable = false;
    /**
     * Replaced from MonitorPlanView on each save. setAlarm indexes this list by each Point's y
     * value, so it must be taken together with mPoints from the same view state.
     */
    List<MonitorPlanTime> mMonitorPlanTime = new ArrayList<>();
    /**
     * Grid cells chosen in the plan view: x is compared against weekday numbers 1 to 7, and y is
     * an index into mMonitorPlanTime.
     */
    List<Point>           mPoints          = new ArrayList<>();
    /**
     * Filled only by formatData, with one list of points for each weekday key.
     */
    private HashMap<Integer, List<Point>>   mMap = new HashMap<>();
    RmdDao mRmdDao;
    @ViewById
    RelativeLayout mLayoutTip;

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10146", "1000", 88));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alnedex.pd.R.layout.activity_my_monitoring_plan);
    }
    /**
     * Handles a relaunch of an existing instance. Only a non-null "mMonitor" extra refreshes the
     * screen; otherwise the plan already shown stays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mMonitor = (Monitor) intent.getSerializableExtra("mMonitor");
        if (mMonitor != null) {
            setData();
        }
    }

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setTextNavRight("保存");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Both flags start from the stored preference. mIsEnable may be overridden just below,
        // while mInitEnable keeps the stored value.
        mIsEnable = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "MONITOR_PLAN", false);
        mInitEnable = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "MONITOR_PLAN", false);
        mActionBar.setNavTitle("监测方案");

        // A plan passed in counts as enabled. Without one, the plan is loaded asynchronously, and
        // the view is filled later in the callback.
        if (mMonitor != null) {
            mIsEnable = true;
            setData();
        } else {
            getMyMonitorPlan();
        }
        // The initial state is set before the listener is attached, so this call does not write
        // the preference back.
        mSwitchButton.setChecked(mIsEnable);
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling persists right away, so the stored flag changes even if the user leaves
                // without saving.
                mIsEnable = isChecked;
                CommonUtility.SharedPreferencesUtility.put(activity, "MONITOR_PLAN", isChecked);
            }
        });
        mRmdDao = mApplication.getDaoSession().getRmdDao();
        // The tip layout is shown only on the patient client.
        if (!PDUtility.isPatientClient(activity)) {
            mLayoutTip.setVisibility(View.GONE);
        }
    }

    private void getMyMonitorPlan() {
        // A monitorPlanId of 0 means no plan is saved on the server, so no request is made and the
        // view stays empty.
        if (mPatient.monitorPlanId != 0) {
            ApiProcess_.getInstance_(activity).execute(
                    activity,
                    ServiceManager.createService(activity, IMyMonitoringPlan.class).getMonitorPlan(
                            mPatient.getUserId(),
                            mPatient.monitorPlanId
                    ),
                    new OnApiCallBackListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // The plan is read from the response's "domain" object. If conversion
                            // yields null, setData is skipped.
                            mMonitor = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(response.optJSONObject("domain"), Monitor.class);
                            if (mMonitor != null) {
                                setData();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Last step of the save chain. It runs from updateMonitorPlan's onNext, after
     * mPatient.monitorPlanId has been set to the id returned by the server.
     */
    private void updateMonitorPlanTimes() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("monitorPlanId", mPatient.monitorPlanId);
        param.put("patientMonitorPlanTimes", mMonitorPlanTime);
        ApiProcess_.getInstance_(activity).executeWithoutShowErrorAndDialog(
                activity,
                ServiceManager.createService(activity, IMyMonitoringPlan.class).updateMonitorPlanTimes(param),
                new OnApiCallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Success ends the loading state begun in updateMonitorPlan and writes the
                        // local reminder before finishing.
                        LoadingView.hide(activity);
                        mActionBar.getNavRightLayout().setEnabled(true);
                        setAlarm();
                        CommonUtility.UIUtility.toast(activity, "已保存");
                        finish();
                    }

                    @Override
                    public void onFail(Context context, ApiProcess.Params params, JSONObject jsonObject) {
                        // On failure the loading view is hidden and the save button re-enabled so
                        // the user can retry. The screen stays open.
                        super.onFail(context, params, jsonObject);
                        LoadingView.hide(activity);
                        mActionBar.getNavRightLayout().setEnabled(true);
                    }
                }
        );
    }

    /**
     * Builds one Week entry for each weekday that has points. For example, points (x=2,y=0) and
     * (x=2,y=3) give a Week with wk=2 and the trimmed times of mMonitorPlanTime entries 0 and 3.
     * Nothing is written when no points are selected.
     */
    public void setAlarm() {
        if (mPoints.size() > 0) {
            BloodSugarRmdContent content = new BloodSugarRmdContent();
            List<BloodSugarRmdContent.Week> weeks = new ArrayList<>();
            for (int i = 1; i < 8; i++) {
                BloodSugarRmdContent.Week week = content.getWeek();
                for (int j = 0; j < mPoints.size(); j++) {
                    if (mPoints.get(j).getX() == i) {
                        week.setWk(i);
                        week.getTime().add(mMonitorPlanTime.get(mPoints.get(j).getY()).getTimes().trim());
                    }
                }
                // A Week is kept only when setWk set its day number, meaning at least one point
                // fell on that day.
                if (week.getWk() != 0) {
                    weeks.add(week);
                }
            }
            content.setWeeks(weeks);

            Rmd rmd = new Rmd();
            // The reminder starts at midnight today. The schedule is stored as GSON JSON in the
            // content field.
            rmd.setStartDate(CommonUtility.formatString(DateTime.now().withTime(0, 0, 0, 0)));
            rmd.setAlertStatus("1");
            rmd.setLastModifyTime(CommonUtility.CalendarUtility.getCurrentWithoutMill());
            rmd.setDeviceId(CommonUtility.DeviceInfoUtility.getDeviceId(activity));
            rmd.setType(RecordType.BLOOD.stringVal());
            rmd.setUserId(mPatient.getUserIdStr());
            rmd.setDeleted("1");
            rmd.setState("2");
            rmd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(content));
            rmd.setUuid(CommonUtility.DeviceInfoUtility.getUUID());
            Rmd.operateBloodMonitorPlanData(activity, mPatient, rmd);
        }
    }

    /**
     * On the patient client, a reminder event tagged as blood sugar causes the blood-sugar alarms
     * to be reset.
     */
    public void onEventMainThread(EventTypeRemind event) {
        if (PDUtility.isPatientClient(activity)) {
            if (event.getTag() == RecordType.BLOOD.intVal()) {
                CommonUtility.DebugLog.e("9527", "保存成功。。。重新设置血糖提醒");
                mAlarmUtility.resetBloodSugarPlanNewThread();
            }
        }
    }

    /**
     * Groups mPoints by x into mMap for days 1 to 7. Days with no points still get an empty list,
     * so the map always ends with seven keys.
     */
    private void formatData() {
        for (int i = 1; i < 8; i++) {
            List<Point> points = new ArrayList<>();
            for (Point point : mPoints) {
                if (point.getX() == i) {
                    points.add(point);
                }
            }
            mMap.put(i, points);
        }
        CommonUtility.DebugLog.e("9527", "mMap.size()=" + mMap.size());
    }

    /**
     * Returns seven "true"/"false" flags joined by "|", with only the given position true. For
     * example, index 2 gives "false|false|true|false|false|false|false". The index must be 0 to 6,
     * or the array write throws.
     */
    private String getRepeatwk(int index) {
        String[] mRepeatWk = {"false", "false", "false", "false", "false", "false", "false"};
        String repeatwk = "";
        mRepeatWk[index] = "true";
        for (String s : mRepeatWk) {
            repeatwk += s + "|";
        }
        // Removes the trailing "|" added after the last flag.
        return repeatwk.substring(0, repeatwk.length() - 1);
    }

    private void updateMonitorPlan() {
        LoadingView.show(activity);
        // The switch state is stored again at save time, matching what is posted in
        // EventTypeMonitorPlan.
        CommonUtility.SharedPreferencesUtility.put(activity, "MONITOR_PLAN", mIsEnable);

        // The edited times and points are captured from the view before the screenshot, and both
        // setAlarm and updateMonitorPlanTimes later use these copies.
        mMonitorPlanTime = mMonitorPlanView.getMonitorPlanTime();
        mPoints = mMonitorPlanView.getPoints();

        // The rendered plan view is saved to an image file and sent as the multipart part named
        // "files".
        Bitmap cardBitmap = CommonUtility.UIUtility.takeScreenShot(activity, mMonitorPlanView);
        //临时保存截图到本地图片文件
        File file = CommonUtility.ImageUtility.storeImage(CommonUtility.FileUtility.getUUIDImgPath(), cardBitmap);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("files", file.getName(), requestFile);

        ServiceManager.createService(activity, IMyMonitoringPlan.class).uploadPic(fileBody, mPatient.getUserId()).
                flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONObject jsonObject) {
                        // The upload response's extendedProperties.uuid becomes the plan's "url".
                        // If that object is missing, optJSONObject returns null and the exception
                        // reaches onError.
                        String uuid = jsonObject.optJSONObject("extendedProperties").optString("uuid");
                        HashMap<String, Object> param = NetUtility.getJSONPostMap();
                        param.put("url", uuid);
                        param.put("monitorPlanName", mMonitorPlanName);
                        param.put("userId", mPatient.getUserId());
                        param.put("name", mPatient.name);
                        // On the patient client, the patient is recorded as creator with isSelf=1.
                        // Otherwise the doctor is recorded, with isSelf=0.
                        if (isPatientClient) {
                            param.put("isSelf", 1);
                            param.put("createrId", mPatient.getUserId());
                            param.put("createrAvatar", mPatient.avatar);
                            param.put("createrRole", mPatient.getUserRole());
                            param.put("createrName", mPatient.name);
                        } else {
                            param.put("isSelf", 0);
                            param.put("createrId", mDoctor.getUserId());
                            param.put("createrAvatar", mDoctor.avatar);
                            param.put("createrRole", mDoctor.getUserRole());
                            param.put("createrName", mDoctor.name);
                        }
                        param.put("points", mPoints);

                        return ServiceManager
                                .createService(activity, IMyMonitoringPlan.class).updateMonitorPlan(param);

                    }
                }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the upload or the update ends loading and re-enables the
                        // save button.
                        LoadingView.hide(activity);
                        mActionBar.getNavRightLayout().setEnabled(true);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The server-assigned plan id is stored on the patient and persisted
                        // locally before the times update, which sends that id.
                        int monitorPlanId = jsonObject.optJSONObject("extendedProperties").optInt("id");
                        mPatient.monitorPlanId = monitorPlanId;
                        mUserUtility.updateLocalUser(mPatient);
                        EventBus.getDefault().post(new EventTypeMonitorPlan(mIsEnable, RecordType.BLOOD));
                        EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mPatient));
                        updateMonitorPlanTimes();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.alnedex.pd.R.id.ll_nav_left) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10146", "1001", 363));
            finish();
        } else if (view.getId() == com.alnedex.pd.R.id.ll_nav_right) {
            // The save button stays disabled until one of the chain's success or failure callbacks
            // re-enables it, so repeat taps cannot start overlapping saves.
            mActionBar.getNavRightLayout().setEnabled(false);
            updateMonitorPlan();
        }
    }

    @Click
    public void mEffectLayoutSelect() {
        SystemMonitorPlanListActivity_.intent(activity).mPatient(mPatient).start();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10146", "1001", 375));
        finish();
    }

    private void setData() {

        // Advice stored on the plan is shown directly. Otherwise it is fetched from the server and
        // cached on mMonitor.
        if (!TextUtils.isEmpty(mMonitor.getAdvice())) {
            mTextSuggest.setText(mMonitor.getAdvice());
        } else {
            Observable<JSONObject> observable = ServiceManager.createService(activity, IMyMonitoringPlan.class).getPatientMonitorAdvice(mPatient.getUserId());
            mApiProcess.executeWithoutShowErrorAndDialog(
                    activity,
                    observable,
                    new OnApiCallBackListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            if (response.has("domain") && response.optJSONObject("domain").has("advice") && !TextUtils.isEmpty(response.optJSONObject("domain").optString("advice"))) {
                                String advice = response.optJSONObject("domain").optString("advice");
                                mTextSuggest.setText(advice);
                                mMonitor.setAdvice(advice);
                            }
                        }
                    }
            );
        }
        // Runs without waiting for the advice request, so the plan grid appears right away.
        mMonitorPlanView.setData(mMonitor);
    }
}
