/*
 * Panel under the input that keeps one view per int key in a SparseArray, each view also a child
 * of this layout, and shows at most one of them. showFuncView makes a key's view visible, sizes
 * the layout to the keyboard height stored by EmoticonsKeyboardUtils, and tells every listener the
 * panel popped. hideAllFuncView hides the views and the layout and tells the listeners it closed.
 * mCurrentFuncKey holds the shared state, with DEF_KEY meaning no view is shown.
 */
package com.alnedex.pd.sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnedex.pd.sj.keyboard.utils.EmoticonsKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘下方的功能面板: holds one view per key and shows at most one of them, at the soft keyboard's
 * height. Listeners hear when a view pops up and when the panel closes.
 */
public class FuncLayout extends LinearLayout {
    /**
     * Marks that no view is shown; a view stored under this key would still make isFuncShown
     * return false.
     */
    public static final int DEF_KEY = Integer.MIN_VALUE;

    private final SparseArray<View>            mFuncViewArrayMap = new SparseArray<View>();
    private final List<OnFuncKeyBoardListener> mListenerList     = new ArrayList<OnFuncKeyBoardListener>();
    private int                                mCurrentFuncKey   = DEF_KEY;

    public interface OnFuncKeyBoardListener {
        /**
         * 功能面板弹出
         */
        void OnFuncPop(int height);

        /**
         * 功能面板关闭
         */
        void OnFuncClose();
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListenerList.add(listener);
    }

    public void addFuncView(int key, View view) {
        // A key that is added again has its old view removed first, so the key never owns two
        // children.
        if (mFuncViewArrayMap.get(key) != null) removeView(mFuncViewArrayMap.get(key));
        mFuncViewArrayMap.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A view added under the key already shown appears at once; the others wait hidden.
        view.setVisibility(key == mCurrentFuncKey ? VISIBLE : GONE);
    }

    public int getCurrentFuncKey() {
        return mCurrentFuncKey;
    }

    public boolean isFuncShown() {
        return mCurrentFuncKey != DEF_KEY;
    }

    /**
     * Shows the view of key and hides the others; unknown keys are ignored.
     */
    public void showFuncView(int key) {
        // An unknown key changes nothing: not the views, the height or the listeners.
        if (mFuncViewArrayMap.get(key) == null) return;
        for (int i = 0; i < mFuncViewArrayMap.size(); i++) {
            mFuncViewArrayMap.valueAt(i).setVisibility(mFuncViewArrayMap.keyAt(i) == key ? VISIBLE : GONE);
        }
        mCurrentFuncKey = key;
        int height = EmoticonsKeyboardUtils.getDefKeyboardHeight(getContext());
        // getLayoutParams is null until the layout has a parent, so this needs the layout already
        // placed in a parent view.
        getLayoutParams().height = height;
        setVisibility(VISIBLE);
        requestLayout();
        // Listeners hear a pop on every call, even when the key was already shown.
        for (OnFuncKeyBoardListener listener : mListenerList) {
            listener.OnFuncPop(height);
        }
    }

    public void hideAllFuncView() {
        // Returns early when nothing is shown, so listeners never get OnFuncClose twice in a row.
        if (!isFuncShown()) return;
        for (int i = 0; i < mFuncViewArrayMap.size(); i++) {
            mFuncViewArrayMap.valueAt(i).setVisibility(GONE);
        }
        mCurrentFuncKey = DEF_KEY;
        setVisibility(GONE);
        for (OnFuncKeyBoardListener listener : mListenerList) {
            listener.OnFuncClose();
        }
    }
}
