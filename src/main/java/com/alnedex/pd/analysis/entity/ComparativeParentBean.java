/*
 * Holds one entry of a grouped comparison list: either a group header carrying a name, two
 * standard-rate values, a start/end date range and the day beans it covers, or a data entry
 * wrapping a single ComparativeDataBean. The type field tells which set of fields is meaningful.
 */
package com.alnedex.pd.analysis.entity;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class ComparativeParentBean implements Serializable {
    /**
     * Values for type; a header uses the group fields and a data entry uses comparativeDataBean.
     */
    public static final int   TYPE_GROUP       = 0;
    public static final int   TYPE_DATA        = 1;
    private int               type;
    // 分组
    private String            groupName;
    /**
     * Whole-number rates for the group, set and read only through the accessors.
     */
    private int               fingertipStandardRate;
    private int               sgStandardRate;

    // 数据
    private ComparativeDataBean comparativeDataBean;
    /**
     * Day beans belonging to a group header; a data entry uses the single comparativeDataBean
     * field instead.
     */
    private List<ComparativeDataBean> comparativeDataBeans;
    private DateTime          startDateTime;
    private DateTime          endDateTime;

    public ComparativeParentBean() {
        super();
    }

    /**
     * Builds a data entry directly; the group fields stay at their defaults.
     */
    public ComparativeParentBean(ComparativeDataBean comparativeDataBean, int type) {
        this.comparativeDataBean = comparativeDataBean;
        this.type = type;
    }

    public List<ComparativeDataBean> getComparativeDataBeans() {
        return comparativeDataBeans;
    }

    public void setComparativeDataBeans(List<ComparativeDataBean> comparativeDataBeans) {
        this.comparativeDataBeans = comparativeDataBeans;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getFingertipStandardRate() {
        return fingertipStandardRate;
    }

    public void setFingertipStandardRate(int fingertipStandardRate) {
        this.fingertipStandardRate = fingertipStandardRate;
    }

    public int getSgStandardRate() {
        return sgStandardRate;
    }

    public void setSgStandardRate(int sgStandardRate) {
        this.sgStandardRate = sgStandardRate;
    }

    /**
     * Sets both bounds together, as isContainerRcdActionTime needs both non-null.
     */
    public void setDateTime(DateTime startDateTime, DateTime endDateTime) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ComparativeDataBean getComparativeDataBean() {
        return comparativeDataBean;
    }

    public void setComparativeDataBean(ComparativeDataBean comparativeDataBean) {
        this.comparativeDataBean = comparativeDataBean;
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public DateTime getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(DateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    /** 
     * 获取日期是否在此区间内。
     * @param mDateTime
     */
    public boolean isContainerRcdActionTime(DateTime mDateTime) {
        // Both bounds are exclusive: with a range starting at 00:00, a date exactly at 00:00
        // returns false.
        if (endDateTime.isAfter(mDateTime) && startDateTime.isBefore(mDateTime)) {
            return true;
        }
        return false;
    }
}
