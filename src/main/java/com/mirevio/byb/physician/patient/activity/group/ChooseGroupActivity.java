/*
 * Lets the user pick patients to add to an existing group, building on a shared patient-picker
 * base that supplies the selection map, the group list and the request plumbing. The current
 * group's id is sent with every search and the group is dropped from the grouped list. Pressing
 * the right-hand action posts the group id with the selected patient ids. When that request
 * succeeds, the selected patients are broadcast as an EventTypeChoosePatientToGroup so the group
 * editor can show them, and the screen closes.
 */
package com.mirevio.byb.physician.patient.activity.group;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.activity.ChooseBaseActivity;
import com.mirevio.byb.physician.patient.entity.SelectModel;
import com.mirevio.byb.physician.patient.event.EventTypeChoosePatientToGroup;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Description 添加分组成员
 */
@EActivity
public class ChooseGroupActivity extends ChooseBaseActivity {
    /**
     * Must be set before the add action runs, because rightOperation reads its id directly; the
     * search and group-list hooks skip their work when it is null.
     */
    @Extra
    PatientGroup mPatientGroup; //分组

    /**
     * 初始化界面
     */
    @Override
    @AfterViews
    public void initView() {
        super.initView();
        mActionBar.setNavTitle("添加分组成员");
        mActionBar.setTextNavRight("添加");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_choose_group;
    }

    /**
     * 添加患者到当前分组
     */
    @Override
    public void rightOperation() {
        // The request tag request_4 is what onSuccess matches to recognise this reply.
        HashMap<String, Object> mParamsMap = NetUtility.getJSONPostMap();
        mParamsMap.put("groupId", mPatientGroup.getId());
        mParamsMap.put("patientIds", getCheckedPatientIdList());
        mRequestInterceptor.request(activity, "/weitang/groups/doctors/patients/add_patients_to_group", mParamsMap, this, R.id.request_4, true);
    }

    /**
     * 得到选中的患者对象集合
     */
    public List<Patient> getCheckedPatientList() {
        // Both this and the id list walk the same selection map, so a selected patient contributes
        // its value here and its key there.
        List<Patient> patientList = new ArrayList<>();
        for (Map.Entry<Object, Patient> entry : mSelectPatientMap.entrySet()) {
            patientList.add(entry.getValue());
        }
        return patientList;
    }

    /**
     * 得到选中的患者ID对象集合
     */
    public List<String> getCheckedPatientIdList() {
        List<String> idList = new ArrayList<>();
        for (Map.Entry<Object, Patient> entry : mSelectPatientMap.entrySet()) {
            // Map keys are turned into strings, so whatever key type the base class stores reaches
            // the request as a string id.
            idList.add(entry.getKey().toString());
        }
        return idList;
    }

    /**
     * 需要添加到服务器上的 搜索参数
     */
    @Override
    public void operationSearchParam(Map<String, Object> map) {
        // Attaches the current group's id under notGroupId to the search parameters; nothing is
        // added when no group was passed in.
        if (mPatientGroup != null) {
            map.put("notGroupId", mPatientGroup.getId());
        }
    }

    /**
     * 对分组的时候的集合进行处理
     */
    @Override
    public void operationGroupList() {
        if (mPatientGroup != null) {
            // Finds the first entry whose id equals the current group's and removes it from the
            // grouped list; -1 means not found and leaves the list untouched.
            int index = -1;
            for (int i = 0; i < mGroupList.size(); i++) {
                if (mGroupList.get(i).getId() == mPatientGroup.getId()) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                mGroupList.remove(index);
            }
        }
    }

    @Override
    public void onExpandableChildClick(PatientGroup patientGroup, Patient patient) {
        mPatientAdapter.setChildChecked(patient);
    }

    @Override
    public void onListViewItemClick(int pos, Patient patient) {
        // Search results are switched to normal selection mode before the clicked patient is
        // toggled.
        mSearchPatientAdapter.setSelectModel(SelectModel.NORMAL);
        mSearchPatientAdapter.setChecked(patient);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_4:    //添加患者成功
                // The broadcast is built from the selection at reply time, so the receiving editor
                // gets the same patients whose ids were sent.
                EventBus.getDefault().post(new EventTypeChoosePatientToGroup(getCheckedPatientList()));
                finish();
                break;
        }
    }
}
