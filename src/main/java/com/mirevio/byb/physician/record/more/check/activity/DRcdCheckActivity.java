/*
 * Shows one check record, passed as the mRcd extra. initData runs once the views are bound; it
 * fills in the action time and the picture count and loads the first picture. mPictures is kept so
 * the click handler can open every picture in the pager, starting at the first.
 */
package com.mirevio.byb.physician.record.more.check.activity;

import android.view.View;
import android.widget.TextView;

import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.db.entity.Rcd;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

/**
 * Shows one check record of a patient (mRcd): its time, how many pictures it has and the first
 * of them; a tap opens them all.
 */
@EActivity(R.layout.activity_rcd_check)
public class DRcdCheckActivity extends WBaseActivity {
    @Extra
    Rcd mRcd;
    @ViewById
    TextView mTextTime;
    @ViewById
    TextView mTextCount;
    @ViewById
    ImageLoaderView mImagePic;
    String[] mPictures;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("检查");
        mTextTime.setText(new DateTime(mRcd.getActionTime()).toString("yyyy-MM-dd HH:mm"));
        mPictures = mRcd.getPic();
        // When isNull reports the array as missing, the count is 0 and no picture loads; three
        // pictures give "3张图片".
        int count = CommonUtility.Utility.isNull(mPictures) ? 0 : mPictures.length;
        mTextCount.setText(count + "张图片");
        if (count > 0) {
            mImagePic.setVisibility(View.VISIBLE);
            // Only the thumbnail goes through formatUrl; the pager gets the raw entries.
            mImagePic.loadImage(CommonUtility.ImageUtility.formatUrl(mPictures[0]));
        }
    }

    @Click
    public void mImagePic() {
        ImagePagerActivity.go2ImageViewPager(activity, mPictures, mPictures[0]);
    }
}
