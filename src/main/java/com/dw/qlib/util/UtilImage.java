package com.dw.qlib.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image helpers for the Universal Image Loader.
 */
public class UtilImage {

	/**
	 * Options that show loadingRes while loading and failRes for an empty uri or a failure, cached in
	 * memory and on disk.
	 */
	public static DisplayImageOptions makeOption4ImageLoader(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageForEmptyUri(failRes).showImageOnFail(failRes)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}
}
