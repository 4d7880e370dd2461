/*
 * Lists the doctor's patient groups in two modes, chosen by whether a patient extra was passed.
 * Without one, the screen manages groups: tapping a row opens GroupEditActivity, and footer items
 * add a group through InputActivity or delete groups picked in ChooseActivity. With a patient,
 * rows toggle membership, and the changes are kept as pending add and remove id lists that are
 * sent together when the right-hand action is pressed. Replies are routed by request tag in
 * onSuccess, which updates the data source and posts EventTypeGroupChange and, in patient mode,
 * EventUpdatePatientGroup; a RENAME event from the group editor updates the matching row here.
 */
package com.mirevio.byb.physician.patient.activity.group;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.event.EventTypeGroupChange;
import com.mirevio.byb.physician.patient.adapter.ManagerGroupAdapter;
import com.mirevio.byb.physician.patient.event.EventSelectGroup;
import com.mirevio.byb.physician.patient.event.EventUpdatePatientGroup;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.activity.InputActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.json.JSONObject;

@EActivity(R.layout.activity_common_pull_listview)
public class ManagerGroupActivity extends BasePullRefreshListViewActivity<PatientGroup> {
    /**
     * Id of the group just created, parsed from the add reply.
     */
    private int mGroupID;   // 分组ID
    /**
     * Name typed for a new group; set in the input result and read again in the add reply to build
     * the new row.
     */
    private String mGroupName;  //分组名称
    private ItemLayout mItemAddGroup;   //添加分组
    private ItemLayout mItemDelGroup;   //删除分组

    /**
     * Patient whose memberships are being edited. Null selects manage mode throughout the class,
     * and a user id of -1001 makes the screen return the selection through an event instead of
     * saving it.
     */
    @Extra
    public Patient mPatient;
    /**
     * Pending additions in click order; ids and titles are appended together, so the same index
     * names the same group in both lists.
     */
    private List<String> mAddPatientGroupIds = new ArrayList<>();       //添加到分组的ID
    private List<String> mAddPatientGroupTitles = new ArrayList<>();    //添加到分组的名称
    /**
     * Pending removals of groups the patient belonged to when the list loaded.
     */
    private List<String> mDelPatientGroupIds = new ArrayList<>();       //删除分组的ID

    /**
     * 初始化界面
     */
    @Override
    @AfterViews
    public void initData() {
        super.initData();

        initActionBar();

        if (CommonUtility.Utility.isNull(mPatient)) {
            mActionBar.setNavTitle("分组管理");
        } else {
            mActionBar.setNavTitle("选择分组");
            mActionBar.setTextNavRight("完成");
        }
        // Adds a top margin to the list; the cast expects the list's parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPullRefreshListView.getLayoutParams();
        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.size_dp_15), 0, 0);
        mPullRefreshListView.setLayoutParams(lp);
        mPullRefreshListView.getRefreshableView().setBackgroundColor(-1);
    }

    @Click({2131691471, 2131691472})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right: //确定，返回
                settingGroup();
                break;
            case R.id.item_add_group: // 添加分组
                // result acts only when identity_index is -1, matching the -1 set here.
                InputActivity.InputParam param = new InputActivity.InputParam();
                param.setWhat(-1);
                param.setTitle("添加分组");
                param.setTextHint("添加新分组");
                param.setNavRight("添加");
                InputActivity.gotoInputAndReturn(activity, param);
                break;
            case R.id.item_del_group: // 删除分组
                // 分组
                if (mDataSource.size() > 0) {
                    LinkedHashMap<Object, String> map = new LinkedHashMap<>();
                    for (PatientGroup groupItem : mDataSource)
                        map.put(groupItem.getId(), groupItem.getGroupName());
                    ChooseActivity.go2Page(activity, R.id.item_del_group, "删除分组", map, false, "删除");
                } else {
                    CommonUtility.UIUtility.toast(activity, "目前还没有分组，请先添加分组！");
                }
                break;
        }
    }

    /**
     * 检测是否存在相同的组名
     */
    public boolean checkIfExistGroupName() {
        // Exact, case-sensitive comparison against the groups currently listed; shows the
        // duplicate toast itself.
        for (PatientGroup groupItem : mDataSource) {
            if (groupItem.getGroupName().equals(mGroupName)) {
                CommonUtility.UIUtility.toast(activity, "该分组已存在！");
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化参数
     */
    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        // Only the per-patient fetch gets a report url, given as a template with a {patientId}
        // placeholder rather than the real id.
        if (mUrl.contains("fetch_groups")) {
            NetUtility.addReportUrl(params, "/groups/doctors/patients/{patientId}/fetch_groups");
        }
        return params;
    }

    /**
     * 初始化地址
     */
    @Override
    public String initUrl() {
        // A patient whose user id is anything but -1001 loads that patient's groups; no patient,
        // or -1001, loads all groups. Example: user id 42 gives
        // /weitang/groups/doctors/patients/42/fetch_groups.
        if (!CommonUtility.Utility.isNull(mPatient) && mPatient.getUserId() != -1001) {
            return String.format("/weitang/groups/doctors/patients/%s/fetch_groups", mPatient.getUserId());
        } else {
            return "/weitang/groups/doctors/fetch_all_groups";
        }
    }

    /**
     * 初始化适配器
     */
    @Override
    public TAdapter<PatientGroup> initAdapter() {
        // The boolean tells the adapter whether patient mode is on.
        return new ManagerGroupAdapter(activity, !CommonUtility.Utility.isNull(mPatient));
    }

    @Override
    public void initListViewOperate() {
    }

    /**
     * 列表项点击
     *
     * @param groupItem groupItem
     * @param position  position
     */
    @Override
    public void onListViewItemClick(PatientGroup groupItem, int position) {
        if (CommonUtility.Utility.isNull(mPatient)) {
            // Manage mode passes the whole list so the editor can reject duplicate names; the cast
            // expects mDataSource to be an ArrayList.
            GroupEditActivity_.intent(activity).mPatientGroup(groupItem).mPatientGroupList((ArrayList) mDataSource).start();
        } else {
            // Each toggle either cancels an opposite pending change or records a new one, so the
            // lists hold only the net difference. Example: an unchecked group clicked once lands
            // in the add list, and a second click removes it again; a checked group clicked once
            // lands in the remove list.
            groupItem.setFlag(!groupItem.isFlag());
            if (groupItem.isFlag()) {
                if (mDelPatientGroupIds.contains(groupItem.getIdStr())) {
                    mDelPatientGroupIds.remove(groupItem.getIdStr());
                } else {
                    mAddPatientGroupIds.add(groupItem.getIdStr());
                    mAddPatientGroupTitles.add(groupItem.getGroupName());
                }
            } else {
                if (mAddPatientGroupIds.contains(groupItem.getIdStr())) {
                    mAddPatientGroupIds.remove(groupItem.getIdStr());
                    mAddPatientGroupTitles.remove(groupItem.getGroupName());
                } else {
                    mDelPatientGroupIds.add(groupItem.getIdStr());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @Description 返回 FootView
     */
    @Override
    public View initFootView() {
        // The footer supplies the add and delete entries, and both route their clicks to onClick.
        View footView = LayoutInflater.from(activity).inflate(R.layout.view_manager_group_foot, null);
        mItemAddGroup = (ItemLayout) footView.findViewById(R.id.item_add_group);
        mItemDelGroup = (ItemLayout) footView.findViewById(R.id.item_del_group);
        mItemAddGroup.setOnClickListener(this);
        mItemDelGroup.setOnClickListener(this);
        return footView;
    }

    /**
     * 添加分组
     */
    @OnActivityResult(291)
    public void result(int resultCode, Intent data, @OnActivityResult.Extra String value) {
        // A cancelled input that returns no data is ignored.
        if (data == null)
            return;
        int what = data.getIntExtra("identity_index", -1);
        mGroupName = data.getStringExtra("identity_key");
        // Only the add request (what == -1) is handled; a duplicate name stops here with the toast
        // already shown.
        if (what == -1) {
            if (checkIfExistGroupName())
                return;
            HashMap<String, Object> param = NetUtility.getJSONPostMap();
            param.put("groupName", mGroupName);
            mRequestInterceptor.request(activity, "/weitang/groups/doctors/add_group", param, this, R.id.request_1);
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:    //添加分组
                JSONObject jsonObject = event.getData();
                //返回新分组的Id
                String groupId = jsonObject.optJSONObject("domain").optString("groupId");
                mGroupID = Integer.parseInt(groupId);
                PatientGroup patientGroup = new PatientGroup(mGroupID, mGroupName);
                // The new group is appended locally instead of reloading the list; the ADD event
                // carries a separate PatientGroup built with an extra 0 argument.
                mDataSource.add(patientGroup);
                mAdapter.updateData(mDataSource);
                EventBus.getDefault().post(new EventTypeGroupChange(EventTypeGroupChange.ActionEnum.ADD, new PatientGroup(mGroupID, mGroupName, 0)));
                break;
            case R.id.request_3:    //删除分组
                //删除成功之后，发送消息
                for (String delId : mDelID) {
                    int addIndex = mAddPatientGroupIds.indexOf(delId);
                    if (addIndex >= 0) {
                        mAddPatientGroupIds.remove(addIndex);
                        mAddPatientGroupTitles.remove(addIndex);
                    }
                    mDelPatientGroupIds.remove(delId);
                    for (int i = 0; i < mDataSource.size(); i++) {
                        if (mDataSource.get(i).getId() == Integer.parseInt(delId)) {
                            mDataSource.remove(i);
                        }
                    }
                }
                EventBus.getDefault().post(new EventTypeGroupChange(EventTypeGroupChange.ActionEnum.DELETE));
                // Patient mode also tells listeners that this patient's groups changed.
                if (!CommonUtility.Utility.isNull(mPatient)) {
                    EventBus.getDefault().post(new EventUpdatePatientGroup());
                }
                mAdapter.updateData(mDataSource);
                break;
            case R.id.request_4:    // 设置成功
                // Saved memberships notify both group listeners and, in patient mode, patient
                // listeners before the screen closes.
                EventBus.getDefault().post(new EventTypeGroupChange(EventTypeGroupChange.ActionEnum.UPDATE));
                if (!CommonUtility.Utility.isNull(mPatient)) {
                    EventBus.getDefault().post(new EventUpdatePatientGroup());
                }
                CommonUtility.UIUtility.toast(activity, "修改成功！");
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 得到患者分组ID
     */
    private List<Integer> getCurrentGroupId() {
        List<Integer> list = new ArrayList<>();
        for (PatientGroup groupItem : mDataSource) {
            if (groupItem.isFlag()) {
                list.add(groupItem.getId());
            }
        }
        return list;
    }

    /**
     * 对分组操作
     */
    public void onEvent(EventTypeGroupChange event) {
        // Only RENAME is handled; other actions, including those this screen posts itself, fall
        // through.
        switch (event.mActionEnum) {
            case RENAME:
                for (PatientGroup patientGroup : mDataSource) {
                    if (patientGroup.getId() == event.mGroupId) {
                        patientGroup.setGroupName(event.mGroupName);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }

    }

    /**
     * Ids chosen for deletion, kept until the request_3 reply so the same ids can be removed
     * locally.
     */
    private String[] mDelID;

    /**
     * 选择删除分组
     *
     * @param event
     */
    public void onEvent(EventTypeChoose event) {
        if (event.mTag == R.id.item_del_group) {
            // An empty selection sends nothing.
            if (event.getKeySet().length > 0) {
                mDelID = event.getKeySet();
                HashMap<String, Object> param = NetUtility.getJSONPostMap();
                param.put("groupIds", mDelID);
                mRequestInterceptor.request(activity, "/weitang/groups/doctors/delete", param, this, R.id.request_3);
            }
        }
    }

    /**
     * 设置分组或者退出
     */
    private void settingGroup() {
        // With no pending changes the screen just closes. Otherwise, for user id -1001 the pending
        // additions and their titles are posted as EventSelectGroup with no request, and pending
        // removals are not sent; any other patient gets one setting_groups request carrying both
        // lists.
        if (mDelPatientGroupIds.size() > 0 || mAddPatientGroupIds.size() > 0) {
            HashMap<String, Object> param = NetUtility.getJSONPostMap();
            param.put("patientId", mPatient.getUserId());
            param.put("removeList", mDelPatientGroupIds);
            param.put("addList", mAddPatientGroupIds);

            if (mPatient.getUserId() == -1001) {
                EventBus.getDefault().post(new EventSelectGroup(mAddPatientGroupIds, mAddPatientGroupTitles));
                finish();
            } else {
                mRequestInterceptor.request(activity, "/weitang/groups/doctors/patients/setting_groups", param, this, R.id.request_4);
            }
        } else {
            finish();
        }
    }
}
