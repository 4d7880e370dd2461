/*
 * Lists a doctor's patient groups in an expandable list and lets the user pick patients from them.
 * Group lists and pages of a group's patients come through RequestRecord, from a stored copy or
 * the network, and are handed to PatientAdapter. A "more" row in a group loads the next page,
 * starting after the patient listed just before it. The adapter reads and updates the selection
 * maps through the IChooseGroup methods. When a send finishes, the screen closes, first opening a
 * chat if exactly one patient is selected.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.mirevio.byb.physician.framework.adapter.PatientAdapter;
import com.mirevio.byb.physician.patient.entity.SelectModel;
import com.mirevio.byb.physician.patient.inter.IChooseGroup;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.pd.api.IDoctorFetchGroupsService;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.db.entity.RequestRecord;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.event.EventTypeSendFinish;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.utility.PDUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_choose_patient)
public class ChoosePatientFragment extends WBaseFragment implements IChooseGroup {

    @ViewById
    ExpandableListView  mExpandableListView;

    public List<PatientGroup> mGroupList        = new ArrayList<PatientGroup>();

    public PatientAdapter       mPatientAdapter;

    /**
     * The group expanded last, or -1 when none has been. It lets the expand listener keep at most
     * one group open.
     */
    private int                 lastExpandedPosition = -1;

    /**
     * Where the last child click happened. A page reply is placed using these values, so a later
     * click before the reply arrives changes where that page goes.
     */
    int                         mGroupPosition, mChildPosition;

    /**
     * Values for the SERVICE_TYPE argument; getServiceType maps them to the inService query value.
     */
    public static final int     IN_SERVICE           = 0, NO_SERVICE = 1, ALL_SERVICE = 2;

    public static String        SERVICE_TYPE         = "SERVICE_TYPE";
    public static String        SELECT_GROUP_MAP     = "SELECT_GROUP_MAP";
    public static String        SELECT_PATIENT_MAP   = "SELECT_PATIENT_MAP";
    public static String        CHOOSE_ALL         = "CHOOSE_ALL";

    public boolean              mIsChooseAll         = false;

    private int                 mServiceType         = IN_SERVICE;

    private int                 mTotalPatientCount;

    /**
     * Selected patients per group, keyed by group id; getChildMap creates an entry the first time
     * a group is asked for.
     */
    Map<Object, Map<Object, Patient>> mGroupSelectMap     = new HashMap<Object, Map<Object, Patient>>();

    public HashMap<Object, PatientGroup> mSelectGroupMap   = new HashMap<Object, PatientGroup>();

    public HashMap<Object, Patient>   mSelectPatientMap  = new HashMap<Object, Patient>();

    @AfterViews
    public void afterViews() {
        // getArguments() must be non-null. A missing SERVICE_TYPE reads as 0, which is IN_SERVICE,
        // and a missing CHOOSE_ALL reads as false.
        mServiceType = getArguments().getInt(SERVICE_TYPE);
        mIsChooseAll = getArguments().getBoolean("CHOOSE_ALL");
        mExpandableListView.setGroupIndicator(null);
        mPatientAdapter = new PatientAdapter(activity, ChoosePatientFragment.this);
        mExpandableListView.setAdapter(mPatientAdapter);
        mExpandableListView.setOnChildClickListener(mChildClickListener);
        mExpandableListView.setOnGroupClickListener(mGroupClickListener);

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Opening a different group collapses the one opened before, so only one group
                // stays expanded.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    mExpandableListView.collapseGroup(lastExpandedPosition);

                }
                lastExpandedPosition = groupPosition;
            }
        });
        mPatientAdapter.setSelectModel(SelectModel.NORMAL);
        getData();

    }

    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // The group is toggled here by hand. Returning true stops the list from toggling it a
            // second time.
            if (parent.isGroupExpanded(groupPosition)) {
                boolean isCollapseSuccess = parent.collapseGroup(groupPosition);
                CommonUtility.DebugLog.e("mark", "------>" + isCollapseSuccess);
            } else {
                // false turns the expand animation off; this overload needs API 14, hence the
                // TargetApi mark.
                parent.expandGroup(groupPosition, false);
            }
            PatientGroup patientGroup = mPatientAdapter.getGroupList().get(groupPosition);
            onExpandableGroupClick(groupPosition, patientGroup);
            return true;
        }
    };
    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            mGroupPosition = groupPosition;
            mChildPosition = childPosition;
            PatientGroup patientGroup = mPatientAdapter.getGroupList().get(groupPosition);
            Patient patient = patientGroup.getUsers().get(childPosition);
            // A "more" row asks for the next page, using the id of the patient just before it as
            // startId. This assumes the row is never a group's first child; otherwise index -1
            // would throw.
            if (patient.isMore) {
                Patient prePatient = patientGroup.getUsers().get(childPosition - 1);
                getChildrenData(patientGroup.getId(), prePatient.getIdStr());
            } else {
                onExpandableChildClick(patientGroup, patient);
            }
            return true;
        }
    };

    void getChildrenData(int groupId, String startId) {
        String serviceType = getServiceType();
        // The group id and start id are always appended with "&". When getServiceType returns
        // null, no inService part is added.
        final String url = CommonUtility.formatString("/weitang/groups/doctors/fetch_groups", TextUtils.isEmpty(serviceType) ? "" : "?inService=" + serviceType, "&groupId=", groupId,
                "&startId=", startId);
        // Only one of the two callbacks delivers the page: dbCallback when a stored page exists
        // (the network reply then goes to alwaysRefresh), netCallback otherwise.
        RequestRecord.getRequestRecord(activity, url, PDUtility.getUserId(activity), ServiceManager.createService(activity, IDoctorFetchGroupsService.class).getChildren(groupId, startId, serviceType), false,
                new RequestRecord.RequestRecordCallback<JSONObject>() {

                    @Override
                    public void dbCallback(RequestRecord requestRecord) {
                        try {
                            // The stored result is a JSON string; if parsing fails, the error is
                            // printed and the list is left as it was.
                            JSONObject jsonObject = new JSONObject(requestRecord.getResult());
                            setChildData(jsonObject);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void netCallback(JSONObject t) {
                        setChildData(t);

                    }

                    // Left empty, so only dbCallback and netCallback apply a page.
                    @Override
                    public void alwaysRefresh(JSONObject t) {

                    }
                });
    }

    void getData() {

        String serviceType = getServiceType();
        // The inService query part is left out when the service type is null, which is the case
        // for ALL_SERVICE.
        final String url = CommonUtility.formatString("/weitang/groups/doctors/fetch_groups", TextUtils.isEmpty(serviceType) ? "" : "?inService=" + serviceType);
        RequestRecord.getRequestRecord(activity, url, PDUtility.getUserId(activity), ServiceManager.createService(activity, IDoctorFetchGroupsService.class).getGroups(serviceType), false,
                new RequestRecord.RequestRecordCallback<JSONObject>() {

                    @Override
                    public void dbCallback(RequestRecord requestRecord) {
                        try {
                            JSONObject jsonObject = new JSONObject(requestRecord.getResult());
                            setData(jsonObject);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void netCallback(JSONObject t) {
                        setData(t);

                    }

                    @Override
                    public void alwaysRefresh(JSONObject t) {

                    }
                });
    }

    void setData(JSONObject jsonObject) {
        // The group list is replaced, not merged. The total is the sum of each group's
        // server-reported amount, so groups with amounts 3 and 5 give 8 whatever number of
        // patients has been loaded.
        List<PatientGroup> tempList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), PatientGroup.class);
        mGroupList.clear();
        mGroupList.addAll(tempList);
        mTotalPatientCount = 0;
        if (!mGroupList.isEmpty()) {
            for (PatientGroup patientGroup : mGroupList) {
                mTotalPatientCount += patientGroup.getAmount();
            }
        }
        mPatientAdapter.setGroupList(mGroupList);
    }

    void setChildData(JSONObject jsonObject) {
        List<Patient> patientList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), Patient.class);
        // An empty page means there is nothing more to load, so the group's last child is removed
        // instead of adding rows.
        if (patientList.size() == 0) {
            mPatientAdapter.removeGroupLastChild(mGroupPosition);
        } else {
            mPatientAdapter.addChildListByGroupId(patientList, mGroupPosition, mChildPosition);
        }

    }

    /**
     * 组件点击事件
     * 
     * @param patientGroup
     * @param patient
     */
    public void onExpandableChildClick(PatientGroup patientGroup, Patient patient) {
        // Single picks are refused while select-all is on; the user gets a toast and nothing
        // changes.
        if (mIsChooseAll) {
            CommonUtility.UIUtility.toast(activity, "请先取消全选状态");
        } else {
            // The adapter is put back into NORMAL before the clicked patient's check state is
            // changed.
            mPatientAdapter.setSelectModel(SelectModel.NORMAL);
            mPatientAdapter.setChildChecked(patientGroup, patient);
        }
    }

    /**
     * 组件点击事件
     * 
     * @param groupPosition
     * @param patientGroup
     */
    public void onExpandableGroupClick(int groupPosition, final PatientGroup patientGroup) {

    }

    @Override
    public String getServiceType() {
        // IN_SERVICE maps to "1" and NO_SERVICE to "0". ALL_SERVICE and any unknown value give
        // null, which drops the filter from requests.
        String serviceType = null;
        switch (mServiceType) {
            case IN_SERVICE:
                serviceType = "1";
                break;

            case NO_SERVICE:
                serviceType = "0";
                break;

            case ALL_SERVICE:
                serviceType = null;
                break;
            default:
                break;
        }
        return serviceType;
    }

    @Override
    public Map<Object, Map<Object, Patient>> getGroupSelectMap() {
        return mGroupSelectMap;
    }

    @Override
    public Map<Object, PatientGroup> getSelectGroupMap() {
        return mSelectGroupMap;
    }

    @Override
    public PatientGroup getPatientGroupByGroupId(String patientGroupId) {
        PatientGroup lPatientGroup = null;
        // Searches the adapter's groups in order and returns the first whose id string equals
        // patientGroupId, or null if none match.
        for (PatientGroup patientGroup : mPatientAdapter.getGroupList()) {
            if (patientGroup.getIdStr().equals(patientGroupId)) {
                lPatientGroup = patientGroup;
                break;
            }
        }
        return lPatientGroup;
    }

    @Override
    public List<PatientGroup> getPatientGroupListByPatient(String patientId) {
        List<PatientGroup> patientGroupList = new ArrayList<PatientGroup>();
        // Only patients already loaded into the adapter are searched. Each group is added at most
        // once, and a non-numeric patientId makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(patientId)) {
            for (PatientGroup patientGroup : mPatientAdapter.getGroupList()) {
                if (patientGroup.getUsers() != null && patientGroup.getUsers().size() > 0) {

                    for (Patient patient : patientGroup.getUsers()) {
                        if (patient.getUserIdForDoctor() == Long.parseLong(patientId)) {
                            patientGroupList.add(patientGroup);
                            break;
                        }
                    }

                }
            }
        }

        return patientGroupList;
    }

    @Override
    public Map<Object, Patient> getSelectPatientMap() {
        return mSelectPatientMap;
    }

    @Override
    public Map<Object, Patient> getChildMap(String patientGroupId) {
        Map<Object, Patient> map;
        // Creates and stores an empty map on first use, so the caller always gets a live map it
        // can update.
        if (mGroupSelectMap.containsKey(patientGroupId)) {
            map = mGroupSelectMap.get(patientGroupId);
        } else {
            map = new HashMap<Object, Patient>();
            mGroupSelectMap.put(patientGroupId, map);
        }
        return map;
    }

    /**
     * The loading view is hidden and the host activity is finished in every case.
     */
    public void onEvent(EventTypeSendFinish eventTypeSendFinish) {
        LoadingView.hide(activity);
        // With exactly one selected patient, the loop reads that single entry and a chat with that
        // patient is opened before the screen closes.
        if (mSelectPatientMap.size() == 1) {
            Patient patient = null;
            for (Map.Entry<Object, Patient> entry : mSelectPatientMap.entrySet()) {
                patient = entry.getValue();
            }
            ChatThreadEntity chatThreadEntity = ChatThreadEntity.getChatThreadEntity(activity, patient);
            IntentUtility.go2ChatActivity(activity, chatThreadEntity);
        }
        activity.finish();
    }

    /**
     * 设置全选
     */
    public void setSelectAll() {
        // Switches between CHECK_ALL and CHECK_CANCEL according to the current flag, then inverts
        // the flag. Calling it twice returns the list to its starting state.
        if (!mIsChooseAll) {
            mPatientAdapter.setSelectModel(SelectModel.CHECK_ALL);
        } else {
            mPatientAdapter.setSelectModel(SelectModel.CHECK_CANCEL);
        }
        mIsChooseAll = !mIsChooseAll;
    }

    public boolean getIsChooseAll() {
        return mIsChooseAll;
    }

    /**
     * The sum of group amounts computed by the last setData; it stays 0 until a group list
     * arrives.
     */
    public int getTotalPatientCount() {
        return mTotalPatientCount;
    }

}
