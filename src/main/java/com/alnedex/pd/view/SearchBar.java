/*
 * Wraps a keyword field and a search button in one layout, styled from XML attributes that init
 * reads once. A button click sends the trimmed keyword to the listener, either as a search or as a
 * cancel depending on the SearchBar_isCancel attribute, and the same listener is also handed to
 * the field itself. Focus changes from the field show the button, and losing focus hides it unless
 * the field is in its left state; showLeft and showMiddle switch between those two states
 * directly.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.i.OnSearchClickListener;

/**
 * 搜索栏
 */
public class SearchBar extends RelativeLayout implements SearchEditText.OnSearchEditTextFocusChangeListener, View.OnClickListener {
    private Context mContext;
    View rootView;
    SearchEditText mSearchEditText;
    EffectColorButton mEffectBtnSearch;
    /**
     * Read from the SearchBar_isCancel attribute; when true, a button click calls onCancelClick
     * instead of onSearchClick.
     */
    boolean isCancel;
    OnSearchClickListener mOnSearchClickListener;

    public SearchBar(Context context) {
        super(context);
        mContext = context;
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    /**
     * Inflates the layout into this view before looking up children, so the findViewById calls
     * below can find them; the field's focus listener and the button's click listener both point
     * back to this instance.
     */
    private void init(AttributeSet attrs) {
        CommonUtility.UIUtility.inflate(R.layout.layout_search_bar, this);
        rootView = findViewById(R.id.rl_search);
        mSearchEditText = (SearchEditText) findViewById(R.id.edit_keyword);
        mEffectBtnSearch = (EffectColorButton) findViewById(R.id.effectBtn_search);
        mSearchEditText.setOnSearchEditTextFocusChangeListener(this);
        mEffectBtnSearch.setOnClickListener(this);

        // Each attribute is applied only when present, so the layout's own hint, background and
        // button text stay as defaults; inputType falls back to plain text. The array is recycled
        // at the end and must not be read after that.
        TypedArray types = mContext.obtainStyledAttributes(attrs, R.styleable.SearchBar, 0, 0);
        String hint = types.getString(R.styleable.SearchBar_android_hint);
        isCancel = types.getBoolean(R.styleable.SearchBar_SearchBar_isCancel, false);
        if (!TextUtils.isEmpty(hint)) mSearchEditText.setHint(hint);
        Drawable drawable = types.getDrawable(R.styleable.SearchBar_android_background);
        if (drawable != null) rootView.setBackground(drawable);
        int inputType = types.getInt(R.styleable.SearchBar_android_inputType, EditorInfo.TYPE_CLASS_TEXT);
        mSearchEditText.setInputType(inputType);
        String texButton = types.getString(R.styleable.SearchBar_SearchBar_button);
        if (!TextUtils.isEmpty(texButton)) mEffectBtnSearch.setText(texButton);
        boolean isShowLeft = types.getBoolean(R.styleable.SearchBar_SearchBar_isShowLeft, false);
        // Requesting focus can reach onFocusChange, which shows the button, and marking the field
        // left keeps the button visible after focus is later lost.
        if (isShowLeft) {
            mSearchEditText.requestFocus();
            mSearchEditText.setLeft(true);
        }
        types.recycle();
    }

    public SearchEditText getSearchText() {
        return mSearchEditText;
    }

    /**
     * After setting the text, calls setEditTextSection2End and then showLeft, so the button is
     * visible while the field holds the given keyword.
     */
    public void setSearchText(String text) {
        mSearchEditText.setText(text);
        CommonUtility.UIUtility.setEditTextSection2End(mSearchEditText);
        showLeft();
    }

    /**
     * The listener is kept for button clicks and also passed to the field, so both can report
     * through it.
     */
    public void setOnSearchClickListener(OnSearchClickListener listener) {
        mOnSearchClickListener = listener;
        if (mSearchEditText != null) mSearchEditText.setOnSearchClickListener(listener);
    }

    public void addTextChangedListener(BaseEditText.CustomTextWatcher textWatcher) {
        if (mSearchEditText != null) mSearchEditText.addCustomTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.effectBtn_search:
                // Leading and trailing spaces are stripped, so "  tea " is reported as "tea";
                // nothing is sent when no listener is set.
                String keyword = mSearchEditText.getText().toString().trim();
                if (mOnSearchClickListener != null) {
                    if (isCancel) {
                        mOnSearchClickListener.onCancelClick(keyword);
                    } else {
                        mOnSearchClickListener.onSearchClick(keyword);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaves the left state: clears the field's left flag, hides the button and calls
     * hideKeyboardNotFocus on the field.
     */
    public void showMiddle() {
        mSearchEditText.setLeft(false);
        mEffectBtnSearch.setVisibility(View.GONE);
        CommonUtility.UIUtility.hideKeyboardNotFocus(mSearchEditText);
    }

    public void showLeft() {
        mSearchEditText.setLeft(true);
        mEffectBtnSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        CommonUtility.DebugLog.e("mark", "mSearchEditText.isLeft():" + mSearchEditText.isLeft());
        if (isFocus) {
            mEffectBtnSearch.setVisibility(View.VISIBLE);
        } else {
            if (!mSearchEditText.isLeft()) mEffectBtnSearch.setVisibility(View.GONE);
        }
    }
}
