/*
 * Shows one group's members and lets the user rename the group, remove members, or open the
 * patient picker to add more. On start it fetches the members into the list given to the adapter.
 * Each server reply is routed by its request tag in onSuccess, which updates that list or closes
 * the screen and posts an EventTypeGroupChange so other screens can refresh. Members chosen in
 * ChooseGroupActivity come back through an EventTypeChoosePatientToGroup event and are merged in
 * without duplicates. The group extra is read by the fetch, rename and delete requests, so it is
 * required.
 */
package com.mirevio.byb.physician.patient.activity.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeGroupChange;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.adapter.GroupEditAdapter;
import com.mirevio.byb.physician.patient.event.EventTypeChoosePatientToGroup;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

// Description 说明：查看患者列表、修改分组名、删除分组成员

@EActivity(R.layout.activity_group_edit)
public class GroupEditActivity extends WBaseActivity {
    @ViewById(R.id.edit_group_name)
    EditText mEditText;             //组名

    @ViewById(R.id.listView)
    ListView mListView;             //分组成员
    GroupEditAdapter mGroupEditAdapter;

    @ViewById(R.id.item_add_patient)
    ItemLayout mItemAddPatient;

    @Extra
    PatientGroup mPatientGroup;
    /**
     * Sibling groups, used only to reject a new name that matches an existing one; when absent,
     * any non-empty name passes.
     */
    @Extra              //分组列表
    ArrayList<PatientGroup> mPatientGroupList;

    /**
     * Member list passed to the adapter in initView; later replies and events change this list and
     * then call notifyDataSetChanged rather than passing it again.
     */
    private List<Patient> mPatientList = new ArrayList<>();

    private String mGroupName;          //分组名称
    /**
     * Name as it was on entry, compared with the edited name so an unchanged name skips the
     * request.
     */
    private String mPreGroupName;
    /**
     * Member picked for removal: set when a delete control is clicked and read again in the
     * request_3 reply to choose which entry to drop from the list.
     */
    Patient mPatient;                   //分组中用户

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("分组管理");
        mActionBar.setTextNavRight("保存");

        if (mPatientGroup != null) {
            mEditText.setText(mPatientGroup.getGroupName());
            mPreGroupName = mPatientGroup.getGroupName();
        }

        mGroupEditAdapter = new GroupEditAdapter(activity);
        mGroupEditAdapter.setOnClickListener(this);
        mListView.setAdapter(mGroupEditAdapter);

        // The list is still empty here; it is filled when the request_1 reply arrives.
        mGroupEditAdapter.updateData(mPatientList);
        getChildPatientListByGroupId();
    }

    @Click({2131690060, 2131690062, 2131690231})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_edit://修改组名
                mEditText.setEnabled(true);
                CommonUtility.UIUtility.showKeyboard(mEditText);
                CommonUtility.UIUtility.setEditTextSection2End(mEditText);
                break;
            case R.id.ll_nav_right://保存
                // Save path, in order: an empty trimmed name only shows a toast; an unchanged name
                // reports success and closes without a request; otherwise the name is checked
                // against the sibling groups and sent only if none matches. Example: "  Diabetes "
                // trims to "Diabetes", which equals the old name "Diabetes", so the screen closes
                // at once.
                mGroupName = mEditText.getText().toString().trim();
                if (CommonUtility.Utility.isNull(mGroupName)) {
                    CommonUtility.UIUtility.toast(activity, "组名不能为空!");
                } else if (mGroupName.equals(mPreGroupName)) {//组名和之前的一样 不做网络请求
                    CommonUtility.UIUtility.toast(activity, "保存成功");
                    finish();
                } else if (!checkIfExistGroupName()) {
                    save();
                }
                break;
            case R.id.item_add_patient://添加患者
                // Opens the picker for this group; picked patients return through
                // onEventMainThread, not through an activity result.
                ChooseGroupActivity_.intent(activity).mPatientGroup(mPatientGroup).start();
                break;
            case R.id.image_del://分组中移除成员
            case R.id.relative_del:
                // The clicked row's patient is read from the view, and removal is requested only
                // after the user confirms in the dialog.
                mPatient = (Patient) CommonUtility.UIUtility.getObjFromView(view);
                final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "删除患者", "确定从当前分组中删除该患者?");
                dialogExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(mPatient);
                        dialogExt.dismiss();
                    }
                });
                break;

            case R.id.ll_nav_left:
                finish();
                break;
        }
    }

    /**
     * 检测是否存在相同的组名
     */
    public boolean checkIfExistGroupName() {
        if (mPatientGroupList != null) {
            for (PatientGroup groupItem : mPatientGroupList) {
                // The match is exact and case-sensitive; the toast is shown here, so callers only
                // need the boolean.
                if (groupItem.getGroupName().equals(mGroupName)) {
                    CommonUtility.UIUtility.toast(activity, "该分组已存在！");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除患者
     *
     * @param patient
     */
    private void delete(final Patient patient) {
        // The server call edits one patient's memberships, so removal from this group is sent as a
        // removeList holding only this group's id.
        List<Integer> removeList = new ArrayList<>();
        removeList.add(mPatientGroup.getId());

        HashMap<String, Object> param = NetUtility.getJSONPostMap();
        param.put("patientId", patient.getUserIdForDoctor());
        param.put("removeList", removeList);

        mRequestInterceptor.request(activity, "/weitang/groups/doctors/patients/setting_groups", param, this, R.id.request_3);
    }

    /**
     * 保存
     */
    private void save() {
        HashMap<String, Object> map = NetUtility.getJSONPostMap();
        // Renames by group id; the local object and other screens are updated only after the reply
        // succeeds.
        map.put("id", mPatientGroup.getId());
        map.put("groupName", mGroupName);

        mRequestInterceptor.request(activity, "/weitang/groups/doctors/modify", map, this, R.id.request_2);
    }

    /**
     * 得到分组中所有的患者
     */
    private void getChildPatientListByGroupId() {
        HashMap<String, Object> mParamsMap = NetUtility.getJSONGetMap();
        mParamsMap.put("groupId", mPatientGroup.getId());
        mRequestInterceptor.request(activity, "/weitang/groups/doctors/fetch_children", mParamsMap, this, R.id.request_1, true);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                JSONObject jo = event.getData();
                // Fetched members are appended to whatever the list already holds, then the
                // adapter is told to redraw.
                mPatientList.addAll(CommonUtility.JSONObjectUtility.convertJSONArray2Array(jo.optJSONArray("itemList"), Patient.class));
                mGroupEditAdapter.notifyDataSetChanged();
                break;
            case R.id.request_2://保存
                CommonUtility.UIUtility.toast(activity, "保存成功");
                // The shared group object is renamed, and a RENAME event carries the new name and
                // id so the group manager can update its row.
                mPatientGroup.setGroupName(mGroupName);
                EventBus.getDefault().post(new EventTypeGroupChange(EventTypeGroupChange.ActionEnum.RENAME, mGroupName, mPatientGroup.getId()));
                finish();
                break;
            case R.id.request_3://删除患者
                CommonUtility.UIUtility.toast(activity, "删除成功");
                // Drops the member captured at click time; List.remove matches it through
                // Patient's equals.
                mPatientList.remove(mPatient);
                mGroupEditAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventTypeGroupChange(EventTypeGroupChange.ActionEnum.DELETE));
                break;
        }
    }

    /**
     * 选择患者回掉事件
     */
    public void onEventMainThread(EventTypeChoosePatientToGroup event) {
        //取出集合中相同对象
        if (CommonUtility.Utility.isNull(event.mPatientList) || event.mPatientList.isEmpty()) {
            return;
        }
        // Keeps only incoming patients whose getUserIdForDoctor matches no current member.
        // Example: members with ids 5 and 7 and incoming ids 7 and 9 leave only 9 to add.
        List<Patient> tempList = new ArrayList<>();
        boolean isHas;
        for (Patient p : event.mPatientList) {
            isHas = false;
            for (Patient patient : mPatientList) {
                if (patient.getUserIdForDoctor() == p.getUserIdForDoctor()) {
                    isHas = true;
                    break;
                }
            }
            if (!isHas) {
                tempList.add(p);
            }
        }
        if (tempList.size() > 0) {
            // New members are inserted at the top in their incoming order, and UPDATE is posted
            // only when something was actually added.
            mPatientList.addAll(0, tempList);
            mGroupEditAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new EventTypeGroupChange(EventTypeGroupChange.ActionEnum.UPDATE));
        }
    }
}
