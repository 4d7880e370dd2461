/*
 * A TextView whose two constructors both call init, which applies the typeface the app's
 * BaseApplication gives for numeric widgets.
 */
package com.alnedex.common.widget.effect.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnedex.common.application.BaseApplication;

public class BaseTextView extends TextView {
    public BaseTextView(Context context) {
        super(context);
        init();
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        // When the application context is not a BaseApplication, the cast throws, the exception is
        // caught, and the view keeps its default typeface.
        try {
            setTypeface(((BaseApplication) getContext().getApplicationContext()).getTypeface());
        } catch (Exception e) {

        }
    }
}
