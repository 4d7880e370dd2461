/*
 * Hosts the blood-sugar main chart list with a patient-specific header. The header view is built
 * in getHeaderView and loads the patient's management goal. The header reports the goal back
 * through the listener and supplies rows through onDataChanged. Those rows replace the rows from
 * its previous call in the shared data source. Clicks on cells open either a day detail page or a
 * list of records.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.activity.chart.PatientDayInfoActivity;
import com.mirevio.byb.physician.patient.view.PatientChartHeaderView;
import com.mirevio.byb.physician.patient.view.PatientChartHeaderView_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.bloodsugar.activity.PatientShowRandomListActivity;
import com.alnedex.pd.bloodsugar.fragment.BaseBloodSugarChartMainFragment;
import com.alnedex.pd.bloodsugar.views.ChartMainHeaderView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.joda.time.DateTime;

/**
 * 血糖主页的图表fragment
 */
@EFragment
public class BloodSugarChartMainFragment extends BaseBloodSugarChartMainFragment implements PatientChartHeaderView.OnGetManageGoalEntityListener {
    /**
     * Created in getHeaderView and used by initData and onDataChanged, so getHeaderView must have
     * run before either of them.
     */
    public PatientChartHeaderView mPatientChartHeadView;
    /**
     * Holds the rows added by the last onDataChanged call, so the next call can remove exactly
     * those rows before adding new ones.
     */
    List<SectionRow> mTempDataSource;

    @AfterViews
    public void initData() {
        // Starts the goal load in the header. The result comes back through getManageGoalEntity,
        // because this fragment registered itself as the listener in getHeaderView.
        mPatientChartHeadView.getManageGoal(activity);
        mViewBottomBtns.setVisibility(View.GONE);
    }


    @Override
    public ChartMainHeaderView getHeaderView() {
        mPatientChartHeadView = PatientChartHeaderView_.build(activity, mPatientId);
        mPatientChartHeadView.setOnGetManageGoalEntityListener(this);
        return mPatientChartHeadView;
    }

    @Override
    public void initOther() {

    }

    @Override
    public void onDataChanged(List<SectionRow> dataSource) {
        // The goal is re-read from the header on each data change, and the adapter is updated
        // before it redraws.
        mManageGoalEntity = mPatientChartHeadView.getManageGoalEntity();
        mBloodSugarChartAdapter.setManageGoalEntity(mManageGoalEntity);
        // On the first call nothing has been added yet, so rows are only appended. From then on,
        // the previous batch is removed first, so header rows do not accumulate.
        if (!CommonUtility.Utility.isNull(mTempDataSource)) {
            mDataSource.removeAll(mTempDataSource);
        }
        mDataSource.addAll(dataSource);
        mBloodSugarChartAdapter.notifyDataSetChanged();
        mTempDataSource = dataSource;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_temp_id:
                // The cell's tag holds its DateTime. It is passed on as a "yyyy-MM-dd" string
                // together with the patient and the current goal.
                DateTime cellDate = (DateTime) v.getTag(R.id.tag_obj1);
                PatientDayInfoActivity.go2Page(activity, cellDate.toString("yyyy-MM-dd"), mPatient, mManageGoalEntity);
                break;
            case R.id.relative_day:
                // For a day row, the tag holds that day's record list, which is opened in the
                // random-record list page.
                ArrayList<Rcd> rcds = (ArrayList<Rcd>) v.getTag(R.id.tag_obj1);
                PatientShowRandomListActivity.go2Page(activity, rcds, mManageGoalEntity);
                break;
        }
    }


    @Override
    public void getManageGoalEntity(ManageGoalEntity mManageGoalEntity) {
        this.mManageGoalEntity = mManageGoalEntity;
    }

    public ManageGoalEntity getManageGoalEntity() {
        return this.mManageGoalEntity;
    }

    /**
     * Only updates the stored goal; nothing is redrawn here. Later clicks pass the new goal on.
     */
    public void onEvent(EventTypeUpdatePatientInfo eventTypeUpdatePatientInfo) {
        if (eventTypeUpdatePatientInfo.mManageGoalEntity != null) {
            mManageGoalEntity = eventTypeUpdatePatientInfo.mManageGoalEntity;
        }
    }

}
