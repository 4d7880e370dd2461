/*
 * Shows one image in an ImageView from a URL loaded as a bitmap through Glide, from a drawable
 * resource, or from a raw SVG resource. The setters only store options. loadImage reads the size
 * suffix, scale type and thumbnail when it builds a request, and round() reads the rounding flags
 * each time a bitmap is put into the view. A failed http load that carries the size suffix is
 * retried once with the bare URL. On success the caller's RequestListener is told first, and then
 * the OnImageLoadingListener.
 */
package com.alnedex.common.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * 网络/本地图片控件（Glide 加载）
 * setImageSize 设置的尺寸后缀会加到 http 地址后面，加载失败时去掉后缀再试一次
 */
public class ImageLoaderView extends ImageView {

    public interface OnImageLoadingListener {
        void onCompleted(View view, Bitmap bitmap);
    }

    private OnImageLoadingListener mOnImageLoadingListener;
    private String mCurrentPath;
    private String mImageSize;
    private boolean mIsRound;
    private boolean mIsRoundCorner;
    private int mRoundCornerSize;
    /**
     * -1 adds no scale transformation to the request; only 0 and 1 pick one.
     */
    private int mGlideScaleType = -1;
    private float mGlideThumbnail;

    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageLoadingListener(OnImageLoadingListener listener) {
        mOnImageLoadingListener = listener;
    }

    /**
     * 图片尺寸后缀，如 R.string.image_size_80
     */
    public void setImageSize(String imageSize) {
        // Null turns suffixing off; the value is read only when a request is built.
        mImageSize = imageSize;
    }

    /**
     * 圆形显示
     */
    public void setmIsRound(boolean isRound) {
        mIsRound = isRound;
    }

    /**
     * 圆角显示
     */
    public void setmIsRoundCorner(boolean isRoundCorner) {
        mIsRoundCorner = isRoundCorner;
    }

    /**
     * 圆角半径（px），与 setmIsRoundCorner(true) 一起用
     */
    public void setRoundCornerSize(int roundCornerSize) {
        // A value of 0 or less makes round() fall back to a tenth of the bitmap's shorter side.
        mRoundCornerSize = roundCornerSize;
    }

    /**
     * 0: fitCenter, 1: centerCrop
     */
    public void setGlideScaleType(int scaleType) {
        mGlideScaleType = scaleType;
    }

    /**
     * 0 leaves thumbnails off; only values above 0 are passed to Glide, which expects a fraction
     * between 0 and 1 of the target size.
     */
    public void setGlideThumbnail(float sizeMultiplier) {
        mGlideThumbnail = sizeMultiplier;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }

    public void loadImage(String url) {
        loadImage(url, 0, null);
    }

    public void loadImage(String url, int defaultRes) {
        loadImage(url, defaultRes, null);
    }

    public void loadImage(String url, RequestListener<String, Object> listener) {
        loadImage(url, 0, listener);
    }

    public void loadLocalDrawable(int resId) {
        // getCurrentPath returns null for resource images; rounding applies only when the resource
        // resolves to a BitmapDrawable.
        mCurrentPath = null;
        setImageDrawable(round(getResources().getDrawable(resId)));
    }

    /**
     * raw 目录下的 svg 图片
     */
    public void loadSVGDrawable(int rawId) {
        mCurrentPath = null;
        try {
            SVG svg = SVG.getFromResource(getResources(), rawId);
            // Hardware acceleration on older platform versions cannot draw a Picture, so the view
            // switches to a software layer before showing it.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setImageDrawable(new PictureDrawable(svg.renderToPicture()));
        } catch (SVGParseException e) {
            // A parse failure leaves the view empty.
            setImageDrawable(null);
        }
    }

    private void loadImage(final String url, final int defaultRes, final RequestListener<String, Object> listener) {
        // The path is recorded before the empty check; when a default resource is shown,
        // loadLocalDrawable then resets it to null.
        mCurrentPath = url;
        if (url == null || url.length() == 0) {
            // Cancels any pending Glide request for this view, so a slower earlier load cannot
            // replace the default or empty image.
            Glide.clear(this);
            if (defaultRes != 0)
                loadLocalDrawable(defaultRes);
            else
                setImageDrawable(null);
            return;
        }
        // A suffix is added only to http or https URLs that do not already end with it. With
        // suffix "_80", "a.jpg" is requested as "a.jpg_80", but a URL already ending in "_80" is
        // left as is.
        final boolean sized = mImageSize != null && url.startsWith("http") && !url.endsWith(mImageSize);
        String path = sized ? url + mImageSize : url;
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(getContext()).load(path).asBitmap();
        // The same resource serves as both the placeholder and the error image.
        if (defaultRes != 0)
            request.placeholder(defaultRes).error(defaultRes);
        if (mGlideScaleType == 0)
            request.fitCenter();
        else if (mGlideScaleType == 1)
            request.centerCrop();
        if (mGlideThumbnail > 0)
            request.thumbnail(mGlideThumbnail);
        // The wrapper adds the suffix retry and then forwards to the caller's listener, whose
        // resource type is Object.
        request.listener(new RequestListener<String, Bitmap>() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // 带尺寸后缀失败时，用原地址再加载一次
                if (sized) {
                    // The suffix is cleared only for the nested call, which computes sized as
                    // false. It is restored afterwards, and the retry keeps its own captured
                    // sized. The new into() on this view replaces the failed request, and
                    // returning true stops Glide from showing the error image over the retry.
                    String size = mImageSize;
                    mImageSize = null;
                    loadImage(url, defaultRes, listener);
                    mImageSize = size;
                    return true;
                }
                // A failure with no suffix to drop goes to the caller. Its return value decides
                // whether Glide shows the error image, and the raw Target cast bridges the Bitmap
                // target to the Object-typed listener.
                return listener != null && listener.onException(e, model, (Target) target, isFirstResource);
            }

            @Override
            @SuppressWarnings("unchecked")
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Under Glide's contract, a true return from the caller means the bitmap was
                // handled, so the target below is not updated and OnImageLoadingListener is not
                // called.
                return listener != null && listener.onResourceReady(resource, model, (Target) target, isFromMemoryCache, isFirstResource);
            }
        }).into(new BitmapImageViewTarget(this) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // super puts the bitmap in place through setResource below before the completion
                // callback runs.
                super.onResourceReady(resource, glideAnimation);
                if (mOnImageLoadingListener != null)
                    mOnImageLoadingListener.onCompleted(ImageLoaderView.this, resource);
            }

            @Override
            protected void setResource(Bitmap resource) {
                // Sends network bitmaps through round() as well; a null bitmap clears the view.
                setImageDrawable(resource == null ? null : round(new android.graphics.drawable.BitmapDrawable(getResources(), resource)));
            }
        });
    }

    /**
     * Circle takes precedence over corners. A corner size of 0 on a 200x120 bitmap gives a radius
     * of min(200,120)/10 = 12px. Drawables other than BitmapDrawable, and null, come back
     * unchanged.
     */
    private Drawable round(Drawable drawable) {
        if ((!mIsRound && !mIsRoundCorner) || !(drawable instanceof android.graphics.drawable.BitmapDrawable))
            return drawable;
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        if (mIsRound)
            rounded.setCircular(true);
        else
            rounded.setCornerRadius(mRoundCornerSize > 0 ? mRoundCornerSize : Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
        return rounded;
    }
}
