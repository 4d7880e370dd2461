/*
 * Clips an ImageLoaderView to a regular pentagon with one vertex at the top. The outline is
 * rebuilt on each size change and applied as a clip around the normal drawing. A null image falls
 * back to the drawable the layout set.
 */
package com.mirevio.byb.physician.view.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alnedex.common.widget.image.ImageLoaderView;

/**
 * An ImageLoaderView whose picture is cut to a regular pentagon standing on its base, the
 * workbench's avatar. With no picture (a doctor with no avatar) it shows the layout's src.
 */
public class PentagonImageView extends ImageLoaderView {
    private final Path mPath = new Path();
    private Drawable mPlaceholder;

    public PentagonImageView(Context context) {
        super(context);
    }

    public PentagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super, so it holds the layout's src; the one-argument constructor leaves it
        // null.
        mPlaceholder = getDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null image shows the placeholder instead of an empty view.
        super.setImageDrawable(drawable != null ? drawable : mPlaceholder);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
        for (int i = 0; i < 5; i++) {
            // Vertices step 72° from -90° (straight up) through -18, 54, 126 and 198, giving a
            // point at the top and a flat base between 54° and 126°; r is half the smaller side so
            // the pentagon fits.
            double a = Math.toRadians(-90 + 72 * i);
            float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
            if (i == 0) mPath.moveTo(x, y);
            else mPath.lineTo(x, y);
        }
        mPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the pentagon clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
