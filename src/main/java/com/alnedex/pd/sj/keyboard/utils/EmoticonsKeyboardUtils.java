/*
 * Shared soft-keyboard helpers: a default height kept in preferences, plus calls that show or hide
 * the input method.
 */
package com.alnedex.pd.sj.keyboard.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具: the panels take the height of the last soft keyboard seen, 250dp before any.
 */
public class EmoticonsKeyboardUtils {
    private static final String PREFERENCE_NAME      = "sj_keyboard";
    private static final String KEY_KEYBOARD_HEIGHT  = "def_keyboard_height";
    private static final int    DEF_KEYBOARD_HEIGHT_DP = 250;

    public static int getDefKeyboardHeight(Context context) {
        int height = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(KEY_KEYBOARD_HEIGHT, 0);
        // When no height is stored, or the stored height is 0 or less, this falls back to 250dp in
        // pixels, e.g. 750 at density 3.
        return height > 0 ? height : (int) (DEF_KEYBOARD_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefKeyboardHeight(Context context, int height) {
        // apply saves asynchronously. The value is returned later as stored, so it should be in
        // the same pixel unit as the fallback.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    public static void openSoftKeyboard(EditText editText) {
        // The field is made focusable and focused first because showSoftInput acts on the view
        // that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    public static void closeSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is used, so any view attached to the window can hide the keyboard.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
