/*
 * Draws text centred on a rounded-rectangle background into a new ARGB_8888 bitmap of the given
 * size.
 */
package com.mirevio.byb.physician.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * 把文字画成图片（圆角底色，文字居中）
 */
public class GLFont {

	public static Bitmap getImage(int width, int height, String text, int fontSize, int textColor, int bgColor, String fontName) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
		bg.setColor(bgColor);
		// A radius of half the height makes both short ends fully round.
		float radius = height / 2f;
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, bg);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(fontSize);
		paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this centres the glyphs vertically: height 40, ascent -30 and
		// descent 8 give 20 + 11 = 31.
		float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(text, width / 2f, baseline, paint);
		return bitmap;
	}
}
