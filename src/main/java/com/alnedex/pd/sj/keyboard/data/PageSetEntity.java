package com.alnedex.pd.sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 一组表情页 (one tab of the emoticon tool bar): its pages and the name shown on its tab.
 */
public class PageSetEntity<T extends PageEntity> {
    private final String       mUuid = UUID.randomUUID().toString();
    private final String       mSetName;
    private final ArrayList<T> mPageEntityList = new ArrayList<T>();

    public PageSetEntity(String setName, List<T> pageEntityList) {
        mSetName = setName;
        mPageEntityList.addAll(pageEntityList);
    }

    public String getUuid() {
        return mUuid;
    }

    public String getSetName() {
        return mSetName;
    }

    public ArrayList<T> getPageEntityList() {
        return mPageEntityList;
    }
}
