/*
 * Lets a user name a weekly monitoring plan, set values for each weekday, and save it through two
 * chained requests. A save click checks the name, captures the schedule area as a bitmap, stores
 * it as an image file and posts it for the current patient. The reply tagged request_2 reaches
 * onSuccess, which takes the returned uuid and posts the plan with the creator details and the
 * weekday points from getCoordinate. The reply tagged request_1 stores the returned plan id on the
 * patient, posts update events and closes the screen. mMonitorPlanName carries the name from the
 * click to the second request.
 */
package com.alnedex.pd.patient.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.patient.event.EventTypeUpdateMonitoringPlan;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.view.CustomProgramView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class AddMonitoringPlanActivity extends PDBaseActivity {
    EditText mEditName;
    CustomProgramView mMonday;
    CustomProgramView mTuesday;
    CustomProgramView mWednesday;
    CustomProgramView mThursday;
    CustomProgramView mFriday;
    CustomProgramView mSaturday;
    CustomProgramView mSunday;

    LinearLayout mLinearCustomProgram;

    String mMonitorPlanName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_program);
        initActionBar();
        // The keyboard stays hidden on entry, and the window pans rather than resizes when it
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mActionBar.setNavTitle("自定义方案");
        mEditName = (EditText) findViewById(R.id.edit_name);
        mMonday = (CustomProgramView) findViewById(R.id.monday);
        mTuesday = (CustomProgramView) findViewById(R.id.tuesday);
        mWednesday = (CustomProgramView) findViewById(R.id.wednesday);
        mThursday = (CustomProgramView) findViewById(R.id.thursday);
        mFriday = (CustomProgramView) findViewById(R.id.friday);
        mSaturday = (CustomProgramView) findViewById(R.id.saturday);
        mSunday = (CustomProgramView) findViewById(R.id.sunday);
        mLinearCustomProgram = (LinearLayout) findViewById(R.id.linear_custom_program);
        findViewById(R.id.effectBtn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.effectBtn_save) {
            if (CommonUtility.Utility.isNull(CommonUtility.UIUtility.getText(mEditName))) {
                CommonUtility.UIUtility.toast(activity, "方案名称不能为空！");
                return;
            }
            // The name is kept in a field because the request that sends it is built later, in
            // onSuccess, after the picture upload replies.
            mMonitorPlanName = CommonUtility.UIUtility.getText(mEditName);
            // Only the mLinearCustomProgram area is captured; the stored image path is what goes
            // up as "files".
            Bitmap cardBitmap = CommonUtility.UIUtility.takeScreenShot(activity, mLinearCustomProgram);

            HashMap<String, Object> param = NetUtility.getJSONPostMap();
            param.put("files", CommonUtility.ImageUtility.storeImage(CommonUtility.FileUtility.getUUIDImgPath(), cardBitmap));
            param.put("patientUserId", mPatient.getUserId());
            // The request_2 tag routes the reply to the first branch of onSuccess, which starts
            // the second request.
            mRequestInterceptor.request(activity, "/weitang/public/monitor_plan/picture", param, this, R.id.request_2, false, true);
        } else if (id == R.id.ll_nav_left) {
            finish();
        }
    }

    /**
     * Flattens each weekday's values into (day, value) pairs, with day 1 for Monday through 7 for
     * Sunday, in weekday order and then list order. For example, Monday [2, 5] and Friday [3] give
     * (1,2), (1,5), (5,3). Days with empty lists add nothing.
     */
    private List<coordinate> getCoordinate() {
        List<coordinate> coordinates = new ArrayList<>();
        if (mMonday.getCustomValue().size() > 0) {
            for (int i : mMonday.getCustomValue()) {
                coordinates.add(new coordinate(1, i));
            }
        }
        if (mTuesday.getCustomValue().size() > 0) {
            for (int i : mTuesday.getCustomValue()) {
                coordinates.add(new coordinate(2, i));
            }
        }
        if (mWednesday.getCustomValue().size() > 0) {
            for (int i : mWednesday.getCustomValue()) {
                coordinates.add(new coordinate(3, i));
            }
        }
        if (mThursday.getCustomValue().size() > 0) {
            for (int i : mThursday.getCustomValue()) {
                coordinates.add(new coordinate(4, i));
            }
        }
        if (mFriday.getCustomValue().size() > 0) {
            for (int i : mFriday.getCustomValue()) {
                coordinates.add(new coordinate(5, i));
            }
        }
        if (mSaturday.getCustomValue().size() > 0) {
            for (int i : mSaturday.getCustomValue()) {
                coordinates.add(new coordinate(6, i));
            }
        }
        if (mSunday.getCustomValue().size() > 0) {
            for (int i : mSunday.getCustomValue()) {
                coordinates.add(new coordinate(7, i));
            }
        }
        return coordinates;
    }


    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_2) {
            // optString yields an empty string when "uuid" is absent, so the plan is then posted
            // with an empty url.
            String uuid = event.getData().optJSONObject("extendedProperties").optString("uuid");
            HashMap<String, Object> param = NetUtility.getJSONPostMap();
            param.put("url", uuid);
            param.put("monitorPlanName", mMonitorPlanName);
            param.put("userId", mPatient.getUserId());
            param.put("name", mPatient.name);
            param.put("isSelf", 1);
            param.put("createrId", mDoctor.getUserId());
            param.put("createrAvatar", mDoctor.avatar);
            param.put("createrRole", mDoctor.getUserRole());
            param.put("createrName", mDoctor.name);
            param.put("points", getCoordinate());
            // The request_1 tag routes this reply to the second branch below.
            mRequestInterceptor.request(activity, "/weitang/public/patients/monitor_plan", param, this, R.id.request_1);
        } else if (event.getTag() == R.id.request_1) {
            // optInt yields 0 when "id" is absent, and that 0 is stored on the patient.
            int monitorPlanId = event.getData().optJSONObject("extendedProperties").optInt("id");
            mPatient.monitorPlanId = monitorPlanId;
            // Only on the patient client are the local user record saved and the patient-info
            // event posted, and this happens before the plan event.
            if (isPatientClient) {
                mUserUtility.updateLocalUser(mPatient);
                EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mPatient));
            }
            EventBus.getDefault().post(new EventTypeUpdateMonitoringPlan(mPatient));
            CommonUtility.UIUtility.toast(activity, "设定成功！");
            finish();
        }
    }

    /**
     * One point of the plan: x is the weekday number and y a value taken from that day's view.
     */
    class coordinate {
        public  int x;
        public  int y;

        public coordinate(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
