package com.alnedex.common.widget.pullrecyclerview;

import android.view.View;

/**
 * This interface is used to determine whether need to update the content view.
 */
public interface PtrHandler {

    /**
     * Decides whether a pull may start a refresh for this content and header.
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    public void onRefreshBegin(final PtrFrameLayout frame);
}
