/*
 * Shows the doctor's QR code with the doctor's avatar and a tip naming the reward points. initView
 * builds the code from a URL cached in shared preferences, or fetches the URL from the server
 * first when none is cached. onSuccess stores the fetched URL and ticket and then builds the code.
 * buildQRCode sizes a square code from the screen width, sets it as the frame background through
 * setBitMap, then sizes and loads the avatar. The commit button opens the QR card screen.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.mirevio.byb.physician.personal.activity.MyQCodeCardActivity_;
import com.mirevio.byb.physician.utils.EncodingHandler;
import com.google.zxing.WriterException;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * @ClassName: QRCodeFragment
 * @Package com.mirevio.byb.physician.patient.fragment
 */
@EFragment(R.layout.framget_qr_code)
public class QRCodeFragment extends WBaseFragment {
    @ViewById(R.id.effectBtn_commit)
    EffectColorButton mEffectBtnCommit;

    @ViewById(R.id.linear_info)
    public View mLinearInfo;

    @ViewById(R.id.image_head)
    public ImageLoaderView mImageHead;

    @ViewById(R.id.text_tips)
    TextView mTextTips;

    @ViewById(R.id.frame_qrcoder)
    public FrameLayout mFrameQRCode;
    /**
     * Side of the square code in pixels; buildQRCode sets it before setBitMap reads it, and it
     * stays 0 until then.
     */
    int mWidth = 0;

    @AfterViews
    public void initView() {
        mLinearInfo.setVisibility(View.GONE);
        // The reward amount defaults to "20" when no setting is stored, and is shown in large red
        // text through Html.fromHtml.
        String num = CommonUtility.SharedPreferencesUtility.getString(activity, "setting_preference", "weixinAwardAmount", "20");
        mTextTips.setText(Html.fromHtml(CommonUtility.formatString("您可获得<font color='#FF0000'><big>", num, "</big></font>积分")));
        String buildUrl = CommonUtility.SharedPreferencesUtility.getString(activity, "PREF_DOC_WEIXIN_CODE_URL", "");
        CommonUtility.DebugLog.e("mark", "mBuildUrl:" + buildUrl);
        // An empty cached URL triggers the network fetch; a cached one skips the request entirely.
        if (TextUtils.isEmpty(buildUrl)) {
            getBuildUrlByNet();
        } else {
            buildQRCode(buildUrl);
        }
    }

    @Override
    @Click(R.id.effectBtn_commit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.effectBtn_commit:
                MyQCodeCardActivity_.intent(activity).start();
                break;
        }
    }

    public void getBuildUrlByNet() {
        // The R.id.request_1 tag is what onSuccess matches to recognise this response.
        mRequestInterceptor.request(activity, "/weitang/doctors/weixin_qrcode/fetch", NetUtility.getJSONGetMap(), this, R.id.request_1);
    }

    @Override
    public void onSuccess(EventTypeRequest eventType) {
        // Responses with any other tag are ignored.
        if (eventType.getTag() == R.id.request_1) {
            // 二维码参数
            JSONObject jsonObject = eventType.getData().optJSONObject("domain");
            String mTicket = jsonObject.optString("ticket");
            String mBuildUrl = jsonObject.optString("url");
            // Caching the URL lets later openings build the code without a request; the ticket is
            // stored but not read in this class.
            CommonUtility.SharedPreferencesUtility.put(activity, "PREF_DOC_WEIXIN_CODE_URL", mBuildUrl);
            CommonUtility.SharedPreferencesUtility.put(activity, "weixin_rcode_ticket", mTicket);
            buildQRCode(mBuildUrl);
        }
    }

    public void buildQRCode(String url) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            // For example, a 1080-pixel-wide screen on which 70dp is 210 pixels gives an 870-pixel
            // code.
            mWidth = screenW - activity.getResources().getDimensionPixelSize(R.dimen.size_dp_70);
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(url, mWidth);
            setBitMap(qrCodeBitmap);

            // The cast requires the avatar's parent to be a FrameLayout; the avatar is set to a
            // 45dp square before its image loads.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageHead.getLayoutParams();
            params.width = getHeadWidth();
            params.height = getHeadWidth();
            mImageHead.setLayoutParams(params);
            mImageHead.loadImage(mDoctor.avatar);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void setBitMap(Bitmap bp) {
        // The cast requires the frame's parent to be a RelativeLayout; the code bitmap becomes the
        // frame's background, sized mWidth by mWidth.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(mWidth, mWidth);

        mFrameQRCode.setLayoutParams(ll);
        mFrameQRCode.setBackgroundDrawable(new BitmapDrawable(bp));
    }

    public int getHeadWidth() {
        return activity.getResources().getDimensionPixelSize(R.dimen.size_dp_45);
    }
}
