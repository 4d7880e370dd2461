/*
 * A RecyclerView that, in both constructors, sets a default vertical LinearLayoutManager and then
 * installs over-scroll through OverScrollDecoratorHelper.
 */
package com.alnedex.common.widget.overscroll.ext;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.alnedex.common.widget.overscroll.OverScrollDecoratorHelper;

public class OverRecyclerView extends RecyclerView
{
    public OverRecyclerView(Context context)
    {
        super(context);
        setUpScroll();
    }


    public OverRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setUpScroll();
    }

    void setUpScroll()
    {
        // A layout manager set later by a caller replaces this default one.
        setLayoutManager(new LinearLayoutManager(getContext()));
        OverScrollDecoratorHelper.setUpOverScroll(OverRecyclerView.this, 0);
    }
}
