/*
 * Chat input box that passes each size change of the view to one optional listener, after EditText
 * has handled the change itself.
 */
package com.alnedex.pd.sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框; tells a listener when it grows or shrinks with its lines.
 */
public class EmoticonsEditText extends EditText {
    /**
     * One listener only: a later setOnSizeChangedListener call replaces the earlier one, and null
     * turns the forwarding off.
     */
    private OnSizeChangedListener mOnSizeChangedListener;

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        mOnSizeChangedListener = onSizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super, so the listener sees the view with its new size already in place.
        if (mOnSizeChangedListener != null) mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
    }
}
