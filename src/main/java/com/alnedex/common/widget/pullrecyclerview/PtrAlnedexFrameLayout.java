/*
 * A PtrFrameLayout that builds its own PtrAlnedexDefaultHeader in every constructor, sets it as
 * the header view and registers it as a UI handler, so the header gets refresh callbacks without
 * wiring by the caller.
 */
package com.alnedex.common.widget.pullrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class PtrAlnedexFrameLayout extends PtrFrameLayout   {

    private PtrAlnedexDefaultHeader mPtrClassicHeader;

    public PtrAlnedexFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrAlnedexFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrAlnedexFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrAlnedexDefaultHeader(getContext());
        mPtrClassicHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        // Replaces this frame's indicator with the header's PtrTensionIndicator.
        mPtrClassicHeader.setUp(this);
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public PtrAlnedexDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }



}
