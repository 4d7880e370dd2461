/*
 * CheckBox that applies the application's shared typeface. It also treats any size passed to
 * setTextSize(float) as pixels and shrinks it by a fixed dimension.
 */
package com.alnedex.common.widget.effect.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.alnedex.common.R;
import com.alnedex.common.application.BaseApplication;

public class BaseCheckBox extends CheckBox {
    public BaseCheckBox(Context context) {
        super(context);
        init();
    }

    public BaseCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        // Any exception, for example from an application context that is not a BaseApplication, is
        // swallowed and the default typeface is kept.
        try {
            setTypeface(((BaseApplication) getContext().getApplicationContext()).getTypeface());
        } catch (Exception e) {

        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size-getResources().getDimensionPixelSize(R.dimen.size_dp_0_8));
    }
}
