/*
 * Shows a doctor's-order record row: the base setData fills the shared parts, and this class adds
 * a fixed icon, a title taken from the record's type, and an optional picture and text. inject()
 * inflates the doctor-item layout into this view, and the underscore subclass calls it and binds
 * the fields before setData can be used.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.doctorRecord.DoctorRecordContent;
import com.alnedex.pd.record.utility.RecordType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 医嘱记录
 */
@EViewGroup
public class DoctorRecordItemView extends BaseRecordItemView {

    @ViewById
    ImageLoaderView mImgLeftPic;
    @ViewById
    TextView mTextContent;

    public DoctorRecordItemView(Context context) {
        super(context);
    }

    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_doctor_item, this);
    }

    @Override
    @AfterViews
    void afterViews() {
    }

    @Override
    public void setData(Rcd rcd) {
        super.setData(rcd);
        mImgIcon.loadLocalDrawable(R.drawable.icon_doctor_record);
        // content.getType() is used as an index into RecordType.RecordTypeName, so it must fall
        // inside that array or an ArrayIndexOutOfBoundsException is thrown.
        DoctorRecordContent content = rcd.getContent(DoctorRecordContent.class);
        mTextTitle.setText(RecordType.RecordTypeName[content.getType()]);
        // The picture and the text are each shown only when non-empty. Both null and "" hide the
        // view with GONE, so it takes no space. Each branch sets visibility explicitly, so the
        // result never depends on an earlier setData call.
        if (!TextUtils.isEmpty(content.getPic())) {
            mImgLeftPic.setVisibility(View.VISIBLE);
            mImgLeftPic.loadImage(content.getPic());
        } else {
            mImgLeftPic.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content.getContent())) {
            mTextContent.setVisibility(View.VISIBLE);
            mTextContent.setText(content.getContent());
        } else {
            mTextContent.setVisibility(View.GONE);
        }
    }
}
