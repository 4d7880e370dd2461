package com.alnedex.share.commons;

import android.app.Activity;

import com.alnedex.common.utility.CommonUtility;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a ShareData to one platform right away, without the share board.
 */
public class ShareBusiness {

    private final Activity mActivity;

    public ShareBusiness(Activity activity) {
        mActivity = activity;
    }

    public void performShare(SHARE_MEDIA platform, ShareData shareData) {
        if (shareData == null) {
            return;
        }
        shareData.loadImage(mActivity);
        ShareAction shareAction = new ShareAction(mActivity).setPlatform(platform).setCallback(mShareListener);
        if (shareData.isShareImage()) {
            shareAction.withMedia(shareData.getUmImage());
        } else if (shareData.isShareWeb()) {
            shareAction.withMedia(shareData.getUmWeb());
        } else {
            shareAction.withText(shareData.getContent());
        }
        shareAction.share();
    }

    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonUtility.UIUtility.toast(mActivity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonUtility.UIUtility.toast(mActivity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
