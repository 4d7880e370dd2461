package com.alnedex.share.commons;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * What to share: a web page (title, description, address and a thumbnail) or an image alone.
 * The package* methods build one; new ShareData(title, content, picUrl, targetUrl) is a web page
 * whose thumbnail is loaded when it is shared.
 */
public class ShareData {

    private String title;
    private String content;
    private String picUrl;
    private String targetUrl;
    private UMImage umImage;
    private boolean isShareImage;

    public ShareData() {
    }

    public ShareData(String title, String content, String picUrl, String targetUrl) {
        this.title = title;
        this.content = content;
        this.picUrl = picUrl;
        this.targetUrl = targetUrl;
    }

    public static ShareData packageWebShareData(Context context, String title, CharSequence desc, String imgUrl, String targetUrl) {
        return packageWebShareData(title, desc == null ? "" : desc.toString(), targetUrl,
                TextUtils.isEmpty(imgUrl) ? null : new UMImage(context, imgUrl));
    }

    public static ShareData packageWebShareData(Context context, String title, String desc, int resId, String targetUrl) {
        return packageWebShareData(title, desc, targetUrl, resId == 0 ? null : new UMImage(context, resId));
    }

    /** The thumbnail is the image at imgUrl, or the resource when there is no address. */
    public static ShareData packageWebShareData(Context context, String title, String desc, int resId, String imgUrl, String targetUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return packageWebShareData(context, title, desc, resId, targetUrl);
        }
        return packageWebShareData(context, title, desc, imgUrl, targetUrl);
    }

    public static ShareData packageWebShareData(String title, String desc, String targetUrl, UMImage umImage) {
        ShareData shareData = new ShareData(title, desc, null, targetUrl);
        shareData.umImage = umImage;
        return shareData;
    }

    public static ShareData packageImageUrlShareData(Context context, String imagePath) {
        ShareData shareData = new ShareData();
        shareData.picUrl = imagePath;
        shareData.umImage = new UMImage(context, imagePath);
        shareData.isShareImage = true;
        return shareData;
    }

    public static ShareData packageImageLocalShareData(Context context, int imageRes) {
        ShareData shareData = new ShareData();
        shareData.umImage = new UMImage(context, imageRes);
        shareData.isShareImage = true;
        return shareData;
    }

    public boolean isShareWeb() {
        return !isShareImage && !TextUtils.isEmpty(targetUrl);
    }

    public boolean isShareImage() {
        return isShareImage;
    }

    /** The web page to share, with the thumbnail when there is one. */
    public UMWeb getUmWeb() {
        UMWeb umWeb = new UMWeb(targetUrl);
        umWeb.setTitle(title);
        umWeb.setDescription(content);
        if (umImage != null) {
            umWeb.setThumb(umImage);
        }
        return umWeb;
    }

    public UMImage getUmImage() {
        return umImage;
    }

    /** Loads the thumbnail from picUrl when the data was made without a context. */
    void loadImage(Context context) {
        if (umImage == null && !TextUtils.isEmpty(picUrl)) {
            umImage = new UMImage(context, picUrl);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
