package com.alnedex.pd.sj.keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alnedex.pd.sj.keyboard.utils.EmoticonsKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the window's visible frame and tells its listeners when the soft keyboard opens (with
 * its height, which is also kept as the panels' height) and when it closes.
 */
public class SoftKeyboardSizeWatchLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List<OnResizeListener> mOnResizeListeners = new ArrayList<OnResizeListener>();
    private boolean                      mIsSoftKeyboardPop;
    private int                          mMaxBottom;

    public interface OnResizeListener {
        void OnSoftPop(int keyboardHeight);

        void OnSoftClose();
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addOnResizeListener(OnResizeListener onResizeListener) {
        mOnResizeListeners.add(onResizeListener);
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        mMaxBottom = Math.max(mMaxBottom, rect.bottom);
        int keyboardHeight = mMaxBottom - rect.bottom;
        // Less than a fifth of the screen is a bar (navigation, status), not a keyboard.
        boolean isPop = keyboardHeight > getRootView().getHeight() / 5;
        if (isPop == mIsSoftKeyboardPop) return;
        mIsSoftKeyboardPop = isPop;
        if (isPop) EmoticonsKeyboardUtils.setDefKeyboardHeight(getContext(), keyboardHeight);
        for (OnResizeListener onResizeListener : mOnResizeListeners) {
            if (isPop) onResizeListener.OnSoftPop(keyboardHeight);
            else onResizeListener.OnSoftClose();
        }
    }
}
