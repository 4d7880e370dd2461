/*
 * Shows one doctor record in a detail panel. setData reads the record's DoctorRecordContent and
 * fills the type label and the formatted action time, and it fills the picture and the scrollable
 * text only when the record has them. A tap on the picture passes it to ImagePagerActivity. The
 * picture string is kept in the field pic so the click handler, which runs after setData, can
 * reach it.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.doctorRecord.DoctorRecordContent;
import com.alnedex.pd.record.utility.RecordType;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EViewGroup
public class PatientDayDoctorRecordView extends PatientDayBaseDetailView {
    @ViewById TextView mTextType;
    /**
     * Picture string of the last record shown that had one. mImagePic() reads it on tap, and it
     * stays null until such a record arrives.
     */
    String pic;
    @ViewById
    TextView mTextTime;
    @ViewById
    TextView mTextContent;
    @ViewById
    ImageLoaderView mImagePic;


    public PatientDayDoctorRecordView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Inflates the panel's layout into this view, so the child views bound by id come from
        // view_patient_day_doctor_record.
        CommonUtility.UIUtility.inflate(R.layout.view_patient_day_doctor_record, this);
    }

    @Override
    public void setData(Rcd rcd, int pos) {
        DoctorRecordContent doctorRecordContent = rcd.getContent(DoctorRecordContent.class);
        // getType() is used directly as an index into RecordTypeName, so it must lie within that
        // array's bounds.
        mTextType.setText(RecordType.RecordTypeName[doctorRecordContent.getType()]);
        // The action time is shown as year-month-day followed by 24-hour hour and minute.
        mTextTime.setText(new DateTime(rcd.getActionTime()).toString("yyyy-MM-dd HH:mm"));
        if (!TextUtils.isEmpty(doctorRecordContent.getPic())) {
            pic = doctorRecordContent.getPic();
            mImagePic.setVisibility(VISIBLE);
            mImagePic.loadImage(doctorRecordContent.getPic());
        }

        if (!TextUtils.isEmpty(doctorRecordContent.getContent())) {
            // Lets text longer than the TextView's height scroll inside it instead of being cut
            // off.
            mTextContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            mTextContent.setVisibility(VISIBLE);
            mTextContent.setText(doctorRecordContent.getContent());
        }
    }

    @Click
    public void mImagePic() {
        // Uses the pic saved by the last setData call that had a picture, not whatever the view
        // currently displays.
        ImagePagerActivity.go2ImageViewPager(getContext(), pic);
    }

}
