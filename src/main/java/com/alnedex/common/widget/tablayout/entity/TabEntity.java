package com.alnedex.common.widget.tablayout.entity;

import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {

    public String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
