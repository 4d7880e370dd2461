/*
 * Adds or edits a reminder of type EXERCISE for a patient. afterView fills the form from mRmd when
 * isUpdate is set, otherwise with defaults and the current time. The sport type comes back from
 * the sport library through onResult, using request code 0. The time of day comes from a wheel
 * picker through onValueSelected, which keeps mDateTime in step. save validates the form, writes
 * the values into mRmd and passes it to saveRmd; the delete button passes mRmd to delete.
 */
package com.alnedex.pd.patient.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.InnerScrollEditText;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.Sport;
import com.alnedex.pd.record.activity.SportLibraryActivity_;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.pd.view.ChooseRepeatCycleView;
import com.alnedex.report.ActionInfo;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

/**
 * Layout, alarm reset and the save or delete calls come through BaseEditRemindActivity. This class
 * supplies the sport-specific form and the content JSON.
 */
@EActivity
public class EditSportPlanActivity extends BaseEditRemindActivity implements ThreeWheelView.OnWheelValueSelectedListener {
    @ViewById
    ItemLayout mItemLayoutSportType, mItemLayoutSportDuration, mItemLayoutActionTime;
    @Extra
    public int mType;
    @ViewById
    ChooseRepeatCycleView mChooseRepeatCycleView;
    @ViewById
    UISwitchButton mSwitchIsRemind;
    @ViewById
    View mBloodSugarTipLayout;
    /**
     * Holds the chosen time of day. Only its hour and minute reach the record, as the moments text
     * written in save. It is set in afterView and updated by onValueSelected.
     */
    DateTime mDateTime;
    @Bean
    WAlarmUtility mWAlarmUtility;
    /**
     * 运动的方式
     */
    Sport mCurrentSport;

    /**
     * 删除按钮
     */
    @ViewById
    View mEffectBtnDelete;
    @ViewById
    InnerScrollEditText mInnerEditText;

    @Override
    public int getContentView() {
        return R.layout.activity_edit_sport_plan;
    }

    @Override
    public void resetAlarm() {
        // Called through the base class to rebuild the sport plan alarms after a change, on a
        // separate thread.
        mWAlarmUtility.resetSportPlanNewThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10147", "1000", 88));
    }

    @AfterViews
    public void afterView() {
        initActionBar();
        super.initData();
        mItemLayoutSportType.getTextRight2().setTextColor(getResources().getColor(R.color.c_666));
        mItemLayoutSportDuration.getTextRight1().setTextColor(getResources().getColor(R.color.c_666));
        mItemLayoutSportDuration.getTextRight2().setTextColor(getResources().getColor(R.color.c_666));
        // Allows at most four digits, so the duration can reach save as no more than 9999. save
        // then enforces the 1–1439 range.
        mItemLayoutSportDuration.getTextRight1().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mItemLayoutActionTime.getTextRight1().setTextColor(getResources().getColor(R.color.c_666));
        if (isUpdate) {
            try {
                // With no stored start date the time defaults to now. Otherwise it starts from the
                // stored epoch millis, and the time of day is replaced from moments. For example,
                // "07:30" gives withTime(7, 30, 0, 0). If moments cannot be parsed, the time from
                // the start date stays.
                if (TextUtils.isEmpty(mRmd.getStart_date()))
                    mDateTime = DateTime.now();
                else {
                    mDateTime = new DateTime(Long.parseLong(mRmd.getStart_date()));
                    if (!TextUtils.isEmpty(mRmd.getMoments())) {
                        String[] array = mRmd.getMoments().split(":");
                        try {
                            int hour = Integer.parseInt(array[0]);
                            int minute = Integer.parseInt(array[1]);
                            mDateTime = mDateTime.withTime(hour, minute, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            mActionBar.setNavTitle("编辑运动方案");
            mEffectBtnDelete.setVisibility(View.VISIBLE);
            // The record's content JSON is read back as SportContent to show the stored name and
            // duration.
            SportContent sportContent = mRmd.getContent(SportContent.class);
            mItemLayoutSportType.getTextRight2().setText(sportContent.exercise_name);
            mItemLayoutSportDuration.getTextRight1().setText(sportContent.exercise_duration);
            mItemLayoutActionTime.getTextRight1().setText(mRmd.getMoments());
            mChooseRepeatCycleView.setRepeatStatus(mRmd.getRepeatwk());
            // Only the exact string "1" turns the switch on; any other value, including null,
            // leaves it off.
            mSwitchIsRemind.setChecked("1".equals(mRmd.getAlertStatus()));
            mInnerEditText.setContent(mRmd.getNotes());
        } else {
            mDateTime = DateTime.now();
            mActionBar.setNavTitle("添加运动方案");
            mEffectBtnDelete.setVisibility(View.GONE);
            // A new plan shows the current time as HH:mm, matching the mDateTime that save will
            // store.
            mItemLayoutActionTime.getTextRight1().setText(mDateTime.toString("HH:mm"));
        }
        mActionBar.setTextNavRight("保存");
        mItemLayoutSportDuration.getTextRight1().setInputType(InputType.TYPE_CLASS_NUMBER);
        if (isPatientClient) {
            mBloodSugarTipLayout.setVisibility(View.VISIBLE);
        } else {
            mBloodSugarTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_nav_right) {
            // The click is reported after save returns, even when save stopped early on a
            // validation message.
            save();
            if (isUpdate) {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10148", "1002", 378));
            } else {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10147", "1001", 378));
            }
        } else if (view.getId() == R.id.ll_nav_left) {
            if (isUpdate) {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10148", "1002", 363));
            } else {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10147", "1001", 363));
            }
        }
    }

    /**
     * Returns early with a toast when the type or duration is empty or the duration is out of
     * range. Otherwise it builds or updates mRmd and hands it to saveRmd.
     */
    private void save() {
        String sportType = CommonUtility.UIUtility.getText(mItemLayoutSportType.getTextRight2());
        if (TextUtils.isEmpty(sportType)) {
            CommonUtility.UIUtility.toast(activity, "请选择运动方式");
            return;
        }
        String sportDuration = CommonUtility.UIUtility.getText(mItemLayoutSportDuration.getTextRight1());
        if (TextUtils.isEmpty(sportDuration)) {
            CommonUtility.UIUtility.toast(activity, "请选择运动时长");
            return;
        }

        try {
            // Accepts 1 to 1439 minutes: "30" passes, while "0" and "1440" are rejected. If the
            // text is not an integer, the exception is only logged and saving goes on.
            if (!(Integer.parseInt(sportDuration) < 1440 && Integer.parseInt(sportDuration) > 0)) {
                CommonUtility.UIUtility.toast(activity, "运动时长应该在0-1440分钟之间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creation time is set only for a new record, so edits keep the original value.
        if (mRmd == null) {
            mRmd = new Rmd();
            mRmd.setCreateTime(String.valueOf(System.currentTimeMillis()));
        }
        mRmd.setType(RecordType.EXERCISE.stringVal());
        // The start date is set to the current time on every save, including edits. The time of
        // day is kept separately in moments.
        mRmd.setStartDate(System.currentTimeMillis() + "");
        mRmd.setMoments(mDateTime.toString("HH:mm"));
        mRmd.setRepeatwk(mChooseRepeatCycleView.getRepeatCycleStatus());
        mRmd.setNotes(mInnerEditText.getContent());
        // Content is rebuilt from scratch. Sport id, type, level and type name are filled only
        // when a sport was chosen on this visit; editing without choosing again keeps only the
        // name and duration.
        SportContent sportContent = new SportContent();
        if (!CommonUtility.Utility.isNull(mCurrentSport)) {
            try {
                sportContent.setSportId(mCurrentSport.getId());
                sportContent.exercise_type = mCurrentSport.getExerciseType();
                sportContent.exercise_level = mCurrentSport.getExerciseLevel();
                sportContent.type_name = mCurrentSport.getTypeName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sportContent.exercise_name = sportType;
        sportContent.exercise_duration = sportDuration;
        mRmd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(sportContent));
        mRmd.setAlertStatus(mSwitchIsRemind.isChecked() ? "1" : "0");
        mRmd.setLastModifyTime(String.valueOf(System.currentTimeMillis()));
        mRmd.setDeviceId(CommonUtility.DeviceInfoUtility.getDeviceId(activity));
        mRmd.setUserId(mPatient.getUserIdStr());
        mRmd.setDeleted("1");
        mRmd.setState("2");
        // A UUID is created only when the record has none, so an edited record keeps its identity.
        if (CommonUtility.Utility.isNull(mRmd.getUuid())) {
            mRmd.setUuid(UUID.randomUUID().toString());
        }
        saveRmd(mRmd);
    }

    @Click
    public void mEffectBtnDelete() {
        delete(mRmd);
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10148", "1002", 278));
    }

    @Click
    public void mItemLayoutSportType() {
        // Request code 0 must match the @OnActivityResult(0) handler below, which reads the chosen
        // sport.
        SportLibraryActivity_.intent(activity).mPatient(mPatient).startForResult(0);
    }

    @Click
    public void mItemLayoutActionTime() {
        mWheelViewUtility.showTimeAllowFutureTime(activity, "选择运动时间", mItemLayoutActionTime.getTextRight1(), ":", this);
    }

    /**
     * The result code tells the two replies apart. CONTENT_CHOOSE carries a Sport under
     * "identity_key"; CONTENT_INPUT carries duration text under the same key. A null intent is
     * ignored.
     */
    @OnActivityResult(0)
    public void onResult(int result, Intent data) {
        if (CommonUtility.Utility.isNull(data))
            return;
        switch (result) {
            case PDConstants.IDENTITY_RESULT_CODE_CONTENT_CHOOSE:
                try {
                    mCurrentSport = (Sport) data.getSerializableExtra("identity_key");
                    mItemLayoutSportType.getTextRight2().setText(mCurrentSport.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PDConstants.IDENTITY_RESULT_CODE_CONTENT_INPUT:
                String content = data.getStringExtra("identity_key");
                mItemLayoutSportDuration.getTextRight1().setText(content);
                break;
            default:
                break;
        }
    }

    /**
     * value[0] is the hour and value[1] the minute. For example, 8 and 5 update mDateTime to
     * 08:05:00. If either value fails to parse, neither the text nor mDateTime changes.
     */
    @Override
    public void onValueSelected(TextView targetTextView, Object... value) {
        try {
            int hour = Integer.parseInt(value[0].toString());
            int minuter = Integer.parseInt(value[1].toString());
            targetTextView.setText(CommonUtility.formatString(value[0], ":", value[1]));
            mDateTime = mDateTime.withTime(hour, minuter, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
