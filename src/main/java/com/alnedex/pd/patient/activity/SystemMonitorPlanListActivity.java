/*
 * Shows the recommended blood-glucose monitoring plans in a pull-to-refresh expandable list.
 * afterViews builds a grey header row, wires the adapter, the refresh listener and the group click
 * listener, then calls getData. getData fetches the plan list, turns "itemList" into Monitor
 * objects and hands them to the adapter. A pull-down repeats that fetch. On the patient client
 * mPatient is the logged-in user, and it goes both to the adapter and to the plan screen opened
 * from the add button.
 */
package com.alnedex.pd.patient.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshExpandableListView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.IMyMonitoringPlan;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Monitor;
import com.alnedex.pd.patient.adapter.SystemMonitorPlanAdapter;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 系统监测方案列表
 *
 */
@EActivity
public class SystemMonitorPlanListActivity extends PDBaseActivity implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    /**
     * Injected by AndroidAnnotations from the view id with the same name, so it is usable only
     * from afterViews on.
     */
    @ViewById
    PullToRefreshExpandableListView mExpandableListView;
    private SystemMonitorPlanAdapter mSystemMonitorPlanAdapter;
    /**
     * Starts empty and is replaced wholesale by each successful fetch rather than appended to.
     */
    private List<Monitor> mMonitors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_monitor_plan);
    }

    @AfterViews
    void afterViews() {
        initActionBar();
        mActionBar.setNavTitle("选择血糖监测方案");
        String strDescription = "根据您的血糖健康情况，微糖为您推荐以下监测方案";
        // Only the patient client overwrites mPatient; otherwise it keeps whatever value the base
        // activity gave it.
        if (PDUtility.isPatientClient(activity))
        {
            mPatient = UserUtility_.getInstance_(activity).getUserEntity();
        }

        // Header row is 30dp tall with a 10dp left inset; the text size is applied in pixels
        // because getDimensionPixelSize has already converted the sp dimension.
        TextView tvCurrentMonitorDescription = new TextView(activity);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtility.UIUtility.dip2px(activity, 30));
        tvCurrentMonitorDescription.setBackgroundColor(0xFFEEEEEE);
        tvCurrentMonitorDescription.setTextColor(0xFF999999);
        tvCurrentMonitorDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.size_sp_12));
        tvCurrentMonitorDescription.setGravity(Gravity.CENTER_VERTICAL);
        tvCurrentMonitorDescription.setPadding(CommonUtility.UIUtility.dip2px(activity, 10), 0, 0, 0);
        tvCurrentMonitorDescription.setLayoutParams(params);
        tvCurrentMonitorDescription.setText(strDescription);

        mExpandableListView.addHeaderView(tvCurrentMonitorDescription);
        // The adapter takes mPatient at construction, so mPatient must be resolved above before
        // this line runs.
        mSystemMonitorPlanAdapter = new SystemMonitorPlanAdapter(activity, mPatient);
        mExpandableListView.setAdapter(mSystemMonitorPlanAdapter);
        mExpandableListView.setOnRefreshListener(this);
        mExpandableListView.setOnGroupClickListener(mGroupClickListener);
        // A null indicator removes the default expand arrow from each group row.
        mExpandableListView.setGroupIndicator(null);
        getData();
    }

    private void getData() {
        ApiProcess_.getInstance_(activity).execute(activity,
                ServiceManager.createService(activity, IMyMonitoringPlan.class).getList(),
                new OnApiCallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {
                        // Completing the refresh first stops the indicator even when the response
                        // carries no usable items.
                        mExpandableListView.doComplete();
                        // optJSONArray returns null when the value is not an array, so both checks
                        // are needed before converting.
                        if (o.has("itemList") && o.optJSONArray("itemList") != null) {
                            mMonitors = CommonUtility.JSONObjectUtility.convertJSONArray2Array(o.optJSONArray("itemList"), Monitor.class);
                            // An empty result leaves the adapter's previous groups untouched and
                            // avoids expanding a group 0 that does not exist.
                            if (mMonitors.size() > 0) {
                                mSystemMonitorPlanAdapter.setGroupList(mMonitors);
                                mExpandableListView.expandGroup(0);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //记录日志
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10145", "1000", 88));
    }

    /**
     * Toggles the tapped group itself and returns true to consume the click, so the list's default
     * handling does not also run; expandGroup with animate=false is the API 14 overload, hence the
     * TargetApi mark.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (parent.isGroupExpanded(groupPosition))
                parent.collapseGroup(groupPosition);
            else
                parent.expandGroup(groupPosition, false);
            return true;
        }
    };

    /**
     * Bound by method name to the view with id mEffectLayoutAdd; opens the plan editor for the
     * current patient, then logs the click.
     */
    @Click
    public void mEffectLayoutAdd() {
        MyMonitoringPlanActivity_.intent(activity).mPatient(mPatient).start();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10145", "1001", 373));
    }

    /**
     * Back button: logs the click and hides the keyboard before leaving; when isBackHome is set
     * the main page is opened before this screen finishes.
     */
    @Click
    public void ll_nav_left() {
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10145", "1001", 363));
        CommonUtility.UIUtility.hideKeyboard(activity);
        if (isBackHome) {
            mApplication.forwardMainPage(activity);
        }
        finish();
    }

    /**
     * A pull-down reloads the whole list through the same path as the first load.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        getData();
    }

    /**
     * The list has no paging, so pull-up does nothing.
     */
    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ExpandableListView> refreshView) {

    }
}
