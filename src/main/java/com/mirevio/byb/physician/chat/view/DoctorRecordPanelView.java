/*
 * Lets a physician file a chat message as a doctor record for a patient: the panel shows the
 * message time, fills the notes from text messages, lets the user pick a record type and a new
 * time, and posts one record to the patient records service. afterView sets mActionTime from the
 * message, the wheel picker replaces it through onValueSelected, and mTextSave reads it along with
 * the chosen type and the editor text. The panel closes itself through hideView on cancel or after
 * a successful save. The save path reads mCommonChatMessage and mActionTime, and only the message
 * constructor followed by afterView sets them.
 */
package com.mirevio.byb.physician.chat.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.InnerScrollEditText;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility;
import com.alnedex.pd.api.IPatientRecordsService;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.doctorRecord.DoctorRecordContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.utility.PDUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONObject;

@EViewGroup(R.layout.view_doctor_record_pannel)
public class DoctorRecordPanelView extends LinearLayout implements ThreeWheelView.OnWheelValueSelectedListener {
    @ViewById
    TextView mTextActionTime;
    @ViewById
    InnerScrollEditText mInnerEditText;
    @ViewById
    ChooseDoctorRecordTypeView mChooseDoctorRecordTypeView;
    @Bean
    WheelViewUtility mWheelViewUtility;
    private CommonChatMessage mCommonChatMessage;
    private long mPatientId;
    private long mLoginUserId;
    /**
     * Record time that is shown and saved. It starts at the message creation time and is replaced
     * whenever the wheel picker returns a value that parses.
     */
    private DateTime mActionTime;
    /**
     * afterView and onValueSelected both write mTextActionTime with this pattern, so the label
     * looks the same before and after a pick.
     */
    private final String DATE_FORMAT = "yyyy.MM.dd HH:mm";

    /**
     * Used when the panel is built for a specific message. The logged-in user id is read once here
     * and later passed into the record content on save.
     */
    public DoctorRecordPanelView(Context context, CommonChatMessage commonChatMessage, long patientId) {
        super(context);
        mCommonChatMessage = commonChatMessage;
        mLoginUserId = PDUtility.getUserId(context);
        mPatientId = patientId;
    }

    /**
     * Layout-inflation constructor. It leaves the message unset and the patient and user ids at 0,
     * so afterView shows no time and prefills nothing.
     */
    public DoctorRecordPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the views are bound. The record time starts at the message's creation time and is
     * shown in DATE_FORMAT. Only a text message (MSG_TYPE_TEXT) prefills the editor with the message text.
     */
    @AfterViews
    public void afterView() {
        if (mCommonChatMessage != null) {
            mActionTime = new DateTime(mCommonChatMessage.getCreateTime());
            mTextActionTime.setText(mActionTime.toString(DATE_FORMAT));
            switch (mCommonChatMessage.getMsgType()) {
                case CommonChatMessage.MSG_TYPE_TEXT:
                    mInnerEditText.setContent(mCommonChatMessage.getMsg());
                    break;
            }
        }
    }

    @Click
    public void mRelativeTime() {
        // The picker needs an Activity, so with any other context the tap does nothing. The picker
        // starts at mActionTime and reports back to onValueSelected on this view.
        if (getContext() instanceof Activity) {
            mWheelViewUtility.showDateNotAllowFuture((Activity) getContext(), "选择记录时间", mTextActionTime, ":", mActionTime, this);
        }
    }

    @Click
    public void mTextCancel() {
        hideView();
    }

    @Click
    public void mTextSave() {
        int recordType = mChooseDoctorRecordTypeView.getRecordType();
        // -1 means no type was chosen in the type selector. The user gets a toast and nothing is
        // sent.
        if (recordType == -1) {
            CommonUtility.UIUtility.toast(getContext(), "请选择记录类型");
        } else {
            long msgId = mCommonChatMessage.getId();
            long actionTime = mActionTime.getMillis();
            String content = mInnerEditText.getContent();
            // Notes of exactly 500 characters pass, and 501 or more are rejected before any
            // request is built. Empty notes are allowed.
            if (!TextUtils.isEmpty(content) && content.length() > 500) {
                CommonUtility.UIUtility.toast(getContext(), "备注信息不能超过500字");
                return;
            }
            // Only image messages carry a resource file into the record. Every other message type
            // stores an empty string.
            String resFile = "";
            if (mCommonChatMessage.getMsgType() == CommonChatMessage.MSG_TYPE_IMAGE) {
                resFile = mCommonChatMessage.getResFile();
            }
            Rcd rcd = new Rcd();
            rcd.setType(RecordType.DOCTOR_RECORD.stringVal());
            // The record body is the doctor record content serialized to JSON with Gson. It is
            // built from the record type, the source message id, the notes, the file and the login
            // user id.
            rcd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(DoctorRecordContent.getDoctorRecordContent(recordType, msgId, content, resFile, mLoginUserId)));
            rcd.setDeleted("1");
            // Times and ids are stored as strings: the action time in epoch millis, the patient id
            // as the record's user id, and the create time as the current millis.
            rcd.setActionTime(actionTime + "");
            rcd.setUserId(mPatientId + "");
            // A new random UUID is made on every save, and nothing ties it to the message.
            rcd.setUuid(UUID.randomUUID().toString());
            rcd.setCreateTime(System.currentTimeMillis() + "");
            rcd.setNotes(mInnerEditText.getContent());
            List<Rcd> rcds = new ArrayList<>();
            rcds.add(rcd);
            // The service takes a list, but here it holds exactly this one record, sent under the
            // patient id.
            ApiProcess_.getInstance_(getContext()).execute(getContext(), ServiceManager.createService(getContext(),
                    IPatientRecordsService.class).addOrUpdate(mPatientId, rcds), new OnApiCallBackListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject o) {
                    CommonUtility.UIUtility.toast(DoctorRecordPanelView.this.getContext(), "保存成功");
                    DoctorRecordPanelView.this.hideView();
                }

                @Override
                public void onFail(Context context, ApiProcess.Params params, JSONObject jsonObject) {
                    super.onFail(context, params, jsonObject);
                    CommonUtility.UIUtility.toast(DoctorRecordPanelView.this.getContext(), "保存失败");
                }
            });
        }
    }

    /**
     * Removes the panel with the scale-fade animation and hides the keyboard of the inner edit
     * field. It is called on cancel and after a successful save.
     */
    public void hideView() {
        CommonUtility.UIUtility.removeView(getContext(), this, R.anim.scale_fade_out);
        CommonUtility.UIUtility.hideKeyboard(mInnerEditText.getmEditText());
    }

    @Override
    public void onValueSelected(TextView targetTextView, Object... value) {
        try {
            String[] date = value[0].toString().split("-");
            int year = Integer.parseInt(date[0]);
            int month = Integer.parseInt(date[1]);
            int day = Integer.parseInt(date[2]);
            int hour = Integer.parseInt(value[1].toString());
            int minutes = Integer.parseInt(value[2].toString());
            mActionTime = new DateTime(year, month, day, hour, minutes, 0, 0);
            targetTextView.setText(mActionTime.toString(DATE_FORMAT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
