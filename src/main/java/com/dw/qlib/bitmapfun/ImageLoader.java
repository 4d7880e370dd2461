/*
 * Creates ImageFetcher objects with a memory cache sized from app memory, and offers one-call
 * image loading. Each call builds a new cache and fetcher, so nothing is reused across calls
 * within this class.
 */
package com.dw.qlib.bitmapfun;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
	public static ImageFetcher getImageFetcher(Context context){
		// 300 is the default image size; -1 means no loading placeholder is set.
		return getImageFetcher(context, 300, -1);
	}
	
	public static ImageFetcher getImageFetcher(Context context, int imageSize){
		return getImageFetcher(context, imageSize, -1);
	}
	
	public static ImageFetcher getImageFetcher(Context context, int imageSize, int loadingImage){
		int longest = imageSize;
		
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");
        cacheParams.setMemCacheSizePercent(context,0.75f); // Set memory cache to 75% of app memory
        ImageCache im= new ImageCache(cacheParams);

        ImageFetcher imageFetcher = new ImageFetcher(context, longest);
        if(loadingImage!=-1)
        	imageFetcher.setLoadingImage(loadingImage);
        imageFetcher.setImageCache(im);
        return imageFetcher;
	}
	
	public static void loadImage(ImageView imageView,String url){
		// A new fetcher and cache are built on every call.
		getImageFetcher(imageView.getContext()).loadImage(url, imageView);
		
	}
	
	public static void loadImage1(ImageView imageView,String url){
		// Uses the Universal Image Loader singleton instead of ImageFetcher. That library must be
		// initialised before displayImage is called.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}
}
