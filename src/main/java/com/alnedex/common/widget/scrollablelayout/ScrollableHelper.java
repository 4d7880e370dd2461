/*
 * Holds a single nested interface for containers that expose the view they can currently scroll.
 */
package com.alnedex.common.widget.scrollablelayout;

import android.view.View;

/**
 * 可滚动容器的约定：页面提供它当前可以滚动的 View
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
