/*
 * Shows a grey background with a centred "empty" bitmap while an image loads, and stops drawing
 * that bitmap once the view's own loading listener reports completion. loadUrl resets the flag for
 * each new load, so the placeholder appears again when a recycled view is reused.
 */
package com.alnedex.common.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.R;
import com.alnedex.common.utility.CommonUtility;

public class ImagePlaceholder extends ImageLoaderView implements
        ImageLoaderView.OnImageLoadingListener {

    private Bitmap mEmptyBitmap;
    /**
     * True from each loadUrl call until onCompleted clears it; onDraw reads it to decide whether
     * the empty bitmap is painted.
     */
    private boolean isNeedDrawEmpty = true;

    public ImagePlaceholder(Context context) {
        super(context);
        init();
    }

    public ImagePlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        setBackgroundColor(getResources().getColor(R.color.c_dfdfdf));
        mEmptyBitmap = CommonUtility.ImageUtility.getBitmap(getContext(),
                R.drawable.default_image_empty);
        setOnImageLoadingListener(this);
    }

    public void loadUrl(String url) {
        // Clears any previous image first, so only the placeholder shows during this load.
        setImageResource(R.drawable.transparent);
        isNeedDrawEmpty = true;
        loadImage(url);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!CommonUtility.Utility.isNull(mEmptyBitmap)
                && (isNeedDrawEmpty)) {
            // Centres the bitmap: a 200 px wide view with an 80 px bitmap gives x = (200 - 80) / 2
            // = 60.
            canvas.drawBitmap(mEmptyBitmap,
                    (getWidth() - mEmptyBitmap.getWidth()) / 2,
                    (getHeight() - mEmptyBitmap.getHeight()) / 2, null);
        }
        // Called after the placeholder is drawn, so any loaded image paints over it.
        super.onDraw(canvas);
    }

    @Override
    public void onCompleted(View view, Bitmap bitmap) {
        isNeedDrawEmpty = false;
    }

}
