/*
 * Adds, edits or deletes a treatment-log entry for a patient, with mTag choosing the mode. When
 * mTag is -1, the passed ManageLog's text is prefilled and saving sends its id; when mTag is 0,
 * the delete button is hidden. Save posts the text as request_2, and delete asks for confirmation
 * before sending request_1. Each success shows a toast, posts an EventUpdateLog on EventBus where
 * the mode calls for one, and finishes.
 */
package com.mirevio.byb.physician.patient.activity;

import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.entity.ManageLog;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.event.EventUpdateLog;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_edit_log)
public class EditLogActivity extends WBaseActivity {
    /**
     * Mode selector: -1 edits mLog, 0 adds a new entry. Any other value keeps the delete button
     * and prefills nothing, and a save success then posts no event.
     */
    @Extra
    public int mTag;

    @Extra
    public ManageLog mLog;

    @ViewById(R.id.edit_text)
    EditText mEditInputText;
    @ViewById(R.id.effectBtn_del)
    EffectColorButton mEffectBtnDel;

    /**
     * Kept as a field so the request_1 success and failure callbacks can dismiss the confirmation
     * dialog.
     */
    private DialogExt dialogExt;

    @AfterViews
    void initViews() {
        initActionBar();
        mActionBar.setNavTitle("诊疗记录");
        mActionBar.setTextNavRight("保存");
        if (mTag == -1) {//修改诊疗记录
            mEditInputText.setText(mLog.log);
        } else if (mTag == 0) {
            mEffectBtnDel.setVisibility(View.GONE);
        }

        // Called after any prefill, so it acts on the loaded text.
        CommonUtility.UIUtility.setEditTextSection2End(mEditInputText);
    }

    @Override
    @Click(R.id.effectBtn_del)
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.effectBtn_del:
                dialogExt = CommonUtility.DialogUtility.confirm(activity, "确认删除该日志？");
                dialogExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This only runs once the confirmation is accepted; the delete reply comes
                        // back as request_1.
                        HashMap<String, Object> map = NetUtility.getJSONDeleteMap();
                        map.put("id", mLog.id);
                        map.put("patientUserId", mPatientId);
                        mRequestInterceptor.request(activity, "/weitang/doctors/delete_manager_log", map, activity, R.id.request_1);
                    }
                });
                break;
            case R.id.ll_nav_right:
                String log = CommonUtility.UIUtility.getText(mEditInputText);
                // Blank text is rejected with a toast and no request is sent.
                if (!CommonUtility.Utility.isNull(log)) {
                    HashMap<String, Object> param = NetUtility.getJSONPostMap();
                    param.put("patientUserId", mPatientId);
                    param.put("log", CommonUtility.UIUtility.getText(mEditInputText));
                    param.put("type", 1);
                    // Only edits carry the existing entry's id; adds send none.
                    if (mTag == -1) {
                        param.put("id", mLog.id);
                    }
                    mRequestInterceptor.request(activity, "/weitang/doctors/add_or_update_manager_log", param, this, R.id.request_2);
                } else {
                    CommonUtility.UIUtility.toast(activity, "日志内容不能为空！");
                }

                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_2:
                // mTag -1 shows the edit toast, and any other mode shows the add toast.
                CommonUtility.UIUtility.toast(activity, mTag == -1 ? "修改成功！" : "添加成功！");
                if (mTag == 0) {
                    // For an add, the event carries no log, so receivers cannot be handed the new
                    // entry itself.
                    EventBus.getDefault().post(new EventUpdateLog(null, false));
                } else if (mTag == -1) {
                    // Copies the saved text back into mLog before posting, so receivers get the
                    // edited content.
                    mLog.log = CommonUtility.UIUtility.getText(mEditInputText);
                    EventBus.getDefault().post(new EventUpdateLog(mLog, false));
                }
                break;
            case R.id.request_1:
                dialogExt.dismiss();
                CommonUtility.UIUtility.toast(activity, "删除成功！");
                // The true flag marks the posted log as deleted.
                EventBus.getDefault().post(new EventUpdateLog(mLog, true));
                break;
        }
        // Every success, whatever its tag, closes the screen after the toast.
        finish();
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        // Only a delete failure is handled here, by closing its dialog; a failed save leaves the
        // screen open for another try.
        switch (event.getTag()) {
            case R.id.request_1:
                dialogExt.dismiss();
                break;
        }
    }

}
