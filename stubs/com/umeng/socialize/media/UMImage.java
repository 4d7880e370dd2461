// Stand-in for Umeng U-Share's UMImage (com.umeng.socialize.media, not served): an image to share,
// given by URL or path, or by drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
