/*
 * Shows a paged list of a patient's records, optionally limited to given record types, for the
 * physician app. initView reads the type filter from arguments and sets up the adapter. Fetching
 * asks the server for 20 records per page and picks the endpoint by how many types are given.
 * Tapping a row opens the matching record activity. A refresh event reloads the list when its
 * record type matches the filter.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.record.food.activity.DRcdFoodActivity_;
import com.mirevio.byb.physician.record.more.check.activity.DRcdCheckActivity_;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.bloodsugar.event.EventTypeRefreshRecord;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.activity.DRcdDoctorRecordActivity_;
import com.alnedex.pd.record.adapter.BaseAllRecordAdapter;
import com.alnedex.pd.record.utility.RecordType;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.json.JSONArray;

/**
 * 病人病情日志列表
 */
@EFragment
public class BloodSugarLogListFragment extends com.alnedex.pd.bloodsugar.fragment.BloodSugarLogListFragment {

    @AfterViews
    public void initView() {
        // The filter must be in place before super.initData, because getData reads
        // mRecordTypeObjects.
        mRecordTypeObjects = (Object[]) getArguments().getSerializable(RECORD_TYPE_OBJECTS);
        super.initData();
        // The adapter is built with the goal entity as it is at this point.
        mAllRecordAdapter = new BaseAllRecordAdapter(activity, mManageGoalEntity);
        mRecordListView.setAdapter(mAllRecordAdapter);
        mAllRecordAdapter.updateData(mRecordSections);

        mLinearBottomBtn1.setVisibility(View.GONE);
    }



    @Override
    public void getData() {
        isGetDate(true);
    }

    /**
     * With no types, the default URL is used and no type key is added. With one type, it is sent
     * as a string under "type". With two or more, the "/types" endpoint gets the array under
     * "types". The other key is removed in each branch so only one of them is sent.
     */
    public void isGetDate(boolean isGet) {
        if (isGet) {
            HashMap<String, Object> params = NetUtility.getJSONPostMap();
            params.put("patientUserId", mPatientId);

            String url = "/weitang/patient_events/doctors/fetch/records";
            if (mRecordTypeObjects.length > 0) {
                if (mRecordTypeObjects.length > 1) {
                    url = "/weitang/patient_events/doctors/fetch/records/types";
                    params.put("types", mRecordTypeObjects);
                    params.remove("type");
                }else {
                    params.put("type", mRecordTypeObjects[0].toString());
                    params.remove("types");
                }
            }
            // The page size is 20, so "start" is the record offset: page 2 gives start 40.
            params.put("start", mCurrentPage * 20);
            params.put("limit", 20);
            mRequestInterceptor.request(activity, url, params, BloodSugarLogListFragment.this, R.id.request_1, false);
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        mRecordListView.doComplete();
        switch (event.getTag()) {
            case R.id.request_1:
                JSONArray jsonArray = event.getData().optJSONArray("itemList");
                records = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonArray, Rcd.class);
                // A full page of 20 means more may follow. A shorter or empty page turns scroll
                // loading off, so no further page is requested.
                if (records.size() > 0) {
                    if (records.size() >= 20) {
                        mRecordListView.setHasMoreData(true);
                    } else {
                        mRecordListView.setScrollLoadEnabled(false);
                    }
                } else {
                    mRecordListView.setScrollLoadEnabled(false);
                }
                operateData(records);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SectionRow sectionRow = (SectionRow) CommonUtility.UIUtility.getObjFromView(view);
        if (CommonUtility.Utility.isNull(sectionRow)) {
            return;
        }
        // Only rows of type 0 carry a Rcd. Other rows, and record types other than meal, exam or
        // doctor record, do nothing on tap.
        if (sectionRow.type == 0) {
            Rcd rcd = (Rcd) sectionRow.obj;
            int type1 = Integer.parseInt(rcd.getType());
            if (type1 == RecordType.MEAL.intVal()) {//进餐
                DRcdFoodActivity_.intent(activity).mRcd(rcd).start();
            } else if (type1 == RecordType.EXAM.intVal()) {//检查
                DRcdCheckActivity_.intent(activity).mRcd(rcd).start();
            } else if (type1 == RecordType.DOCTOR_RECORD.intVal()) {//其它
                DRcdDoctorRecordActivity_.intent(activity).mPatientId(mPatientId + "").mRcd(rcd).start();
            }
        }
    }

    public void onEventMainThread(EventTypeRefreshRecord refreshRecord) {

        // With no filter, every refresh event reloads the list. Otherwise the list reloads only
        // when the event's type is in the filter. For example, a list built for BLOOD reloads only
        // on BLOOD events.
        if (mRecordTypeObjects.length == 0) {
            mRecordListView.doPullRefreshing(true);
        } else {
            for (Object type : mRecordTypeObjects) {
                // The cast assumes the filter holds Integer values, as in the array
                // BloodSugarRecFragment passes.
                if ((int) type == refreshRecord.recordType.intVal()) {
                    mRecordListView.doPullRefreshing(true);
                }
            }
        }

    }

}
