package com.alnedex.pd.db.entity;

import java.util.Comparator;

/**
 * 生活管理记录按记录时间排列, 默认倒序
 */
public class RCDComparator implements Comparator<Rcd> {

    private final boolean mIsAsc;

    public RCDComparator() {
        this(false);
    }

    /**
     * @param isAsc true for the oldest record first, false for the newest first
     */
    public RCDComparator(boolean isAsc) {
        mIsAsc = isAsc;
    }

    @Override
    public int compare(Rcd lhs, Rcd rhs) {
        int i = Long.compare(lhs.getActionTime(), rhs.getActionTime());
        return mIsAsc ? i : -i;
    }
}
