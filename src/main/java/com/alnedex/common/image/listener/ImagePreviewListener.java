/*
 * Callback invoked with a view and the URL of the image to show there.
 */
package com.alnedex.common.image.listener;

import android.view.View;

public interface ImagePreviewListener {

    public void onImageShow(View view, String url);
}
