/*
 * A RadioGroup for tab bars, horizontal when built in code. It keeps radio buttons wrapped one
 * level down in a child layout exclusive with the other tabs. Its own listener interface hands
 * callbacks the TabRadioGroup rather than a plain RadioGroup.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 横向的标签页单选组
 */
public class TabRadioGroup extends RadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabRadioGroup group, int checkedId);
    }

    public TabRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A tab inside a part a screen hides (the article library's 发送 in mLayoutSend) is one of the group's
     * tabs too: checked, it unchecks the others, as they uncheck it.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only direct RadioButton children of a ViewGroup child are hooked, and only those present
        // when that child is added. check() then finds the previously checked tab by id and
        // unchecks it.
        for (int i = 0; child instanceof ViewGroup && i < ((ViewGroup) child).getChildCount(); i++) {
            View tab = ((ViewGroup) child).getChildAt(i);
            if (tab instanceof RadioButton) {
                ((RadioButton) tab).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // Unchecked events are ignored, since they come from check() moving the
                        // selection.
                        if (checked) {
                            check(button.getId());
                        }
                    }
                });
            }
        }
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Passing null clears the listener instead of wrapping it.
        super.setOnCheckedChangeListener(listener == null ? null : new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listener.onCheckedChanged(TabRadioGroup.this, checkedId);
            }
        });
    }
}
