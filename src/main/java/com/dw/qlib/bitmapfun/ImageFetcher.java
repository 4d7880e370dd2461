/*
 * Shows http images in ImageViews by url. A memory-cache hit is shown at once; otherwise the
 * placeholder is shown and a LoadTask downloads and decodes the image on the thread pool. Each
 * view's tag holds the url most recently requested for it, and a finishing task draws only when
 * its url still matches. The cache and placeholder fields are read at each call, so setting them
 * later affects only later loads.
 */
package com.dw.qlib.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from http urls into ImageViews in the background, scaled down so that neither side is
 * much larger than imageSize, through an ImageCache.
 */
public class ImageFetcher {

	private final Context mContext;
	private final int mImageSize;
	/**
	 * -1 means no placeholder, and the placeholder step is then skipped.
	 */
	private int mLoadingImage = -1;
	private ImageCache mImageCache;

	public ImageFetcher(Context context, int imageSize) {
		mContext = context;
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, null);
	}

	/**
	 * As loadImage; when done, handler (if given) gets what 1 with the Bitmap in obj, or what 0 when
	 * there is no image.
	 */
	public void loadImage(String url, ImageView imageView, Handler handler) {
		if (url == null || imageView == null) {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
			return;
		}
		// With no cache set, every call downloads again.
		Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(url);
		if (cached != null) {
			// The tag is set on a hit too, so an older task still running for this view sees a
			// different url and leaves the view alone.
			imageView.setTag(url);
			imageView.setImageBitmap(cached);
			if (handler != null) {
				handler.obtainMessage(1, cached).sendToTarget();
			}
			return;
		}
		if (mLoadingImage != -1) {
			imageView.setImageResource(mLoadingImage);
		}
		imageView.setTag(url);
		// The thread pool lets several downloads run at once instead of one after another.
		new LoadTask(imageView, url, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			is.close();
			// The whole body is buffered because it is decoded twice, once for bounds and once for
			// pixels.
			byte[] data = os.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// The sample size doubles while halving again still leaves the longer side at least
			// mImageSize. For a 2000x1500 image with mImageSize 300: 1000 ≥ 300 gives 2, 500 ≥ 300
			// gives 4, 250 < 300 stops, so the image decodes at about 500x375. When mImageSize is
			// 0 or less, sample stays 1.
			while (mImageSize > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= mImageSize) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * The weak reference keeps a pending download from holding the view and its Activity.
		 */
		private final WeakReference<ImageView> mViewRef;
		private final String mUrl;
		private final Handler mHandler;

		LoadTask(ImageView imageView, String url, Handler handler) {
			mViewRef = new WeakReference<ImageView>(imageView);
			mUrl = url;
			mHandler = handler;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return download(mUrl);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The handler is told before the tag check, so it hears of the result even when the
			// view has moved on.
			if (mHandler != null) {
				if (bitmap == null) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.obtainMessage(1, bitmap).sendToTarget();
				}
			}
			if (bitmap == null) {
				return;
			}
			// The bitmap is cached even when the view is gone.
			if (mImageCache != null) {
				mImageCache.addBitmapToCache(mUrl, bitmap);
			}
			ImageView imageView = mViewRef.get();
			// A recycled view may show another url by now.
			if (imageView != null && mUrl.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
