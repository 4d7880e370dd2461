/*
 * Base panel for the keyboard's extra functions: a vertical LinearLayout that holds one click
 * listener, which a subclass can call with the item the user tapped.
 */
package com.alnedex.pd.sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 键盘扩展功能面板的基类: a subclass shows its items and hands a tapped one to the listener.
 */
public class BaseFuncView extends LinearLayout {
    /**
     * Raw type, so any item type can be passed to onFuncItemClickListener.
     */
    protected FuncOnItemClickListener mFuncOnItemClickListener;

    public interface FuncOnItemClickListener<T> {
        void onFuncItemClickListener(T item);
    }

    public BaseFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFuncOnItemClickListener(FuncOnItemClickListener funcOnItemClickListener) {
        mFuncOnItemClickListener = funcOnItemClickListener;
    }

    /**
     * 功能项数量
     */
    public int getFuncCount() {
        // Zero unless a subclass overrides it.
        return 0;
    }
}
