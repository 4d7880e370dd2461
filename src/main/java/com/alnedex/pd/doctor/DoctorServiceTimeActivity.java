/*
 * Shows a doctor's expected online hours. onCreate binds the views by id and requests the doctor
 * profile with the user id of the mDoctor extra. onSuccess parses the reply's "domain" object into
 * mDoctor and calls setData, which adds one row for each day that has schedule entries and fills
 * in the profile text. Only one request is sent, so onSuccess checks no tag.
 */
package com.alnedex.pd.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.entity.ScheduleItem;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

@EActivity
public class DoctorServiceTimeActivity extends PDBaseActivity {
    @Extra
    Doctor mDoctor;
    LinearLayout mLinearAddView;
    TextView     mTextDoctorBackground;
    TextView     mTextDoctorIsFullTime;
    TextView     mTextDoctorAcademic;
    TextView     mTextDoctorWish;
    TextView     mTextDoctorSkill;
    TextView     mTextDoctorHospital;
    TextView     mTextDoctorTitle;
    TextView     mTextDoctorName;
    TextView     mTextTimeHint;
    ImageLoaderView mImageDoctorAvatar;
    /**
     * Set in onCreate before the request goes out, so it is ready when addJobTime inflates rows.
     */
    private LayoutInflater inflater = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service_time);
        inflater = LayoutInflater.from(activity);

        mLinearAddView = (LinearLayout) findViewById(R.id.linear_add_view);
        mTextDoctorBackground = (TextView) findViewById(R.id.text_doctor_background);
        mTextDoctorIsFullTime = (TextView) findViewById(R.id.text_doctor_is_full_time);
        mTextDoctorAcademic = (TextView) findViewById(R.id.text_doctor_academic);
        mTextDoctorWish = (TextView) findViewById(R.id.text_doctor_wish);
        mTextDoctorSkill = (TextView) findViewById(R.id.text_doctor_skill);
        mTextDoctorHospital = (TextView) findViewById(R.id.text_doctor_hospital);
        mTextDoctorTitle = (TextView) findViewById(R.id.text_doctor_title);
        mTextDoctorName = (TextView) findViewById(R.id.text_doctor_name);
        mTextTimeHint = (TextView) findViewById(R.id.text_time_hint);
        mImageDoctorAvatar = (ImageLoaderView) findViewById(R.id.imageLoader_doctor_avatar);

        initActionBar();
        mActionBar.setNavTitle("预期在线时间");
        Params doctorParam = NetUtility.getJSONGetMap();
        NetUtility.addReportUrl(doctorParam, "/weitang/doctors/public/patients/{doctorId}");
        // The report URL keeps the {doctorId} placeholder while the path carries the real id.
        // mDoctor must be non-null here.
        mRequestInterceptor.request(this.activity,
                String.format("/weitang/doctors/public/patients/%s", mDoctor.getUserId()),
                doctorParam, this);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // Each success replaces mDoctor and calls setData, which appends day rows without clearing
        // mLinearAddView.
        JSONObject json = event.getData().optJSONObject("domain");
        mDoctor = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(json, Doctor.class);
        setData();
    }

    private void setData() {
        // Days are added Monday to Sunday. A day with a null or empty list adds no row. The
        // schedule must be non-null.
        addJobTime(mDoctor.getServiceScheduleList().MONDAY, "周一");
        addJobTime(mDoctor.getServiceScheduleList().TUESDAY, "周二");
        addJobTime(mDoctor.getServiceScheduleList().WEDNESDAY, "周三");
        addJobTime(mDoctor.getServiceScheduleList().THURSDAY, "周四");
        addJobTime(mDoctor.getServiceScheduleList().FRIDAY, "周五");
        addJobTime(mDoctor.getServiceScheduleList().SATURDAY, "周六");
        addJobTime(mDoctor.getServiceScheduleList().SUNDAY, "周日");

        mImageDoctorAvatar.loadImage(mDoctor.avatar);
        mTextDoctorName.setText(mDoctor.name);
        mTextDoctorHospital.setText(mDoctor.getHospitalName());
        mTextDoctorSkill.setText(mDoctor.expertise);
        mTextDoctorAcademic.setText(mDoctor.researchArea);
        mTextDoctorTitle.setText(mDoctor.getRoleName(activity));
        mTextDoctorBackground.setText(mDoctor.resume);
        mTextDoctorWish.setText(mDoctor.doctorWishes);
        // Non-staff doctors get empty text here. Visibility changes only for staff, below.
        mTextDoctorIsFullTime.setText(mDoctor.isStaff() ? "全职" : "");
        // The hint's own layout text is used as the format pattern. It receives the name followed
        // by the title, or the name alone when isNull reports the title as null.
        mTextTimeHint.setText(String.format(CommonUtility.UIUtility.getText(mTextTimeHint),
                new StringBuffer(mDoctor.name).append(CommonUtility.Utility.isNull(mDoctor.title) ? ""
                        : mDoctor.title)));

        if (mDoctor.isStaff()) {
            mTextDoctorIsFullTime.setText("全职");
            mTextDoctorIsFullTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the row for one day, writing each time range as startTime-endTime.
     */
    private void addJobTime(ArrayList<ScheduleItem> scheduleItemList, String date) {
        StringBuffer timeMsg = new StringBuffer();
        if (scheduleItemList != null && scheduleItemList.size() > 0) {
            for (int i = 0; i < scheduleItemList.size(); i++) {
                ScheduleItem s = scheduleItemList.get(i);
                // two time ranges per line
                if (i > 0 && (i - 1) % 2 == 0 && i != scheduleItemList.size() - 1) {
                    timeMsg.append(s.startTime).append("-").append(s.endTime).append("\n");
                } else {
                    timeMsg.append(s.startTime).append("-").append(s.endTime).append("  ");
                }
            }
            // The row is inflated with no parent, so its layout params are set explicitly before
            // it is added. The top margin from size_dp__1 separates each row from the one above.
            View lay = inflater.inflate(R.layout.item_doctor_time, null);
            TextView day = (TextView) lay.findViewById(R.id.text_date);
            TextView time = (TextView) lay.findViewById(R.id.text_time);
            day.setText(date);
            time.setText(timeMsg.toString());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.size_dp__1), 0, 0);
            lay.setLayoutParams(param);
            mLinearAddView.addView(lay);
        }
    }
}
