/*
 * Base screen for the doctor's QR card: it fills in the doctor's details, draws a QR code for a
 * URL, and shares or saves the card. initData reads the cached ticket and URL from
 * SharedPreferences. With a URL it calls buildQRCode at once; without one it calls
 * getBuildUrlByNet, which does nothing in this class. Subclasses change the code size, the avatar
 * and the saved area through getMinusSize, isShowHead, getHeadWidth and getScreenShot.
 */
package com.mirevio.byb.physician.personal.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.utils.EncodingHandler;
import com.google.zxing.WriterException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.utility.AlbumUtility_;
import com.alnedex.share.commons.ShareBusiness;
import com.alnedex.share.commons.ShareData;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 说明:My QR activity
 * 类名:QRActivity
 * 包名:com.mirevio.byb.physician.personal.activity
 */
@EActivity
public class QRActivity extends WBaseActivity {

    /**
     * getShareTargetUrl fills the eight placeholders in this order: ticket, avatar, name,
     * hospital, department, role, doctor id and the cached code URL.
     */
    public static final String SHARE_TARGET_URL = "http://www.app.example/m/doctor_share.php?t=%s&v=%s&n=%s&h=%s&d=%s&z=%s&doctorId=%s&url=%s";

    @ViewById(R.id.tv_name)
    public TextView mTextName;

    @ViewById(R.id.tv_type)
    public TextView mTextType;

    @ViewById(R.id.tv_doctor_no)
    public TextView mTextDoctorNo;

    @ViewById(R.id.tv_address)
    public TextView mTextAddress;

    @ViewById(R.id.tv_department)
    public TextView mTextDepartment;

    @ViewById(R.id.image_head)
    public ImageLoaderView mImageHead;

    @ViewById(R.id.frame_qrcoder)
    public FrameLayout mFrameQRCode;

    @ViewById(R.id.linear_info)
    public View mLinearInfo;

    /**
     * Side of the square QR code in pixels, set by buildQRCode.
     */
    public int mWidth;
    public Bitmap mBitmap;
    /**
     * Content encoded in the QR code, read from the cache or set by a subclass's network reply.
     */
    public String mBuildUrl;
    public String mTicket;
    public ShareBusiness mShareBusiness;

    @ViewById(R.id.linear_root)
    public View mRootView;

    @AfterViews
    public void initData() {
        // Each view is null-checked because a subclass layout may lack it, and a view not found
        // stays null after injection.
        if (null != mTextName)
            mTextName.setText(mDoctor.name);
        if (null != mTextType)
            mTextType.setText(mDoctor.getRoleName(activity));
        if (null != mTextDoctorNo)
            mTextDoctorNo.setText(CommonUtility.formatString("示例医生号:", mDoctor.getDoctorNo()));
        if (null != mTextAddress)
            mTextAddress.setText(mDoctor.getHospitalName());
        if (null != mTextDepartment)
            mTextDepartment.setText(mDoctor.getDepartmentName());
        mShareBusiness = new ShareBusiness(activity);
        // An empty ticket is the default when nothing is cached.
        mTicket = CommonUtility.SharedPreferencesUtility.getString(activity, "weixin_rcode_ticket", "");
        mBuildUrl = getBuildUrl();
        // A cached URL draws the code right away; an empty one falls through to getBuildUrlByNet.
        if (TextUtils.isEmpty(mBuildUrl))
            getBuildUrlByNet();
        else
            buildQRCode(mBuildUrl);
    }

    @Click({R.id.ll_weixin_circle, R.id.ll_weixin, R.id.ll_qq, R.id.ll_qzone, R.id.ll_save})
    public void onShareClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin_circle:
                shareWeiXinCircle();
                break;
            case R.id.ll_weixin:
                shareWeiXin();
                break;
            case R.id.ll_qq:
                shareQQ();
                break;
            case R.id.ll_qzone:
                shareQZONE();
                break;
            case R.id.ll_save:
                // Saving captures whatever getScreenShot returns and stores it to the album.
                Bitmap cardBitmap = CommonUtility.UIUtility.takeScreenShot(activity, getScreenShot());
                AlbumUtility_.getInstance_(activity).store2Album(activity, cardBitmap);
                break;
        }
    }

    public void getBuildUrlByNet(){}

    public void buildQRCode(String url) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Example: a 1080px-wide screen minus 70dp at 3x density (210px) gives an 870px
            // square.
            mWidth = screenWidth - getMinusSize();
            mBitmap = EncodingHandler.createQRCode(url, mWidth);
            setBitMap(mBitmap);

            // When shown, the avatar is sized to a getHeadWidth() square and loaded over the code;
            // otherwise it is hidden.
            if (isShowHead()) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageHead.getLayoutParams();
                params.width = getHeadWidth();
                params.height = getHeadWidth();
                mImageHead.setLayoutParams(params);
                mImageHead.loadImage(mDoctor.avatar);
            } else {
                mImageHead.setVisibility(View.GONE);
            }

        } catch (WriterException e) {
            // If encoding fails, the stack trace is printed and neither the frame nor the avatar
            // is updated.
            e.printStackTrace();
        }
    }

    private void setBitMap(Bitmap qrBitmap) {
        // Must run after mWidth is set; the cast of the layout params requires the frame's parent
        // to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
        mFrameQRCode.setLayoutParams(layoutParams);
        mFrameQRCode.setBackgroundDrawable(new BitmapDrawable(qrBitmap));
    }

    public int getHeadWidth() {
        return activity.getResources().getDimensionPixelSize(R.dimen.size_dp_45);
    }

    public boolean isShowHead() {
        return true;
    }

    public int getMinusSize() {
        return activity.getResources().getDimensionPixelSize(R.dimen.size_dp_70);
    }

    public String getBuildUrl() {
        // Same key that MyQCodeCardActivity writes when request_1 succeeds.
        return CommonUtility.SharedPreferencesUtility.getString(activity, "PREF_DOC_WEIXIN_CODE_URL", "");
    }

    public void shareWeiXinCircle() {
        mShareBusiness.performShare(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareData(
                "糖友快来扫描二维码加我为好友向我咨询问题吧！",
                "",
                getSharePicUrl(), getShareTargetUrl()));
    }

    public void shareWeiXin() {
        String content = CommonUtility.formatString(mDoctor.name, " ", mDoctor.getRoleName(activity), "\n", "医院:", mDoctor.getHospitalName(), "\n科室:", mDoctor.getDepartmentName());
        mShareBusiness.performShare(SHARE_MEDIA.WEIXIN, new ShareData(
                "微信扫一扫二维码名片加我吧！",
                content,
                getSharePicUrl(), getShareTargetUrl()));
    }

    /**
     * shareQQ and shareQZONE do nothing in this class, so those two clicks have no effect unless a
     * subclass overrides them.
     */
    public void shareQQ(){}

    public void shareQZONE(){}

    public String getSharePicUrl(){
        return mDoctor.avatar;
    }

    public String getShareTargetUrl() {
        // The cached URL is read again here instead of using mBuildUrl, and the doctor id comes
        // from mUserUtility rather than mDoctor.
        String ticketUrl = CommonUtility.SharedPreferencesUtility.getString(activity, "PREF_DOC_WEIXIN_CODE_URL", "");
        long doctorId = mUserUtility.getDoctor().getUserId();
        // Every text value except the ticket goes through encode before insertion, and trim strips
        // whitespace from both ends of the result.
        return String.format(SHARE_TARGET_URL,
                mTicket, CommonUtility.Utility.encode(mDoctor.avatar),
                CommonUtility.Utility.encode(mDoctor.name),
                CommonUtility.Utility.encode(mDoctor.getHospitalName()),
                CommonUtility.Utility.encode(mDoctor.getDepartmentName()),
                CommonUtility.Utility.encode(mDoctor.getRoleName(activity)), doctorId,
                CommonUtility.Utility.encode(ticketUrl)).trim();
    }

    public View getScreenShot() {
        // The whole root view is captured when saving; subclasses may return a smaller area.
        return mRootView;
    }

}
