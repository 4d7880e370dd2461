/*
 * CheckBox whose background is built from two drawables given as XML attributes: one for the
 * checked or focused states and one for all others. Only the attribute constructor reads them; the
 * plain constructor keeps the default background.
 */
package com.alnedex.common.widget.effect.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.alnedex.common.R;

public class EffectCheckBox extends CheckBox {
	public EffectCheckBox(Context context) {
		super(context);
	}

	public EffectCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public void initAttributes(AttributeSet attrs){
		if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.EffectColorBtn, 0, 0);
            Drawable normal = array
                    .getDrawable(R.styleable.EffectColorBtn_effectCheckBoxNormal);
            Drawable checked = array
                    .getDrawable(R.styleable.EffectColorBtn_effectCheckBoxChecked);

            // StateListDrawable uses the first state set that matches, so the checked and focused
            // entries must come before the plain enabled one; a checked, enabled box matches the
            // first entry.
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checked);
            bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, checked);
            bg.addState(new int[]{android.R.attr.state_enabled}, normal);
            bg.addState(new int[]{-android.R.attr.state_enabled}, normal);
            setBackgroundDrawable(bg);

            // Recycled only after both drawables have been read from the array.
            array.recycle();
        }
	}
}
