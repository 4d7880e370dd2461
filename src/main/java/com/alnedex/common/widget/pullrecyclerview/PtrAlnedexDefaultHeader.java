/*
 * Pull-to-refresh header that shows a PullBallLoadingView and drives it from the frame's status
 * callbacks: loading() when a refresh begins, stop() on reset, prepare and completion. setUp must
 * be called with the owning frame to put a PtrTensionIndicator on it, and the frame reaches the
 * PtrUIHandler methods only after the header is registered as a handler. Its height is fixed by
 * the ball view's total drag distance plus vertical padding, not by its content.
 */
package com.alnedex.common.widget.pullrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alnedex.common.R;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrecyclerview.header.PullBallLoadingView;
import com.alnedex.common.widget.pullrecyclerview.indicator.PtrIndicator;
import com.alnedex.common.widget.pullrecyclerview.indicator.PtrTensionIndicator;

import org.androidannotations.annotations.EViewGroup;

/**
 * The default header view for PtrFrameLayout.
 */
@EViewGroup
public class PtrAlnedexDefaultHeader extends FrameLayout implements PtrUIHandler {


    /**
     * Used only to install the indicator; stays null until setUp is called.
     */
    private PtrFrameLayout mPtrFrameLayout;

    private PullBallLoadingView mPullBallLoadingView;

    private PtrTensionIndicator mPtrTensionIndicator;

    public PtrAlnedexDefaultHeader(Context context) {
        super(context);
        initViews(null);
    }

    public PtrAlnedexDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public PtrAlnedexDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {
        // Inflates with this view as root, so the ball view is looked up inside it; it must exist
        // in the layout because resetView dereferences it right away.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_alnedex_default_header, this);
        mPullBallLoadingView = (PullBallLoadingView) header.findViewById(R.id.ptr_alnedex_header_rotate_view_progressbar);
        resetView();
    }

    public void setUp(PtrFrameLayout ptrFrameLayout) {
        mPtrFrameLayout = ptrFrameLayout;
        mPtrTensionIndicator = new PtrTensionIndicator();
        mPtrFrameLayout.setPtrIndicator(mPtrTensionIndicator);
    }

    private void resetView() {
        mPullBallLoadingView.stop();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mPullBallLoadingView.stop();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mPullBallLoadingView.loading();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mPullBallLoadingView.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        CommonUtility.DebugLog.e("pull", "onUIPositionChange............");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with EXACTLY: a drag distance of 200 px and padding of
        // 10 + 10 give 220 px whatever height was offered; the width spec passes through
        // unchanged.
        int height = mPullBallLoadingView.getTotalDragDistance();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));

    }
}
