package com.alnedex.pd.sj.keyboard.widget;
public class BaseFuncView extends android.widget.LinearLayout {
    public BaseFuncView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public interface FuncOnItemClickListener<T> {}
}
