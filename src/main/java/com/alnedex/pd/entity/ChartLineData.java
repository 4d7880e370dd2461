/*
 * Process-wide holder of chart data shared between screens: injection entries, lists of blood
 * sugar entries, the Rcd and SGSugarRecord rows behind them, and the returned blood sugar
 * timestamp. getInstance creates the single instance lazily. Setters replace whole list references
 * and getters hand back those same list objects, so mutating a returned list changes what every
 * later reader sees, and setting null replaces the default empty list.
 */
package com.alnedex.pd.entity;

import com.mpandroidchart.charts.data.Entry;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.SGSugarRecord;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartLineData implements Serializable {
    private static ChartLineData instance = null;
    private ArrayList<Entry> mZJEntry = new ArrayList<Entry>();
    private ArrayList<ArrayList<Entry>> mSGEntryList = new ArrayList<>();
    private ArrayList<Rcd> mRcdData = new ArrayList<Rcd>();
    private ArrayList<SGSugarRecord> mSGSugarData = new ArrayList<SGSugarRecord>();
    //返回的血糖时间戳
    private long mEndDate;

    private ChartLineData() {
    }

    /**
     * Synchronized so that two first-time callers cannot create two instances; the setters and
     * getters themselves are not synchronized.
     */
    public static synchronized ChartLineData getInstance() {
        if (instance == null) {
            instance = new ChartLineData();
        }
        return instance;
    }

    public void setRcdData(ArrayList<Rcd> rcdData) {
        this.mRcdData = rcdData;
    }

    public void setSGSugarData(ArrayList<SGSugarRecord> sgSugarData) {
        this.mSGSugarData = sgSugarData;
    }

    public void setZJEntry(ArrayList<Entry> zjEntry) {
        this.mZJEntry = zjEntry;
    }

    public void setSGEntryList(ArrayList<ArrayList<Entry>> sgEntryList) {
        this.mSGEntryList = sgEntryList;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setEndDate(Long endDate) {
        this.mEndDate = endDate;
    }

    /**
     * 获取返回的血糖时间戳
     */
    public Long getEndDate() {
        return mEndDate;
    }

    /**
     * 获取血糖点示List
     */
    public ArrayList<ArrayList<Entry>> getSGEntryList() {
        return mSGEntryList;
    }

    /**
     * 获取注射数据List
     */
    public ArrayList<Entry> getZJEntry() {
        return mZJEntry;
    }

    /**
     * 获取Rcd数据 List
     */
    public ArrayList<Rcd> getRcdData() {
        return mRcdData;
    }

    /**
     * 获取SGSugarRecord数据 List
     */
    public ArrayList<SGSugarRecord> getSGSugarData() {
        return mSGSugarData;
    }
}
