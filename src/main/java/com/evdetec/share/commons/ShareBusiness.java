/*
 * Builds a Umeng ShareAction for one platform from the ShareData given to setShareContent, then
 * starts it. Until content is set, performShare does nothing. SMS gets plain text, and every other
 * platform gets a UMWeb page with title, description and an optional thumbnail.
 */
package com.evdetec.share.commons;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares the content set with setShareContent to one platform at a time.
 */
public class ShareBusiness {

    private final Activity mActivity;
    private ShareData mShareData;

    public ShareBusiness(Activity activity) {
        mActivity = activity;
    }

    public void setShareContent(ShareData shareData) {
        mShareData = shareData;
    }

    /** SMS sends the message text; the other platforms share the web page. */
    public void performShare(SHARE_MEDIA platform) {
        if (mShareData == null) {
            return;
        }
        ShareAction shareAction = new ShareAction(mActivity).setPlatform(platform).setCallback(mShareListener);
        if (platform == SHARE_MEDIA.SMS) {
            // Falls back to the page content when msgContent is null or empty.
            shareAction.withText(TextUtils.isEmpty(mShareData.getMsgContent()) ? mShareData.getContent() : mShareData.getMsgContent());
        } else {
            UMWeb umWeb = new UMWeb(mShareData.getTargetUrl());
            umWeb.setTitle(mShareData.getTitle());
            umWeb.setDescription(mShareData.getContent());
            // A picture address wins over the drawable id. With neither, the page is shared
            // without a thumbnail.
            if (!TextUtils.isEmpty(mShareData.getPicUrl())) {
                umWeb.setThumb(new UMImage(mActivity, mShareData.getPicUrl()));
            } else if (mShareData.getDefaultPic() != 0) {
                umWeb.setThumb(new UMImage(mActivity, mShareData.getDefaultPic()));
            }
            shareAction.withMedia(umWeb);
        }
        shareAction.share();
    }

    /**
     * Every callback is empty, so success, failure and cancel have no effect here.
     */
    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
