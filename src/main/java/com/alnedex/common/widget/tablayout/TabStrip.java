/*
 * Base class for the tab bars: it builds one weighted TextView per title and tracks the selected
 * index in mCurrentTab. Subclasses change appearance only through styleTab, which
 * updateTabSelection calls for every child. Clicks go through setCurrentTab, so a subclass
 * override of updateTabSelection also runs on a click.
 */
package com.alnedex.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;

import java.util.List;

/**
 * 一行等宽标签：点击另一个标签时选中它并回调 onTabSelect，点击当前标签回调 onTabReselect
 */
abstract class TabStrip extends LinearLayout {

    /**
     * -1 means no tab is selected, which is also the state before any titles are set.
     */
    protected int mCurrentTab = -1;
    protected OnTabSelectListener mListener;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    protected void setTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int position = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setText(titles.get(i));
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compared when the click happens, so it reflects any later programmatic
                    // selection.
                    if (position == mCurrentTab) {
                        if (mListener != null)
                            mListener.onTabReselect(position);
                    } else {
                        // The selection changes before the listener fires, so getCurrentTab inside
                        // onTabSelect already returns the new index.
                        setCurrentTab(position);
                        if (mListener != null)
                            mListener.onTabSelect(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the previous selection while it still fits the new count, and otherwise selects 0;
        // for example, tab 4 with 3 new titles falls back to 0. With an empty list, mCurrentTab
        // still becomes 0.
        updateTabSelection(mCurrentTab < 0 || mCurrentTab >= titles.size() ? 0 : mCurrentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public TextView getTitleView(int position) {
        // getChildAt returns null for a position with no child, such as -1 or one past the end.
        return (TextView) getChildAt(position);
    }

    /**
     * 选中标签（不回调监听）
     */
    public void setCurrentTab(int position) {
        updateTabSelection(position);
    }

    /**
     * 只改变标签的选中样式
     */
    public void updateTabSelection(int position) {
        mCurrentTab = position;
        // The position is not range-checked; any out-of-range value leaves every tab unselected.
        for (int i = 0; i < getChildCount(); i++)
            styleTab((TextView) getChildAt(i), i, i == position);
    }

    protected abstract void styleTab(TextView tab, int position, boolean selected);
}
