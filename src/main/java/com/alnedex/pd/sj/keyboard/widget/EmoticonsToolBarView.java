package com.alnedex.pd.sj.keyboard.widget;
public class EmoticonsToolBarView extends android.widget.LinearLayout {
    public EmoticonsToolBarView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public interface OnToolBarItemClickListener {}
}
