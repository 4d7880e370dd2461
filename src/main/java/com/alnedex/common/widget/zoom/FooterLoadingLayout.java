/*
 * A centred footer row with a progress spinner and a tip text side by side, in one of two states.
 * onRefreshing shows the spinner with a loading text; doNotData hides it and shows the
 * no-more-data tip. Non-null spinner tag marks the second state, so show(true), which makes every
 * child visible, can hide the spinner again. The constructor leaves the footer in the loading
 * state.
 */
package com.alnedex.common.widget.zoom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部：加载中（进度圈）或没有更多数据的提示
 */
public class FooterLoadingLayout extends LinearLayout {

    private final ProgressBar mProgressBar;
    private final TextView mTextTip;
    private String mFootTip;

    public FooterLoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        // Dp become px with +0.5 rounding: at density 1.5, 12 dp gives 18.5, stored as 18.
        setPadding(0, (int) (12 * dp + 0.5f), 0, (int) (12 * dp + 0.5f));
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams((int) (20 * dp + 0.5f), (int) (20 * dp + 0.5f)));
        mTextTip = new TextView(context);
        mTextTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextTip.setTextColor(0xff999999);
        mTextTip.setPadding((int) (8 * dp + 0.5f), 0, 0, 0);
        addView(mTextTip);
        onRefreshing();
    }

    /**
     * 没有更多数据时的提示
     */
    public void setFootTip(String footTip) {
        // Read only by the next doNotData; null falls back to the built-in text.
        mFootTip = footTip;
    }

    public void show(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        // A footer of a list keeps its slot when GONE, so its children go too.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setVisibility(isShow ? VISIBLE : GONE);
        // Undoes the loop for the spinner when the footer is in the no-more-data state.
        if (isShow && mProgressBar.getTag() != null)
            mProgressBar.setVisibility(GONE);
    }

    public void onRefreshing() {
        // Clearing the tag returns show to keeping the spinner visible.
        mProgressBar.setTag(null);
        mProgressBar.setVisibility(VISIBLE);
        mTextTip.setText("加载中...");
    }

    public void doNotData() {
        mProgressBar.setTag(Boolean.TRUE);
        mProgressBar.setVisibility(GONE);
        mTextTip.setText(mFootTip == null ? "没有更多数据了" : mFootTip);
    }
}
