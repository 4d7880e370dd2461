/*
 * Registers a new patient for the phone number passed in, reusing the MyDiabetesActivity form with
 * the header and address rows hidden. On start it fetches the doctor's private service options as
 * request_1 and keeps them in mPrivateList. The nav-right save button opens a bottom dialog that
 * lists those options. Picking a row stores its id in mServiceId, and confirming calls save(),
 * which posts the form as request_3. A request_3 success shows a toast and closes the screen.
 */
package com.mirevio.byb.physician.patient.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.adapter.DialogPrivateVipAdapter;
import com.mirevio.byb.physician.personal.service.entity.ServiceInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.patient.activity.MyDiabetesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONArray;

@EActivity
public class CreatePatientActivity extends MyDiabetesActivity {

    @Extra
    public String mPhone;

    public String mPatientId;

    /**
     * 0 means no service has been picked yet; the dialog's confirm button refuses to call save()
     * until a row click changes it.
     */
    private int mServiceId = 0;
    /**
     * Starts empty, so a dialog opened before request_1 returns lists nothing. A request_1 success
     * replaces the whole list.
     */
    private List<ServiceInfo> mPrivateList = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        mActionBar.setNavTitle("新建患者");
        mActionBar.setTextNavRight("保存");

        // The address row is hidden, but save() still reads its text into the city parameter.
        mHeadLayout.setVisibility(View.GONE);
        mItemAddress.setVisibility(View.GONE);


        // Fetched up front so the service dialog has rows to show; the reply is handled under
        // request_1 in onSuccess.
        mRequestInterceptor.request(activity, "/weitang/services/doctors/private_vip",
                NetUtility.getJSONGetMap(), this, R.id.request_1);
    }

    @Override
    @Click({R.id.ll_nav_right, R.id.effectBtn_account_save, R.id.effectBtn_complication})
    public void onClick(View v) {
        // Runs the parent's handling first; the other two ids in the @Click list get no extra
        // handling in this class.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_nav_right:
                showDialog();
                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        // Unlike onFail, this does not call super, so the parent's success handling is skipped for
        // every tag.
        switch (event.getTag()) {
            case R.id.request_1:
                JSONArray jsonArray = event.getData().optJSONArray("itemList");
                // Replacing the list drops any isSelect flags set in an earlier dialog.
                mPrivateList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonArray, ServiceInfo.class);
                break;
            case R.id.request_3:
                CommonUtility.UIUtility.toast(activity, "申请成功！患者同意您的请求后，将会出现在您的患者列表！");
                finish();
                break;
        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        if (event.getTag() == R.id.request_1) {
            CommonUtility.UIUtility.toast(activity, "发送失败");
        }
    }

    /**
     * Builds the add-patient request from the form and the chosen service. Numeric patient fields
     * are turned into strings with "" + value. The reply arrives in onSuccess as request_3.
     */
    private void save() {
        HashMap<String, Object> param = NetUtility.getJSONPostMap();
        param.put("serviceId", mServiceId);
        param.put("complication", mPatient.getcomplicationValue());
        param.put("name", mPatient.name);
        param.put("gender", mPatient.gender);
        String birthday = mItemBirthday.getTextRight2().getText().toString().trim();
        param.put("birthday", birthday);
        String address = mItemAddress.getTextRight2().getText().toString().trim();
        param.put("city", address);
        param.put("diabetesType", "" + mPatient.getDiabetesTypeByInt());
        String diagnosed_date = mItemDiabetesDate.getTextRight2().getText().toString().trim();
        // Only a non-blank diagnosis date is sent; a blank one leaves the key out entirely.
        if (!CommonUtility.Utility.isNull(diagnosed_date)) {
            param.put("diagnosedDate", diagnosed_date);
        }
        param.put("modeOfOnset", "" + mPatient.modeOfOnset);

        param.put("symptomsOfOnset", mPatient.symptomsOfOnset);
        param.put("familyDiabetes", mPatient.familyDiabetes);
        param.put("familyCoronaryDisease", mPatient.familyCoronaryDisease);
        param.put("familyHypertension", mPatient.familyHypertension);
        param.put("familyHyperlipemia", mPatient.familyHyperlipemia);
        param.put("familyCerebrovascularAccident", mPatient.familyCerebrovascularAccident);
        // The phone comes from the launching extra, not from the form.
        param.put("mobilePhone", mPhone);
        mRequestInterceptor.request(activity, "/weitang/doctors/doctor_add_patient", param, this, R.id.request_3);
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.AnimBottomStyle);
        // 得到对话框的窗口．
        Window window = dialog.getWindow();
        // 设置窗口的布局
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // 设置窗口的内容
        dialog.setContentView(R.layout.view_select_time_count);
        final ListView listView = (ListView) dialog.findViewById(R.id.listView);
        // The adapter receives the same list instance that the click handler mutates. Selection
        // flags and mServiceId therefore persist if the dialog is closed and reopened.
        final DialogPrivateVipAdapter adapter = new DialogPrivateVipAdapter(activity);
        listView.setAdapter(adapter);
        adapter.updateData(mPrivateList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping position 2 stores that entry's id, clears every isSelect
                // flag, sets only entry 2, and redraws, so exactly one row looks selected.
                mServiceId = mPrivateList.get(position).id;
                for (ServiceInfo entity : mPrivateList) {
                    entity.isSelect = false;
                }
                mPrivateList.get(position).isSelect = true;
                adapter.updateData(mPrivateList);
            }
        });

        dialog.findViewById(R.id.effectBtn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks confirming until a row has been tapped, because 0 is the unset value.
                if (mServiceId == 0) {
                    CommonUtility.UIUtility.toast(activity, "请选择服务时长！");
                    return;
                }

                // The dialog is dismissed before the request is sent; success or failure is
                // reported later through the callbacks.
                dialog.dismiss();
                save();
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
