package com.alnedex.pd.sj.keyboard.widget;
public class SoftKeyboardSizeWatchLayout extends android.widget.LinearLayout {
    public SoftKeyboardSizeWatchLayout(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public interface OnResizeListener {}
}
