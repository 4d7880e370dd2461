/*
 * Shows the doctor's patient statistics. The total from the mPatientCount extra and a placeholder
 * count of 0 are displayed at once, then a single GET to the statistics endpoint refreshes
 * everything. onSuccess reads three parts of "domain": headline counts from "extend",
 * current-service rows for the non-scrolling list, and total-service rows that feed both the chart
 * view and the second list. Tapping a current-service row with a positive amount opens its detail
 * screen, and the get-more image opens the add-patient screen.
 */
package com.mirevio.byb.physician.personal.activity;

import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.activity.AddPatientActivity_;
import com.mirevio.byb.physician.personal.adapter.MyPatientAdapter;
import com.mirevio.byb.physician.personal.adapter.MyPatientChartAdapter;
import com.mirevio.byb.physician.personal.entity.MyPatient;
import com.mirevio.byb.physician.personal.entity.MyPatientChartEntity;
import com.mirevio.byb.physician.personal.view.MyPatientChartView;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.NoScrollListView;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_my_patient)
public class MyPatientActivity extends WBaseActivity {

    @ViewById(R.id.myPatientChartView)
    public MyPatientChartView mMyPatientChartView;

    @ViewById(R.id.no_scroll_listView)
    NoScrollListView mNoScrollListView;

    @ViewById
    ListView mListViewTotal;

    @ViewById(R.id.text_count)
    public TextView mTextPatientCount;

    @ViewById(R.id.text_seven_add_count)
    public TextView mTextSevenAddCount;

    @ViewById(R.id.text_scan_add_count)
    public TextView mTextScanAddCount;

    @ViewById(R.id.text_phone_add_count)
    public TextView mTextPhoneAddCount;

    @ViewById(R.id.text_seven_add_name)
    public TextView mTextSevenAddName;

    @ViewById(R.id.text_scan_add_name)
    public TextView mTextScanAddName;

    @ViewById(R.id.text_phone_add_name)
    public TextView mTextPhoneAddName;
    @ViewById(R.id.text_service_count)
    public TextView mTextServiceCount;
    @ViewById(R.id.text_current_count)
    public TextView mTextCurrentCount;
    /**
     * Displayed before the request returns, then overwritten by the "patients" value from the
     * response.
     */
    @Extra
    public String mPatientCount;

    MyPatientAdapter mMyPatientAdapter;
    MyPatientChartAdapter mMyPatientChartAdapter;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("我的患者");
        mTextPatientCount.setText(mPatientCount);
        // Starts at 0 in the same template that onSuccess fills with the real sum; Html.fromHtml
        // renders the big/font tags as enlarged coloured text.
        mTextCurrentCount.setText(Html.fromHtml(CommonUtility.formatString("当前服务患者  <big><font color='#08b5bb'>", 0, "</font></big>人")));

        // Both adapters start empty and are attached now; onSuccess later fills them through
        // updateData.
        mMyPatientAdapter = new MyPatientAdapter(activity);
        mNoScrollListView.setAdapter(mMyPatientAdapter);

        mMyPatientChartAdapter = new MyPatientChartAdapter(activity);
        mListViewTotal.setAdapter(mMyPatientChartAdapter);
        getData();
    }
    /**
     * The clicked adapter item arrives as a MyPatient; rows with an amount of 0 or less do
     * nothing.
     */
    @ItemClick(R.id.no_scroll_listView)
    public void onItemClick(MyPatient mMyPatient){
        if(mMyPatient.getAmount()>0){
            MyServicePatientActivity_.intent(activity).mMyPatient(mMyPatient).start();
        }
    }
    public void getData(){
        // The tag request_1 is how onSuccess recognises this response.
        mRequestInterceptor.request(activity, "/weitang/services/doctors/statistics/v2", NetUtility.getJSONGetMap(), this, R.id.request_1, true);
    }
    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                // If "domain" is absent this is null, and the next access throws into the catch
                // below, so no view changes.
                JSONObject mDomainJSONObject=event.getData().optJSONObject("domain");
                try {
                    JSONObject mExtendJSONObject=mDomainJSONObject.optJSONObject("extend");
                    // Each block below runs only if its key exists, so a partial response updates
                    // only the matching views. Missing fields inside "extend" become optString's
                    // empty string.
                    if(mExtendJSONObject!=null){
                        mTextPatientCount.setText(mExtendJSONObject.optString("patients"));
                        mTextSevenAddCount.setText(CommonUtility.formatString("+",mExtendJSONObject.optString("recentIncrease")));
                        mTextScanAddCount.setText(CommonUtility.formatString("+",mExtendJSONObject.optString("weixinIncrease")));
                        mTextPhoneAddCount.setText(CommonUtility.formatString("+",mExtendJSONObject.optString("phoneIncrease")));
                    }
                    JSONArray mCurrentServiceJSONArray=mDomainJSONObject.optJSONArray("currentServiceStat");
                    if(mCurrentServiceJSONArray!=null){
                        List<MyPatient> mMyPatientList= CommonUtility.JSONObjectUtility.convertJSONArray2Array(mCurrentServiceJSONArray,MyPatient.class);
                        // Sums the rows for the headline; for example, amounts 3, 5 and 0 display
                        // 8.
                        int mAmount=0;
                        for (MyPatient mMyPatient:mMyPatientList){
                            mAmount=mAmount+mMyPatient.getAmount();
                        }
                        mTextCurrentCount.setText(Html.fromHtml(CommonUtility.formatString("当前服务患者  <big><font color='#08b5bb'>", mAmount, "</font></big>人")));
                        mMyPatientAdapter.updateData(mMyPatientList);
                    }
                    JSONArray mTotalServiceJSONArray=mDomainJSONObject.optJSONArray("totalServiceStat");
                    if(mTotalServiceJSONArray!=null){
                        List<MyPatientChartEntity> mMyPatientChartEntities= CommonUtility.JSONObjectUtility.convertJSONArray2Array(mTotalServiceJSONArray, MyPatientChartEntity.class);
                        // Same summing for the total-service rows; the same list then drives both
                        // the chart and its legend adapter.
                        int mAmount=0;
                        for (MyPatientChartEntity mMyPatient:mMyPatientChartEntities){
                            mAmount=mAmount+mMyPatient.getAmount();
                        }
                        mTextServiceCount.setText(String.valueOf(mAmount));
                        mMyPatientChartView.setData(mMyPatientChartEntities);
                        mMyPatientChartAdapter.updateData(mMyPatientChartEntities);
                    }
                } catch (Exception e) {
                    // Any failure, such as a conversion error, is only logged; views set before
                    // the failure keep their new values.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    @Click({R.id.image_get_more})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_get_more:
                // Logs the click before opening the add-patient screen.
                WApplication.mReport.saveOnClick(activity, new ActionInfo("30014", "1001", 1048));
                AddPatientActivity_.intent(activity).start();
                break;
        }
    }
	



}
