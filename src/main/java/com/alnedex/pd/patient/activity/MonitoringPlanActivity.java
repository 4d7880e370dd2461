/*
 * Shows a patient's monitoring plans as a list and lets the current user pick one and save it as
 * the patient's plan. The list starts from the plans cached in MonitorDao, and parseData replaces
 * that cache whenever the base class downloads the server list. A plan id above
 * MAX_SYSTEM_MONITORING_COUNT is fetched on its own by getCustomMonitor and put at the head of the
 * list. Saving goes through postMonitorPlan; its request_2 success, or its local shortcut, calls
 * processData, which stores the new id, posts EventTypeUpdatePatientInfo and closes the screen.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Monitor;
import com.alnedex.pd.db.entity.MonitorDao;
import com.alnedex.pd.patient.adapter.MonitorPlanAdapter;
import com.alnedex.pd.patient.event.EventTypeUpdateMonitoringPlan;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.patient.view.MonitoringPlanFootView;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

@EActivity
public class MonitoringPlanActivity extends BasePullRefreshListViewActivity<Monitor> implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Key under which parseData stores the time of the last plan-list download, in milliseconds,
     * in shared preferences.
     */
    public static final String SHARE_GET_MONITOR_DATE = "SHARE_GET_MONITOR_DATE";
    // Plan ids above this are custom plans that have to be fetched from the server
    public static final int MAX_SYSTEM_MONITORING_COUNT = 100;
    /**
     * When true on the doctor side, the save button and the footer view are shown, and the
     * nav-left arrow closes the screen without saving.
     */
    @Extra
    boolean isFromDoctorChat;
    /**
     * Patient whose plan is being edited; on the patient client, onCreate replaces it with the
     * logged-in user.
     */
    @Extra
    Patient mPatient;
    @Bean
    UserUtility mUserUtility;
    EffectColorButton mEffectBtnSave;
    EffectColorButton mEffectBtnCustom;

    /**
     * Plan currently chosen or shown. It is set by the onCreate lookup, the custom fetch, an item
     * click or onBack, and postMonitorPlan reads its id.
     */
    Monitor mMonitor;
    MonitorDao mMonitorDao;
    TextView mTextMonitorName;


    PDApplication mApplication;

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10097", "1000", 88));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_monitoring_plan);
        mEffectBtnSave = (EffectColorButton) findViewById(R.id.effectBtn_save);
        mEffectBtnCustom = (EffectColorButton) findViewById(R.id.effectBtn_custom);
        mEffectBtnSave.setOnClickListener(this);
        mEffectBtnCustom.setOnClickListener(this);
        // Patients cannot create custom plans, and doctors only get the save button when they
        // arrive from a chat.
        if (isPatientClient) {
            mPatient = mUserUtility.getUserEntity();
            mEffectBtnCustom.setVisibility(View.GONE);
        } else {
            if (isFromDoctorChat) {
                mEffectBtnSave.setVisibility(View.VISIBLE);
            } else {
                mEffectBtnSave.setVisibility(View.GONE);
            }
            mEffectBtnCustom.setVisibility(View.VISIBLE);
        }

        mApplication = (PDApplication) getApplicationContext();
        mMonitorDao = mApplication.getDaoSession().getMonitorDao();
        // The cached plans fill the list before super.initData() runs, so the list shows the last
        // downloaded set straight away.
        mDataSource = mMonitorDao.loadAll();
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("监测方案");
        mActionBar.setTextNavRight("历史方案");
        mTextMonitorName = (TextView) findViewById(R.id.text_monitor_name);
        // An id such as 105 has no row in the local table, so it is requested from the server; an
        // id such as 3 is looked up locally, with a placeholder label when no row matches.
        if (mPatient.getMonitorPlanId() > MAX_SYSTEM_MONITORING_COUNT) {
            getCustomMonitor();
        } else {
            mMonitor = mMonitorDao.queryBuilder().where(MonitorDao.Properties.Id.eq(mPatient.getMonitorPlanId())).unique();
            mTextMonitorName.setText(CommonUtility.Utility.isNull(mMonitor) ? "未设定" : mMonitor.getName());
        }
    }

    @Override
    public View initFootView() {
        MonitoringPlanFootView monitoringPlanFootView = null;
        // Returns null, and so no footer, unless a doctor opened the screen from a chat.
        if (isFromDoctorChat && !isPatientClient)
            monitoringPlanFootView = new MonitoringPlanFootView(activity);
        return monitoringPlanFootView;
    }

    private void getCustomMonitor() {
        // The reply is tagged request_3, which onSuccess uses to put the custom plan at the front
        // of the list.
        mRequestInterceptor.request(activity, String.format("/weitang/public/patients/%s/monitor_plan/%s", mPatient.getUserId(), mPatient.getMonitorPlanId()),
                NetUtility.getJSONGetMap(), this, R.id.request_3);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // From a doctor chat the arrow just closes; otherwise onBack saves a changed selection
        // first.
        if (id == R.id.ll_nav_left) {
            if (isFromDoctorChat) {
                finish();
            } else {
                onBack();
            }
        } else if (id == R.id.effectBtn_save) {
            postMonitorPlan();
        } else if (id == R.id.effectBtn_custom) {
            AddMonitoringPlanActivity_.intent(activity).mPatient(mPatient).start();
        } else if (id == R.id.ll_nav_right) {
            MonitorHistoryActivity_.intent(activity).mPatient(mPatient).start();
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // request_2 is the save POST; on success the change is stored locally and the screen
        // closes.
        if (event.getTag() == R.id.request_2) {
            processData();
        } else if (event.getTag() == R.id.request_3) {
            // The plan is read from the response's "domain" object; a null result leaves the label
            // and the list unchanged.
            mMonitor = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(event.getData().optJSONObject("domain"), Monitor.class);
            if (CommonUtility.Utility.isNull(mMonitor)) {
                return;
            }
            mTextMonitorName.setText(mMonitor.getMonitorPlanName());
            // Index 0 is where onEvent expects a custom plan when it removes it before loading
            // another one.
            mDataSource.add(0, mMonitor);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        // A failed save closes the screen without touching the local patient; a failed custom
        // fetch gets only the base class handling.
        if (event.getTag() == R.id.request_2) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same save-if-changed path as the nav arrow outside a
        // chat.
        onBack();
    }

    @Override
    public boolean isAutoLoading() {
        return false;
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override
    public void initListViewOperate() {
    }

    @Override
    public String initUrl() {
        return "/weitang/public/patients/fetch_monitor_plan_list";
    }

    @Override
    public TAdapter<Monitor> initAdapter() {
        // The adapter starts with the patient's current plan id marked as selected.
        return new MonitorPlanAdapter(activity, mPatient.getMonitorPlanId());
    }

    @Override
    public void onListViewItemClick(Monitor monitor) {
        // A click only changes the selection and the label; nothing is sent until save or back.
        mMonitor = monitor;
        ((MonitorPlanAdapter) mAdapter).setSelectId(monitor.getId());
        mTextMonitorName.setText(monitor.getName());
    }

    @Override
    public List<Monitor> parseData(JSONObject response) {
        List<Monitor> monitors = super.parseData(response);
        // Each download replaces the whole local table, so the cache mirrors the last server list.
        mMonitorDao.deleteAll();
        mMonitorDao.insertInTx(monitors);
        CommonUtility.SharedPreferencesUtility.put(activity, SHARE_GET_MONITOR_DATE, System.currentTimeMillis());

        return monitors;
    }

    private void onBack() {
        // The adapter's selection wins over mMonitor. If nothing is selected, or the selection
        // equals the current plan (current 3, selected 3), the screen closes without a request.
        mMonitor = ((MonitorPlanAdapter) mAdapter).getSelectData();
        if (CommonUtility.Utility.isNull(mMonitor) || mMonitor.getId().intValue() == mPatient.getMonitorPlanId()) {
            finish();
            return;
        }
        postMonitorPlan();
    }

    private void postMonitorPlan() {
        HashMap<String, Object> map = NetUtility.getJSONPostMap();
        // With no selection, a toast asks the user to choose a plan and nothing is sent.
        if (!((MonitorPlanAdapter) mAdapter).isSelectMonitor()) {
            CommonUtility.UIUtility.toast(activity, "请选择检测方案！");
            return;
        }

        // Only ids up to the limit are posted to the server. Any other selected id skips the
        // request and goes straight to the local update in processData.
        if (mMonitor.getId().intValue() <= MAX_SYSTEM_MONITORING_COUNT) {
            map.put("userId", mPatient.getUserId());
            map.put("name", mPatient.name);
            map.put("monitorPlanId", mMonitor.getId());
            map.put("monitorPlanName", mMonitor.getName());
            map.put("tips", mMonitor.getTips());
            map.put("isSelf", 1);
            // On the patient client the patient is recorded as creator; otherwise the logged-in
            // doctor is, with the doctor's role added.
            if (isPatientClient) {
                map.put("createrId", mPatient.getUserId());
                map.put("createrAvatar", mPatient.avatar);
                map.put("createrName", mPatient.name);
            } else {
                map.put("createrId", mUserUtility.getDoctor().getUserId());
                map.put("createrAvatar", mUserUtility.getDoctor().avatar);
                map.put("createrRole", mUserUtility.getDoctor().getUserRole());
                map.put("createrName", mUserUtility.getDoctor().name);
            }
            // Tagged request_2 so onSuccess goes on to processData and onFail closes the screen.
            mRequestInterceptor.request(activity, "/weitang/public/patients/monitor_plan", map, this, R.id.request_2, true);
        }else{
            processData();
        }
    }

    public void onEvent(EventTypeUpdateMonitoringPlan event) {
        // A custom plan from the previous patient sits at index 0 and is dropped first, so custom
        // entries do not pile up in the list.
        if (mPatient.getMonitorPlanId() > MAX_SYSTEM_MONITORING_COUNT) {
            mDataSource.remove(0);
        }
        mPatient = event.mPatient;
        ((MonitorPlanAdapter) mAdapter).setSelectId(mPatient.getMonitorPlanId());
        if (mPatient.getMonitorPlanId() > MAX_SYSTEM_MONITORING_COUNT) {
            getCustomMonitor();
        } else {
            mMonitor = mMonitorDao.queryBuilder().where(MonitorDao.Properties.Id.eq(mPatient.getMonitorPlanId())).unique();
            mTextMonitorName.setText(CommonUtility.Utility.isNull(mMonitor) ? "未设定" : mMonitor.getName());
        }
    }

    private void processData() {
        CommonUtility.UIUtility.toast(activity, "保存成功");
        // The chosen id is written to the patient and saved through updateLocalUser, then
        // broadcast together with isFromDoctorChat before the screen closes.
        mPatient.monitorPlanId = mMonitor.getId();
        mUserUtility.updateLocalUser(mPatient);
        EventBus.getDefault().post(new EventTypeUpdatePatientInfo(isFromDoctorChat, mPatient));
        finish();
    }
}
