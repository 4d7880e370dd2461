/*
 * Read-only serializable holder for one report list entry: its name, time span, edition flag and a
 * nested list of BloodReportItem figures.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 动态血糖报告 list item, with its summary figures.
 */
public class MyBloodReportItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String reportName;
    /**
     * startTime and endTime are plain strings; no parsing or order check happens here.
     */
    private String startTime;
    private String endTime;
    private boolean professionalEdition;
    private List<BloodReportItem> synthesisSummary;

    public int getId() {
        return id;
    }

    public String getReportName() {
        return reportName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isProfessionalEdition() {
        return professionalEdition;
    }

    /**
     * Returns the stored list itself, which is null if it was never filled in.
     */
    public List<BloodReportItem> getSynthesisSummary() {
        return synthesisSummary;
    }
}
