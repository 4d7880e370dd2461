package com.mirevio.byb.physician.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子 View 从左到右排，一行放不下就换行 (the common library's flow layout, under the name the
 * app's layouts use).
 */
public class FlowLayout extends com.alnedex.common.widget.FlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
