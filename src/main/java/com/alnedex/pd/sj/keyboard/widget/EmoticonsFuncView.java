package com.alnedex.pd.sj.keyboard.widget;
public class EmoticonsFuncView extends android.widget.LinearLayout {
    public EmoticonsFuncView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public interface OnEmoticonsPageViewListener {}
}
