/*
 * Lists the patient's blood reports in a pull-to-refresh list that the base class builds from the
 * URL, params, adapter and parser given here. When the first page comes back empty, the list is
 * swapped for an ErrorView whose button opens a sample report in a help web view.
 */
package com.alnedex.pd.bloodsugar.activity;

import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.bloodsugar.adapter.MyBloodReportAdapter;
import com.alnedex.pd.entity.MyBloodReportItem;
import com.alnedex.pd.view.ErrorView;
import com.alnedex.pd.view.ErrorView_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class MyBloodReportActivity extends BasePullRefreshRecyclerViewActivity<MyBloodReportItem> implements
        ErrorView.OnBtnClickListener {
    @ViewById
    ViewGroup mLayoutErrorContainer;
    public static final String EXAMPLE_REPORT = "http://%s.health-app.example/m/help/redirect.php?code=view_libre_sample_report";
    /**
     * RELEASE_CHECK_REPORT_URL takes two values, code and then id, in that order.
     */
    public static final String RELEASE_CHECK_REPORT_URL = "http://www.health-app.example/m/help/redirect.php?code=%s&id=%s";

    @AfterViews
    public void afterViews() {
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("我的健康报告");
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(activity);
    }

    @Override
    public String initUrl() {
        return "/weitang/lfh/report/list_for_patient";
    }

    @Override
    public TRecyclerAdapter<MyBloodReportItem> initAdapter() {
        return new MyBloodReportAdapter(activity);
    }

    @Override
    public List<MyBloodReportItem> parseData(JSONObject response) {
        List<MyBloodReportItem> list = super.parseData(response);
        // An mCurrentPage of 0 means the first page. Only the first page can show the ErrorView;
        // an empty later page leaves the list as it is.
        if (mCurrentPage == 0 && (list == null || list.isEmpty())) {
            mLayoutContainer.setVisibility(View.GONE);
            ErrorView errorView = ErrorView_.build(activity);
            errorView.setOnBtnClickListener(this);
            errorView.setData("您当前没有动态血糖报告", "动态血糖报告是康联提供的针对动态血糖数据的分析，提供风险事件的原因分析，处理方案，以及相关的健康建议", "动态血糖分析报告（样板）");
            mLayoutErrorContainer.setVisibility(View.VISIBLE);
            // The ErrorView reports to this activity as its button listener, so its button click
            // lands in getListener.
            mLayoutErrorContainer.addView(errorView);
        }
        return list;
    }

    @Override
    public void getListener() {
        // The host prefix is www when mApplication.isRelease() is true and stage otherwise, and it
        // fills the single %s of EXAMPLE_REPORT.
        String url = String.format(EXAMPLE_REPORT,
                mApplication.isRelease() ? "www" : "stage");
        WebViewHelpActivity.go2Page(activity, "动态图谱解读报告（样板）", url);
    }

}
