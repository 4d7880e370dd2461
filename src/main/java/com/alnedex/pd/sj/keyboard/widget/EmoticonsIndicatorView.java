package com.alnedex.pd.sj.keyboard.widget;
public class EmoticonsIndicatorView extends android.widget.LinearLayout {
    public EmoticonsIndicatorView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public interface X {}
}
