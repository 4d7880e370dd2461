/*
 * Allows a pull to start only when the content cannot scroll further up; subclasses implement the
 * refresh callback.
 */
package com.alnedex.common.widget.pullrecyclerview;

import android.view.View;

/**
 * 内容滚动到顶部时才可以下拉刷新
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
