/*
 * Sets itself up in init as a single-line field whose keyboard action is search. It listens to its
 * own focus and editor events and passes them on to the listeners set from outside, and isLeft
 * reports the alignment last set.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.pd.i.OnSearchClickListener;

/**
 * 说明: 搜索输入框. Its text sits in the middle until the bar is in use (setLeft), and the keyboard's
 * search key searches for the typed keyword.
 */
public class SearchEditText extends BaseEditText implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    private boolean mIsLeft;
    private OnSearchEditTextFocusChangeListener mOnSearchEditTextFocusChangeListener;
    private OnSearchClickListener mOnSearchClickListener;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setSingleLine(true);
        // A view holds one focus listener, so a caller's setOnFocusChangeListener would replace
        // this one and cut off the forwarding below.
        setOnFocusChangeListener(this);
        setOnEditorActionListener(this);
        setLeft(false);
    }

    public boolean isLeft() {
        return mIsLeft;
    }

    public void setLeft(boolean isLeft) {
        mIsLeft = isLeft;
        // Vertical centring is kept either way; only the horizontal gravity switches.
        setGravity(Gravity.CENTER_VERTICAL | (isLeft ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL));
    }

    public void setOnSearchEditTextFocusChangeListener(OnSearchEditTextFocusChangeListener listener) {
        mOnSearchEditTextFocusChangeListener = listener;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        mOnSearchClickListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnSearchEditTextFocusChangeListener != null) {
            mOnSearchEditTextFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action with a listener set is handled: the keyword is trimmed, so "  tea
        // " gives "tea", and true ends the handling. Any other action returns false and keeps the
        // default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && mOnSearchClickListener != null) {
            mOnSearchClickListener.onSearchClick(getText().toString().trim());
            return true;
        }
        return false;
    }

    public interface OnSearchEditTextFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
