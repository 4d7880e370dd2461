/*
 * A horizontal scroll view that installs over-scroll through OverScrollDecoratorHelper when it is
 * built, unless the overScrollView_is_need_scroll attribute turns it off.
 */
package com.alnedex.common.widget.overscroll.ext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.alnedex.common.R;
import com.alnedex.common.widget.overscroll.OverScrollDecoratorHelper;

public class OverHorizontalScrollView extends HorizontalScrollView
{

    /**
     * Defaults to true, so the one-argument constructor always installs over-scroll.
     */
    private boolean isNeedScroll = true;


    public OverHorizontalScrollView(Context context)
    {
        super(context);
        setUpScroll();
    }


    public OverHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OverScrollView, 0, 0);
        // Read before setUpScroll runs; a missing attribute keeps true.
        isNeedScroll = ta.getBoolean(R.styleable.OverScrollView_overScrollView_is_need_scroll, true);
        ta.recycle();
        setUpScroll();
    }


    public OverHorizontalScrollView(Context context, AttributeSet attrs)
    {
        // Delegates with defStyle 0 so the attribute is read on this path too.
        this(context, attrs, 0);
    }

    void setUpScroll()
    {
        if (isNeedScroll)
        {
            OverScrollDecoratorHelper.setUpOverScroll(this);
        }
    }

}
