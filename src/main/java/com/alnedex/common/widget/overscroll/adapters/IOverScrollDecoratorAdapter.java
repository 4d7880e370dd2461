/*
 * Exposes a view and whether it sits at its absolute start or end.
 */
package com.alnedex.common.widget.overscroll.adapters;

import android.view.View;

public interface IOverScrollDecoratorAdapter
{

    public abstract View getView();


    public abstract boolean isInAbsoluteStart();


    public abstract boolean isInAbsoluteEnd();
}
