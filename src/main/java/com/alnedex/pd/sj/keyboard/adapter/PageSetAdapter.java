/*
 * Flattens the pages of every set into one run of pager positions, with sets in the order they
 * were added. Position lookups walk the sets, subtracting each set's page count. Each page builds
 * its own view through its PageEntity; the adapter only adds that view to the container and
 * removes it when the pager drops it.
 */
package com.alnedex.pd.sj.keyboard.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.pd.sj.keyboard.data.PageEntity;
import com.alnedex.pd.sj.keyboard.data.PageSetEntity;

import java.util.ArrayList;

/**
 * Pages of every page set, one after the other, for EmoticonsFuncView.
 */
public class PageSetAdapter extends PagerAdapter {
    private final ArrayList<PageSetEntity> mPageSetEntityList = new ArrayList<PageSetEntity>();

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return mPageSetEntityList;
    }

    public void add(PageSetEntity pageSetEntity) {
        mPageSetEntityList.add(pageSetEntity);
        notifyDataSetChanged();
    }

    /**
     * Pager position of the first page of pageSetEntity, or -1 when it is not in this adapter.
     */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        // Sets are matched by identity. For sets of 3 and 2 pages, the second set starts at 3.
        int start = 0;
        for (PageSetEntity entity : mPageSetEntityList) {
            if (entity == pageSetEntity) return start;
            start += entity.getPageEntityList().size();
        }
        return -1;
    }

    /**
     * The page set that holds the page at a pager position.
     */
    public PageSetEntity getPageSetEntity(int position) {
        for (PageSetEntity entity : mPageSetEntityList) {
            // For position 4 with sets of 3 and 2 pages, 4 is not below 3, so it becomes 1, which
            // falls in the second set.
            if (position < entity.getPageEntityList().size()) return entity;
            position -= entity.getPageEntityList().size();
        }
        // Reached when the position is at or past the total page count.
        return null;
    }

    private PageEntity getPageEntity(int position) {
        PageSetEntity pageSetEntity = getPageSetEntity(position);
        // The offset inside the set is the position minus the set's start, e.g. 4 - 3 = 1. The
        // cast is needed because the list comes from a raw PageSetEntity.
        return (PageEntity) pageSetEntity.getPageEntityList().get(position - getPageSetStartPosition(pageSetEntity));
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity entity : mPageSetEntityList) {
            count += entity.getPageEntityList().size();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageEntity pageEntity = getPageEntity(position);
        // The page supplies the view. Adding it here and returning it as the key pairs with
        // destroyItem and isViewFromObject.
        View view = pageEntity.instantiateItem(container, position, pageEntity);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
