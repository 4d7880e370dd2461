/*
 * Shows the service status for one patient and doctor in the chat, and lets the doctor close the
 * current service. initView reads the patient from the fragment arguments and the doctor from the
 * UserUtility bean, then calls the inherited initData, which builds its query from initParams.
 * Tapping finish sets the shared ChatActivity.mIsDialogShow flag and opens an advice dialog. The
 * dialog's result comes back as an EventDialogReturn, which can post the advice and then sends the
 * close request. A successful close (request_1) swaps the current-service row for the give-service
 * entry and refreshes the list.
 */
package com.mirevio.byb.physician.chat.fragment;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.event.EventTypeCloseDialogView;
import com.mirevio.byb.physician.personal.service.activity.GiveServiceActivity_;
import com.alnedex.common.event.EventDialogReturn;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.view.DialogView;
import com.alnedex.pd.chat.fragment.BaseServiceInfoFragment;
import com.alnedex.pd.event.EventTypeGetUserInfo;
import com.alnedex.pd.service.event.EventUpdateService;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * fragment 服务情况
 */
@EFragment
public class ServiceSituationFragment extends BaseServiceInfoFragment implements android.view.View.OnClickListener {

    @Bean
    UserUtility mUserUtility;
    private DialogView mDialogView;

    @AfterViews
    public void initView() {
        // The dialog is built once here, before any click can show it, and is later removed from
        // the activity by the close-dialog event.
        mDialogView = new DialogView(activity);
        // The caller must supply a Serializable Patient under "mPatient", because initParams and
        // the click handlers dereference mPatient.
        mPatient = (Patient) getArguments().getSerializable("mPatient");
        mDoctor = mUserUtility.getDoctor();
        initData();
    }

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        params.put("patientUserId", mPatient.getUserId());
        params.put("doctorUserId", mDoctor.getUserId());
        return params;
    }

    @Click({R.id.effectLayout_give_service, R.id.effectLayout_site_evaluate, R.id.effectBtn_finish})
    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the ids in the switch below get extra
        // behaviour here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.effectLayout_give_service:
                GiveServiceActivity_.intent(activity).mPatientId(mPatient.getUserIdStr()).start();
                break;

            case R.id.effectBtn_finish:
                // This flag stays true until the EventTypeCloseDialogView handler clears it.
                ChatActivity.mIsDialogShow = true;
                mDialogView.setDialog(activity, "问诊建议",
                        "给患者留医生建议，可以更好帮助他们（非必填，限300字）",
                        "*可以填写关于患者问诊总结性的建议", "确定", "取消", false);
                break;

            default:
                break;
        }
    }

    /**关闭当前服务对话框填写后提交*/
    public void onEvent(EventDialogReturn event) {
        // The activity class name is matched so that a dialog result from another screen does not
        // close this service.
        if (event.className.equals(activity.getClass().getName())) {
            // Advice is optional: empty content skips the suggest request (request_2), but the
            // close request below is still sent, and neither waits for the other. Both requests
            // read mServiceDetails from the base class, so it must already be loaded.
            if (!CommonUtility.Utility.isNull(event.content)) {
                HashMap<String, Object> map = NetUtility.getJSONPostMap();
                map.put("serviceId", mServiceDetails.serviceId);
                map.put("suggest", event.content);
                mRequestInterceptor.request(activity, "/weitang/services/add/suggest", map, this, R.id.request_2);
            }
            Params params = NetUtility.getJSONPutMap();
            // The report URL keeps the {serviceId} placeholder, while the real request path below
            // has the id filled in.
            NetUtility.addReportUrl(params, "/services/{serviceId}/doctors/close");
            mRequestInterceptor.request(activity, String.format("/weitang/services/%s/doctors/close", mServiceDetails.serviceId), params, this, R.id.request_1);// 关闭服务
        }
    }

    public void onEvent(EventUpdateService event) {
        mPullRefreshListView.doPullRefreshing(false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                // Only a successful close gets UI handling here; the advice response (request_2)
                // is left to the base class.
                CommonUtility.UIUtility.toast(activity, "关闭成功!");
                mEffectRelativeCurrentService.setVisibility(View.GONE);
                mEffectLayoutGiveService.setVisibility(View.VISIBLE);
                mPullRefreshListView.doPullRefreshing(true);
                break;

            default:
                break;
        }
    }

    /**关闭dialog*/
    public void onEvent(EventTypeCloseDialogView event) {
        ChatActivity.mIsDialogShow = false;
        CommonUtility.UIUtility.removeView(activity, mDialogView);
    }

    public void onEvent(EventTypeGetUserInfo event) {

    }
}
