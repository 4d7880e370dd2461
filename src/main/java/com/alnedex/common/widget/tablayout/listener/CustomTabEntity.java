package com.alnedex.common.widget.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
