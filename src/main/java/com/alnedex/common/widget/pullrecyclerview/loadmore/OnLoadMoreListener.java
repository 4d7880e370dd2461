/*
 * Declares a single callback, loadMore, that takes no arguments and returns nothing.
 */
package com.alnedex.common.widget.pullrecyclerview.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
