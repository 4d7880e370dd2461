/*
 * Callbacks for a drag to the left or to the right.
 */
package com.alnedex.common.widget.banner;

public interface DragListener {
    void dragLeftListener();

    void dragRightListener();
}
