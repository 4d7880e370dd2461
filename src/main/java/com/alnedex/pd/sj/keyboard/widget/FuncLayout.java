package com.alnedex.pd.sj.keyboard.widget;
public class FuncLayout extends android.widget.LinearLayout {
    public FuncLayout(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public interface OnFuncKeyBoardListener {}
}
