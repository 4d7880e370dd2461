/*
 * A PtrFrameLayout whose header is a plain TextView, registered as both the header view and a UI
 * handler, so each refresh state change rewrites its text. Each constructor calls a super
 * constructor directly, so initViews runs once per instance. The header is added while the layout
 * is still empty, so children inflated later become the content.
 */
package com.alnedex.common.widget.pullrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alnedex.common.widget.pullrecyclerview.indicator.PtrIndicator;

/**
 * 带文字下拉头的 PtrFrameLayout：下拉刷新 / 松开刷新 / 正在刷新
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // One object plays both roles: laid out as the header and notified of status and position
        // changes.
        ClassicHeader header = new ClassicHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    static class ClassicHeader extends TextView implements PtrUIHandler {

        ClassicHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setTextColor(0xff999999);
            // A fixed 60dp height; PtrFrameLayout measures the header and passes this height to
            // its indicator.
            setHeight((int) (60 * getResources().getDisplayMetrics().density));
            setText("下拉刷新");
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText("正在刷新...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText("刷新完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            // Switches between release and pull text only while the finger is down in the prepare
            // state; during a refresh the text stays as set by the state callbacks.
            if (isUnderTouch && status == PTR_STATUS_PREPARE)
                setText(ptrIndicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
