/*
 * Holds the data shared by bottom-bar items; a nonzero resource id takes precedence over the
 * directly set title or icon.
 */
package com.alnedex.common.widget.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

class BottomBarItemBase {
	protected String title;
	protected int titleResource;
	protected Drawable icon;
	protected int iconResource;
	protected int index;
	protected Integer[] icons;
	protected boolean isUseIcons;
	protected boolean isSvg;
	protected int color;

	protected Drawable getIcon(Context context) {
		// A resource id of 0 means unset, so the directly set Drawable is returned, which may be
		// null.
		return iconResource != 0
			   ? ContextCompat.getDrawable(context, iconResource) : icon;
	}

	protected String getTitle(Context context) {
		return titleResource != 0 ? context.getString(titleResource) : title;
	}

	protected void setIndex(int index) {
		this.index = index;
	}

	protected int getIndex() {
		return index;
	}
}
