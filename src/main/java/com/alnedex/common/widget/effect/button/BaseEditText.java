/*
 * An EditText that applies the application's shared typeface when there is one. Its text changes
 * go through one internal watcher to the onTextChange hook and to a single replaceable custom
 * watcher.
 */
package com.alnedex.common.widget.effect.button;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alnedex.common.application.BaseApplication;

public class BaseEditText extends EditText {

    /**
     * 文字变化监听
     */
    public interface CustomTextWatcher extends TextWatcher {
    }

    /**
     * Only one custom watcher is held; setting another replaces it.
     */
    private CustomTextWatcher mCustomTextWatcher;

    public BaseEditText(Context context) {
        super(context);
        init();
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        // If the application is not a BaseApplication, the cast throws and the default typeface
        // stays.
        try {
            setTypeface(((BaseApplication) getContext().getApplicationContext()).getTypeface());
        } catch (Exception e) {

        }
        // Registered after the super constructor has applied any text from the layout, so that
        // initial text fires no callbacks.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mCustomTextWatcher != null)
                    mCustomTextWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The subclass hook runs before the custom watcher sees the same change.
                onTextChange(s);
                if (mCustomTextWatcher != null)
                    mCustomTextWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCustomTextWatcher != null)
                    mCustomTextWatcher.afterTextChanged(s);
            }
        });
    }

    /**
     * 设置文字变化监听，null 为取消
     */
    public void addCustomTextChangedListener(CustomTextWatcher watcher) {
        mCustomTextWatcher = watcher;
    }

    /**
     * 子类在文字变化时处理
     */
    protected void onTextChange(CharSequence s) {
    }
}
