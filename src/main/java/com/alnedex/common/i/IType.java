/*
 * Bitmaps are added one at a time and then destroyed together by a single call.
 */
package com.alnedex.common.i;

import android.graphics.Bitmap;

/**
 *释放图片资源接口
 */
public interface IType {
	public void addBitmap(Bitmap bitmap);
	public void destroyBitmaps();
}
