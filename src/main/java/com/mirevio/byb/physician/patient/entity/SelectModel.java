package com.mirevio.byb.physician.patient.entity;

/**
 * 描述：选择模式枚举，即是否全选、全不选操作
 */
public enum  SelectModel{
    /**
     * CHECK_ALL and CHECK_CANCEL override every row's checkbox state in the adapter.
     */
    NORMAL,//正常模式，描述仅仅一个选择框被点击的情况下
    CHECK_ALL,//全选
    CHECK_CANCEL//全不选
}
