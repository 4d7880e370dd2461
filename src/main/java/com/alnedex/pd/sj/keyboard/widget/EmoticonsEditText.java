package com.alnedex.pd.sj.keyboard.widget;
public class EmoticonsEditText extends android.widget.EditText {
    public EmoticonsEditText(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public interface OnSizeChangedListener {}
}
