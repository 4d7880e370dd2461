package com.alnedex.pd.sj.keyboard;
public class XhsEmoticonsKeyBoard extends android.widget.LinearLayout {
    public XhsEmoticonsKeyBoard(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public interface OnEmoticonsCallbackListener {}
}
