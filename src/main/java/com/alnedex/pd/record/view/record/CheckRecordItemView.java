/*
 * Check record row showing a fixed title, an icon and a thumbnail of the first picture. Patient
 * clients take pictures from the upload list and other clients from the pic list.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.utility.PDUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup public class CheckRecordItemView extends BaseRecordItemView{
    public CheckRecordItemView(Context context) {
        super(context);
    }
    @ViewById  ImageLoaderView mImgLeftPic;

    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_check_item, this);
    }

    @Override @AfterViews
    void afterViews() {

    }

    @Override public void setData(Rcd rcd) {
        super.setData(rcd);
        // Made visible at the start of each call, so a reused view that an earlier record hid
        // shows again when pictures exist.
        mImgLeftPic.setVisibility(VISIBLE);
        mTextTitle.setText("检查");
        String[] pictureArray;
        if (PDUtility.isPatientClient(getContext())) {
            pictureArray = rcd.getUploadPictures();
        } else {
            pictureArray = rcd.getPic();
        }
        // A null or empty array loads no image and hides the thumbnail view.
        if (!CommonUtility.Utility.isNull(pictureArray) && pictureArray.length > 0) {
            // Only the first picture is shown, with its URL passed through formatUrl; the rest are
            // ignored.
            String picUrl = pictureArray[0];
            mImgLeftPic.loadImage(CommonUtility.ImageUtility.formatUrl(picUrl));
        } else {
            mImgLeftPic.setVisibility(GONE);
        }
        mImgIcon.loadSVGDrawable(R.raw.svg_rcd_check);
    }

}
