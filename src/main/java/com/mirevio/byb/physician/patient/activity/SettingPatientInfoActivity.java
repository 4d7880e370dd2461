/*
 * Adds a patient by phone number with a name, chosen groups and a private service. initData
 * requests all of the doctor's groups (request_1) and the private service options (request_3).
 * Group choices arrive as EventSelectGroup or EventTypeChoose events and fill mSelectId and the
 * groups label. The confirm button opens a bottom dialog to pick a service, and only after one is
 * picked does save post everything under request_2. On success the screen posts
 * EventTypeCreatePatient and closes.
 */
package com.mirevio.byb.physician.patient.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.event.EventTypeCreatePatient;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.activity.group.ManagerGroupActivity_;
import com.mirevio.byb.physician.patient.adapter.DialogPrivateVipAdapter;
import com.mirevio.byb.physician.patient.event.EventSelectGroup;
import com.mirevio.byb.physician.personal.service.entity.ServiceInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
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
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

/**
 * description: 设置患者信息--分组
 **/
@EActivity(R.layout.activity_setting_patient_info)
public class SettingPatientInfoActivity extends WBaseActivity {

    @Extra
    public String mPhone;
    @ViewById(R.id.effectLayout_setting_name)
    EffectColorRelativeLayout mEffectLayoutSettingName;
    @ViewById(R.id.effectLayout_setting_group)
    EffectColorRelativeLayout mEffectLayoutSettingGroup;
    @ViewById(R.id.text_groups)
    TextView mTextGroups;
    @ViewById(R.id.edit_name)
    EditText mEditName;

    /**
     * Null until request_1 returns; the group row refuses to open while it is null or empty.
     */
    private ArrayList<PatientGroup> mGroupList;
    /**
     * Group ids sent as groupIds. Each selection event replaces the whole array.
     */
    private String[] mSelectId;
    /**
     * Read from the name field when the confirm dialog opens, and sent as both name and realName.
     */
    private String mName;
    /**
     * Id of the picked service. 0 means none is picked, which the dialog's confirm button rejects.
     * The value survives closing and reopening the dialog.
     */
    private int mServiceId;
    /**
     * Service options from request_3. The dialog marks the picked one through each item's isSelect
     * flag.
     */
    private List<ServiceInfo> mPrivateList = new ArrayList<>();

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("设置患者信息");
        mActionBar.setTextNavRight("确认");
        CommonUtility.UIUtility.setEditTextSection2End(mEditName);
        // Both requests are sent together; their results land in onSuccess under request_1 and
        // request_3.
        mRequestInterceptor.request(activity, "/weitang/groups/doctors/fetch_all_groups", NetUtility.getJSONGetMap(), this, R.id.request_1, false);
        mRequestInterceptor.request(activity, "/weitang/services/doctors/private_vip", NetUtility.getJSONGetMap(), this, R.id.request_3, false);
    }

    @Click({R.id.ll_nav_right, R.id.effectLayout_setting_name, R.id.effectLayout_setting_group})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.effectLayout_setting_group:
                // Stops here if the groups have not loaded or the doctor has none.
                if (mGroupList == null || mGroupList.size() <= 0) {
                    CommonUtility.UIUtility.toast(activity, "目前没有分组可以选择！");
                    return;
                }

                LinkedHashMap<Object, String> dataLinkedHashMap = new LinkedHashMap<Object, String>();
                for (PatientGroup groupItem : mGroupList) {
                    dataLinkedHashMap.put(groupItem.getId(), groupItem.getGroupName());
                }

                // Opens the group manager with a new, blank Patient from init().
                ManagerGroupActivity_.intent(activity).mPatient(new Patient().init()).start();
                break;
            case R.id.effectLayout_setting_name:
                CommonUtility.UIUtility.showKeyboard(mEditName);
                break;
            case R.id.ll_nav_right:
                //弹出框回调调用save()方法
                showDialog();
                break;
            default:
        }
    }

    /**
     * EventBus delivers this on the main thread, so the label can be set directly. An empty id
     * list leaves mSelectId and the label as they were. Otherwise the ids go into mSelectId and
     * the titles are joined, e.g. titles A and B give "A,B".
     */
    public void onEventMainThread(final EventSelectGroup event) {
        if (event.patientGroupIds.size() > 0) {
            mSelectId = null;
            int size = event.patientGroupIds.size();
            mSelectId = event.patientGroupIds.toArray(new String[size]);

            //重新赋值mTextGroups
            StringBuilder sb = new StringBuilder();
            for (String title : event.patientGroupTitles) {
                sb.append(title).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            mTextGroups.setText(sb.toString());
        }
    }

    /**
     * Handles a choice tagged with the group row's id: keys become mSelectId and values are joined
     * into the label, e.g. A and B give "A,B". mSelectId is replaced even when no values come, but
     * the label is then left unchanged.
     */
    public void onEvent(EventTypeChoose eventTypeChoose) {
        switch (eventTypeChoose.mTag) {
            case R.id.effectLayout_setting_group:
                mSelectId = eventTypeChoose.getKeySet();
                //筛选分组成功
                StringBuilder sb = new StringBuilder();
                String[] list = eventTypeChoose.getValueSet();
                if (list.length > 0) {
                    for (String gname : list) {
                        sb.append(gname).append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    mTextGroups.setText(sb.toString());
                }
                break;
        }
    }

    private void save() {
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put("mobile", mPhone);
        params.put("name", mName);
        params.put("realName", mName);
        // The mSelectId array as it stands, null if no selection event has arrived.
        params.put("groupIds", mSelectId);
        params.put("serviceId", mServiceId);
        mRequestInterceptor.request(activity, "/weitang/doctors/doctor_add_patient", params, this, R.id.request_2);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                // Only stored here; the group row reads it when tapped.
                mGroupList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), PatientGroup.class);
                break;
            case R.id.request_2:
                CommonUtility.UIUtility.toast(activity, "设置成功！");
                // Tells other screens a patient was added, before this one closes.
                EventBus.getDefault().post(new EventTypeCreatePatient());
                finish();
                break;
            case R.id.request_3:
                JSONArray rows = event.getData().optJSONArray("itemList");
                mPrivateList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(rows, ServiceInfo.class);
                break;
        }
    }

    private void showDialog() {
        mName = CommonUtility.UIUtility.getText(mEditName);

        // Bottom-anchored dialog listing mPrivateList. Touching outside does not close it.
        final Dialog dialog = new Dialog(activity, R.style.AnimBottomStyle);// 创建自定义样式dialog
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.view_select_time_count);
        ListView list = ((ListView) dialog.findViewById(R.id.listView));
        final DialogPrivateVipAdapter adapter = new DialogPrivateVipAdapter(activity);
        list.setAdapter(adapter);
        adapter.updateData(mPrivateList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the picked service id and leaves exactly that one item selected, then
                // refreshes the adapter.
                mServiceId = mPrivateList.get(position).id;
                for (ServiceInfo serviceInfo : mPrivateList)
                    serviceInfo.isSelect = false;
                mPrivateList.get(position).isSelect = true;
                adapter.updateData(mPrivateList);
            }
        });
        dialog.findViewById(R.id.effectBtn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no service picked the dialog stays open; otherwise it closes and save sends
                // the add request.
                if (mServiceId == 0) CommonUtility.UIUtility.toast(activity, "请选择服务时长！");
                else {
                    dialog.dismiss();
                    save();
                }
            }
        });
        dialog.findViewById(R.id.effectBtn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
