/*
 * A WebView that wraps itself in a new FrameLayout it fills. Callers add getLayout() to their view
 * tree, because the WebView already has a parent and cannot be added elsewhere.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 放在一个 FrameLayout（getLayout）里的 WebView
 */
public class HTML5WebView extends WebView {

	private final FrameLayout mLayout;

	public HTML5WebView(Context context) {
		super(context);
		mLayout = new FrameLayout(context);
		mLayout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public FrameLayout getLayout() {
		return mLayout;
	}
}
