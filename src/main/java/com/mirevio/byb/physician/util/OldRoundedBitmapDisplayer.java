/*
 * A Universal Image Loader RoundedBitmapDisplayer whose constructor hands the corner radius, in
 * pixels, straight to the superclass and adds nothing else.
 */
package com.mirevio.byb.physician.util;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 圆角图片显示器（圆角半径为像素）
 */
public class OldRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

	public OldRoundedBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
