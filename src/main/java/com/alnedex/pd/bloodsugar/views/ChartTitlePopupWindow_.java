/*
 * getInstance_ makes a new popup on each call; rebind only replaces the stored context, and init_
 * does nothing.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;

public final class ChartTitlePopupWindow_
    extends ChartTitlePopupWindow
{

    private Context context_;

    private ChartTitlePopupWindow_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChartTitlePopupWindow_ getInstance_(Context context) {
        return new ChartTitlePopupWindow_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
