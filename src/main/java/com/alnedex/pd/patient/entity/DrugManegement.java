package com.alnedex.pd.patient.entity;

/**
 * The fields have no accessors, so only reflection can read or fill them.
 */
public class DrugManegement {
    private String breakfast; //早餐前
    private String lunch; //午餐前
    private String dinner; //晚餐前
    private String sleep; //睡前
}
