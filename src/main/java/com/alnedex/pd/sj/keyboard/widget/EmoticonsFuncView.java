/*
 * ViewPager over the pages of every emoticon set, with a PageSetAdapter that maps each page
 * position to its set and to that set's start position. Each selected page goes through
 * onPageSelected, which compares the page's set with the one remembered. A different set gets
 * emoticonSetChanged and then playTo, while the same set gets playBy with the old and new page
 * inside it. setAdapter resets the remembered set and selects page 0 itself, so the listener
 * should be set before the adapter if it is to hear the first set.
 */
package com.alnedex.pd.sj.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.alnedex.pd.sj.keyboard.adapter.PageSetAdapter;
import com.alnedex.pd.sj.keyboard.data.PageSetEntity;

/**
 * 表情面板: pages through all page sets and tells the listener when the shown set or page
 * changes, so the tool bar and the indicator follow.
 */
public class EmoticonsFuncView extends ViewPager implements ViewPager.OnPageChangeListener {
    private PageSetAdapter                mPageSetAdapter;
    private OnEmoticonsPageViewListener   mOnEmoticonsPageViewListener;
    /**
     * Set shown last, compared by reference; null until the first page is selected, so that first
     * selection counts as a new set.
     */
    private PageSetEntity                 mCurrentPageSet;
    /**
     * Page index inside mCurrentPageSet, sent to playBy as oldPosition.
     */
    private int                           mCurrentPositionInSet;

    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        /**
         * 切换到另一组表情的第 position 页
         */
        void playTo(int position, PageSetEntity pageSetEntity);

        /**
         * 在同一组表情内翻页
         */
        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not addOnPageChangeListener(this): onPageScrolled is also ViewPager's own hook and calls
        // super, which tells the listeners, so the view as its own listener would call it again.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EmoticonsFuncView.this.onPageSelected(position);
            }
        });
    }

    /**
     * Receives emoticonSetChanged, playTo and playBy from onPageSelected; replaces any earlier
     * listener.
     */
    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        mOnEmoticonsPageViewListener = listener;
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        mPageSetAdapter = adapter;
        mCurrentPageSet = null;
        // Reports page 0 through onPageSelected, so the listener hears the first set once pages
        // exist; a null or empty adapter leaves mCurrentPageSet null.
        if (adapter != null && adapter.getCount() > 0) onPageSelected(0);
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (mPageSetAdapter == null) return;
        int position = mPageSetAdapter.getPageSetStartPosition(pageSetEntity);
        // A negative start position leaves the pager where it is.
        if (position >= 0) setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        PageSetEntity pageSetEntity = mPageSetAdapter.getPageSetEntity(position);
        // Example: with sets of 3 and 4 pages, position 5 falls in the second set, which starts at
        // 3, so positionInSet is 2.
        int positionInSet = position - mPageSetAdapter.getPageSetStartPosition(pageSetEntity);
        if (mOnEmoticonsPageViewListener != null) {
            // Reference comparison: a different PageSetEntity object counts as another set even if
            // its content is equal.
            if (pageSetEntity != mCurrentPageSet) {
                mOnEmoticonsPageViewListener.emoticonSetChanged(pageSetEntity);
                mOnEmoticonsPageViewListener.playTo(positionInSet, pageSetEntity);
            } else {
                mOnEmoticonsPageViewListener.playBy(mCurrentPositionInSet, positionInSet, pageSetEntity);
            }
        }
        // Updated even with no listener, so a listener set later gets playBy with the right old
        // position.
        mCurrentPageSet = pageSetEntity;
        mCurrentPositionInSet = positionInSet;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
