package com.alnedex.pd.chat.entity;

import org.joda.time.DateTime;
import org.joda.time.Days;

import java.io.Serializable;

/**
 * 新版服务 (服务情况列表的一项). startTime and endTime are epoch milliseconds; 0 means not set.
 */
public class NewServiceDetails implements Serializable {
    /**
     * 状态: 2 服务中, 3 已结束, 4 已关闭
     */
    private int    status;
    private String tagName;
    private long   startTime;
    private long   endTime;

    public int getStatus() {
        return status;
    }

    public String getTagName() {
        return tagName;
    }

    public String getStrStartTime() {
        return formatDay(startTime);
    }

    public String getStrEndTime() {
        return formatDay(endTime);
    }

    /**
     * 服务第N天, and the total when the service has an end day after its start day.
     */
    public String getServiceDayCount() {
        DateTime start = new DateTime(startTime).withTimeAtStartOfDay();
        int theDay = Days.daysBetween(start, DateTime.now().withTimeAtStartOfDay()).getDays() + 1;
        if (endTime <= 0 || getStrEndTime().equals(getStrStartTime())) {
            return "服务第" + theDay + "天";
        }
        int totalDays = Days.daysBetween(start, new DateTime(endTime).withTimeAtStartOfDay()).getDays() + 1;
        return "服务第" + theDay + "天/共" + totalDays + "天";
    }

    private static String formatDay(long time) {
        return time <= 0 ? "0000-00-00" : new DateTime(time).toString("yyyy-MM-dd");
    }
}
