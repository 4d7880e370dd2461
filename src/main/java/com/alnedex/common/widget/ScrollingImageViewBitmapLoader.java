/*
 * Callback contract for loading a Bitmap from a context and an integer id.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.graphics.Bitmap;

public interface ScrollingImageViewBitmapLoader {
    public Bitmap loadBitmap(final Context context, final int id);
}
