/*
 * Displays one doctor record passed in as the mRcd extra and lets the doctor who wrote it delete
 * it. initData parses the record's content into a DoctorRecordContent, fills the type, time,
 * optional picture and optional text, and shows a delete action only for that doctor. Tapping
 * delete opens a confirmation; confirming marks the record and uploads it through addOrUpdate. On
 * success the screen closes and an EventBus event asks doctor-record lists to refresh.
 */
package com.alnedex.pd.record.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.IPatientRecordsService;
import com.alnedex.pd.bloodsugar.event.EventTypeRefreshRecord;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.doctorRecord.DoctorRecordContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.utility.PDUtility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONObject;

@EActivity
public class DRcdDoctorRecordActivity extends PDBaseActivity {
    @Extra
    Rcd mRcd;
    @ViewById
    TextView mTextType;
    @ViewById
    TextView mTextTime;
    @ViewById
    ImageLoaderView mImagePic;
    @ViewById
    TextView mTextContent;
    DoctorRecordContent mDoctorRecordContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcd_doctor_record);
    }

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("医记录");
        // The parsed content is kept in a field because the picture click handler reads the
        // picture URL from it again later.
        mDoctorRecordContent = mRcd.getContent(DoctorRecordContent.class);
        // The delete action is added only when the logged-in user id equals the record's doctor
        // id; other users get no nav-right text to tap.
        if (PDUtility.getUserId(activity) == mDoctorRecordContent.getDoctorId()) {
            mActionBar.setTextNavRight("删除");
        }
        // The content's type is used directly as an array index, so it must lie within
        // RecordTypeName or this line throws.
        mTextType.setText(RecordType.RecordTypeName[mDoctorRecordContent.getType()]);
        // Formats the action time as year-month-day and 24-hour hour:minute, using Joda's default
        // time zone.
        mTextTime.setText(new DateTime(mRcd.getActionTime()).toString("yyyy-MM-dd HH:mm"));
        // The picture and text views are made visible only when their content is non-empty;
        // otherwise they keep the visibility the layout gives them.
        if (!TextUtils.isEmpty(mDoctorRecordContent.getPic())) {
            mImagePic.setVisibility(View.VISIBLE);
            mImagePic.loadImage(mDoctorRecordContent.getPic());
        }
        if (!TextUtils.isEmpty(mDoctorRecordContent.getContent())) {
            mTextContent.setVisibility(View.VISIBLE);
            mTextContent.setText(mDoctorRecordContent.getContent());
        }
    }

    @Click
    public void mImagePic() {
        // Can only fire while the picture view is visible, that is, when the picture URL is
        // non-empty.
        ImagePagerActivity.go2ImageViewPager(activity, mDoctorRecordContent.getPic());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_nav_right) {
            final DialogExt dialog = CommonUtility.DialogUtility.confirm(activity, "确认删除当前记录吗？");
            // The modify time is stamped as soon as the dialog opens, before the user confirms, so
            // a cancelled dialog still leaves the in-memory record changed.
            if (!CommonUtility.Utility.isNull(mRcd))
                mRcd.setLastModifyTime(CommonUtility.CalendarUtility.getCurrentWithoutMill());
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is not removed locally; it is marked with deleted "0" and state
                    // "2" and sent back as a one-element list.
                    mRcd.setDeleted("0");
                    mRcd.setState("2");
                    List<Rcd> rcds = new ArrayList<Rcd>();
                    rcds.add(mRcd);
                    // mPatientId must hold a decimal number, or Long.parseLong throws before any
                    // request is made.
                    mApiProcess.executeWithoutShowErrorAndDialog(activity, ServiceManager.createService(activity,
                            IPatientRecordsService.class).addOrUpdate(Long.parseLong(mPatientId),
                            rcds), new OnApiCallBackListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            CommonUtility.UIUtility.toast(activity, "删除成功");
                            // The refresh event is posted after finish so the list screens reload
                            // without this record.
                            finish();
                            //手动通知界面刷新
                            EventBus.getDefault().post(
                                    new EventTypeRefreshRecord(RecordType.DOCTOR_RECORD));
                        }

                        @Override
                        public void onFail(Context c, ApiProcess.Params params, JSONObject result) {
                            CommonUtility.UIUtility.toast(activity, "删除失败");
                        }
                    });
                    // The dialog closes right after the request starts, without waiting for its
                    // result.
                    dialog.dismiss();
                }
            });
        }
    }
}
