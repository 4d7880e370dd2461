/*
 * Shows a row of equal-width tabs built from CustomTabEntity titles and icons, and can also switch
 * Fragments inside one container. When Fragments are supplied, they are all added hidden in one
 * transaction first; after that, each selection change shows the fragment at that index and hides
 * the others. Both fragment overloads call setFragments before setTabData, so the first
 * updateTabSelection that setTitles triggers already finds the fragments and shows one.
 */
package com.alnedex.common.widget.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下划线指示的标签栏；给了 Fragment 时，切换标签同时切换容器里显示的 Fragment
 */
public class CommonTabLayout extends TabStrip {

    private FragmentManager mFragmentManager;
    private int mContainerViewId;
    private List<Fragment> mFragments;
    /**
     * Starts as an empty list rather than null, so the bounds check in styleTab finds no entity
     * instead of failing.
     */
    private List<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(List<CustomTabEntity> tabEntities) {
        // The list is kept by reference and read again by styleTab on every selection change, so
        // its order must match the titles.
        mTabEntities = tabEntities;
        List<String> titles = new ArrayList<String>();
        for (CustomTabEntity entity : tabEntities)
            titles.add(entity.getTabTitle());
        setTitles(titles);
    }

    public void setTabData(List<CustomTabEntity> tabEntities, FragmentActivity activity, int containerViewId, List<Fragment> fragments) {
        setFragments(activity.getSupportFragmentManager(), containerViewId, fragments);
        setTabData(tabEntities);
    }

    public void setTabData(List<CustomTabEntity> tabEntities, Fragment parent, int containerViewId, List<Fragment> fragments) {
        setFragments(parent.getChildFragmentManager(), containerViewId, fragments);
        setTabData(tabEntities);
    }

    private void setFragments(FragmentManager fm, int containerViewId, List<Fragment> fragments) {
        mFragmentManager = fm;
        mContainerViewId = containerViewId;
        mFragments = fragments;
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments)
            transaction.add(containerViewId, fragment).hide(fragment);
        // commitAllowingStateLoss lets the transaction run even after the host's state has been
        // saved; the change is then lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 把第 position 个标签的 Fragment 换成 fragment
     */
    public void replaceFragment(int position, Fragment fragment) {
        Fragment old = mFragments.get(position);
        mFragments.set(position, fragment);
        // The new fragment goes into the same container, in the same transaction that removes the
        // old one.
        FragmentTransaction transaction = mFragmentManager.beginTransaction().remove(old).add(mContainerViewId, fragment);
        // Only the current tab's fragment stays visible; for example, replacing position 2 while
        // tab 0 is current adds the new fragment hidden.
        if (position != mCurrentTab)
            transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void updateTabSelection(int position) {
        super.updateTabSelection(position);
        // Positions outside the fragment list, such as -1 or a tab past the last fragment, change
        // only the tab styles.
        if (mFragments != null && position >= 0 && position < mFragments.size()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                if (i == position)
                    transaction.show(mFragments.get(i));
                else
                    transaction.hide(mFragments.get(i));
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void styleTab(TextView tab, int position, boolean selected) {
        tab.setTextColor(selected ? 0xff08b5bb : 0xff666666);
        // A position with no matching entity gets icon 0 and is styled as a plain text tab.
        CustomTabEntity entity = position < mTabEntities.size() ? mTabEntities.get(position) : null;
        int icon = entity == null ? 0 : selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        if (icon != 0) {
            // 有图标的标签：图标在文字上方，不画下划线
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            return;
        }
        // The underline is 2 dp tall, so 6 px at density 3; unselected text tabs get no background
        // at all.
        tab.setBackgroundDrawable(selected ? new IndicatorDrawable(0xff08b5bb, (int) (2 * getResources().getDisplayMetrics().density)) : null);
    }

    /**
     * 底部一条指示线
     */
    static class IndicatorDrawable extends android.graphics.drawable.ColorDrawable {
        private final int mHeight;
        private final android.graphics.Paint mPaint = new android.graphics.Paint();

        IndicatorDrawable(int color, int height) {
            // The ColorDrawable colour is 0 because all drawing is done by the overridden draw
            // with mPaint.
            super(0);
            mHeight = height;
            mPaint.setColor(color);
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Rect b = getBounds();
            // The line covers the middle half of the bounds: for a 200 px wide tab it runs from
            // x=50 to x=150 along the bottom mHeight pixels.
            canvas.drawRect(b.left + b.width() / 4f, b.bottom - mHeight, b.right - b.width() / 4f, b.bottom, mPaint);
        }
    }
}
