package com.alnedex.share.callback;

import com.umeng.socialize.UMShareListener;

/**
 * Hears how a share went (the platform callbacks) and which extra board button was tapped
 * (getShareTag).
 */
public interface ShareCallBack extends UMShareListener {

    void getShareTag(String tag);
}
