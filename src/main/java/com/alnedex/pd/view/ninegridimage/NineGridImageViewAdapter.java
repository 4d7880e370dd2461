package com.alnedex.pd.view.ninegridimage;

import android.content.Context;
import android.view.View;

/**
 * Makes child views and binds data to them; onDisplayImage runs again on every layout pass.
 */
public interface NineGridImageViewAdapter<T> {
	/**
	 * 加载图片
	 *
	 * @param imageView
	 *            需要显示图片的view
	 * @param isShowFitCenter true 左右会有间隙
	 */
	void onDisplayImage(Context context, View imageView, T t, boolean isShowFitCenter, int picCount);

	/**
	 * 生成一个显示图片的view
	 */
	View generateImageView(Context context);
}
