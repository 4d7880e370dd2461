/*
 * Carries a click kind as an int, with seven TYPE_ constants numbered 0 to 6, plus an optional id.
 * Nothing checks that clickEnum is one of those constants.
 */
package com.alnedex.pd.chat.event;

public class EventTypeChatClick {
    public int clickEnum;
    public long id;
    /**
     * 推荐文章
     * */
    public static final int TYPE_ARTICLE = 0;
    /**
     * 血糖过低
     * */
    public static final int TYPE_BLOOD_LOW = 1;
    /**
     * 设置患者血糖
     * */
    public static final int TYPE_SET_PATIENT_BLOOD_SUGAR = 2;
    /**
     * 血糖监测
     * */
    public static final int TYPE_BLOOD_MONITORING = 3;
    /**
     * 推荐膳食事件
     * */
    public static final int TYPE_SEND_FOOD = 4;
    /**
     * 推荐用药方案
     * */
    public static final int TYPE_MEDICATION_PROGRAM = 5;

    /**
     * 推荐运动方案
     * */
    public static final int TYPE_SPORT = 6;
    
    public EventTypeChatClick(long id, int clickEnum) {
        super();
        this.id = id;
        this.clickEnum = clickEnum;
    }

    /**
     * Leaves id at 0 and clickEnum at 0, which is the same value as TYPE_ARTICLE.
     */
    public EventTypeChatClick() {
        super();
    }

    public EventTypeChatClick(int clickEnum) {
        super();
        this.clickEnum = clickEnum;
    }
}
