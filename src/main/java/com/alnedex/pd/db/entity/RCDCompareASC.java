/*
 * Orders Rcd records ascending by action time, and when two action times compare equal, by create
 * time.
 */
package com.alnedex.pd.db.entity;

import java.util.Comparator;

/**
 * 生活管理记录正序排列
 */

public class RCDCompareASC implements Comparator<Rcd> {
    @Override
    public int compare(Rcd rcd, Rcd t1) {
        int i = rcd.getAction_time().compareTo(t1.getAction_time());
        if (i == 0) {
            i = rcd.getCreate_time().compareTo(t1.getCreate_time());
        }
        return i;
    }
}
