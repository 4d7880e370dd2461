/*
 * Caches the app's display metrics once and derives two scale factors: screen width over a
 * 640-pixel design width, and density dpi over 160. Design sizes are multiplied by these factors
 * to get pixels, both for layout values and for text sizes set in pixels. init must run before the
 * factor-based methods; until then the factors are zero and the cached metrics are null. The
 * methods that take a Context read density themselves and need no init.
 */
package com.dw.qlib.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import com.dw.qlib.app.AppCurr;

public class UtilMetrics {
	public static final String TAG = "QLIB_NETIO";
	private static final String sTAG = UtilMetrics.class.getName();
	
	public static Point ScreenMetrics;
	
	private static float ratioDeviceDesignW;
	private static float ratioDeviceDesignDip;
	
	private static final float DESIGN_WIDTH = 640;
	private static final float DESIGN_DIP = 160;
	
	private static int ScreenDPI;
	
	private static DisplayMetrics DMetrics;
	
	public static Point getScreenMetric(){
		init();
		
		return ScreenMetrics;
	}
	
	public static void init(){		
		// The null check on DMetrics means the metrics are computed only once, so a later rotation
		// does not refresh them.
		if(DMetrics == null){
			calcuMetrics();
		}
	}
	
	private static void calcuMetrics(){
		DMetrics = AppCurr.getInstance().getResources().getDisplayMetrics();
		int ScrnW = DMetrics.widthPixels;
		int ScrnH = DMetrics.heightPixels;
		// Landscape example: 1920x1080 gives delta 840, so height becomes 1920 and width becomes
		// 1080, the same as in portrait.
		if(ScrnH < ScrnW){
			// 横屏时交换宽高, 统一按竖屏计算
			int delta = ScrnW - ScrnH;
			ScrnH += delta;
			ScrnW -= delta;
		}
		
		ScreenMetrics = new Point(ScrnW, ScrnH);
		ScreenDPI = DMetrics.densityDpi;
		
		// Worked numbers: a 1080-pixel-wide screen at 480 dpi gives 1080/640 = 1.6875 and 480/160
		// = 3.0.
		ratioDeviceDesignW = ScrnW / DESIGN_WIDTH;
		ratioDeviceDesignDip = ScreenDPI / DESIGN_DIP;
	}
	
	/**
	 * 把设计中的标准宽度转换为当前设备的实际宽度
	 * @param designDim
	 * @return
	 */
	public static int sizeDesignToActual(int designDim) {
		// Adding 0.5 before the cast rounds half up for non-negative values: design 100 with a
		// 1.6875 factor gives 168.75 + 0.5, which casts to 169.
		return (int) (designDim * ratioDeviceDesignW + 0.5f);
	}
	
	/**
	 * 设计的标准宽度
	 * @param v
	 * @param size
	 */
	public static void setFontSizeToW(TextView v, float size) {
		// to PX
		float sizeNow = size * ratioDeviceDesignW;
		
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNow);
	}
	
	/**
	 * 设计中的标准DIP
	 * @param v
	 * @param size
	 */
	public static void setFontSizeToDip(TextView v, float size) {
		// to PX
		float sizeNow = size * ratioDeviceDesignDip;
		
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNow);
	}
	
	public static void setFontSizeToDip(Button v, float size) {
		// to PX
		float sizeNow = size * ratioDeviceDesignDip;
		
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNow);
	}
	
	/**
	 * dp转成像素
	 * @param dp
	 * @return
	 */
	public static int dip2px_(int dp){
		// Reads the cached metrics, so init must have run first.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, DMetrics));
	}
	
	/*
	 * 像素转成dp
	 */
	public static int px2dip_(float px){
		// The scale comes from the physical horizontal dpi rather than the density bucket, so
		// results can differ from px2dip.
		return Math.round(px / (DMetrics.xdpi / 160f));
	}
	
	
	public static int dip2px(int dpValue) {
		final float scale = ScreenDPI / DESIGN_DIP;
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static int px2dip(float pxValue){
		final float scale = ScreenDPI / DESIGN_DIP;
		return (int)(pxValue / scale + 0.5f);
	}
	
	
	public static int pxToDip(Context context, float pxValue) {
		// Reads density from the given context on each call, so it works without init.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static int px2dip(Context context, float pxValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(pxValue/scale+0.5f);
	}
}
