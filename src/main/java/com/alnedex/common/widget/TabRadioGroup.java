package com.alnedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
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

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listener.onCheckedChanged(TabRadioGroup.this, checkedId);
            }
        });
    }
}
