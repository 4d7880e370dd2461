/*
 * A vertical ScrollView that attaches the helper's over-scroll bounce unless an XML attribute
 * turns it off, and reports every scroll offset change to an optional ScrollViewListener. The
 * bounce works through the view's OnTouchListener, so setting another touch listener afterwards
 * replaces it.
 */
package com.alnedex.common.widget.overscroll.ext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.alnedex.common.R;
import com.alnedex.common.widget.overscroll.OverScrollDecoratorHelper;
import com.alnedex.common.widget.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * 竖直方向带越界回弹的 ScrollView，滚动位置变化时回调 ScrollViewListener
 */
public class OverScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener;

    public OverScrollView(Context context) {
        super(context);
        setUpScroll(true);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OverScrollView, 0, 0);
        // The attribute defaults to true, matching the code-only constructor, which always enables
        // the bounce.
        boolean isNeedScroll = ta.getBoolean(R.styleable.OverScrollView_overScrollView_is_need_scroll, true);
        // The TypedArray is recycled as soon as the flag is read.
        ta.recycle();
        setUpScroll(isNeedScroll);
    }

    /**
     * With false, nothing is attached and the touch listener is left untouched.
     */
    void setUpScroll(boolean isNeedScroll) {
        if (!isNeedScroll)
            return;
        OverScrollDecoratorHelper.attach(new IOverScrollDecoratorAdapter() {
            @Override
            public View getView() {
                return OverScrollView.this;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return !canScrollVertically(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return !canScrollVertically(1);
            }
        }, false);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Called after super, with the new and old offsets.
        if (mScrollViewListener != null)
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
