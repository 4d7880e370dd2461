package com.alnedex.pd.record.utility;

/**
 * 功能：记录type
 */
public enum RecordType {
    //用药
    DRUG,
    //血糖
    BLOOD,
    //运动
    EXERCISE,
    //饮食
    MEAL,
    //不适
    UNWELL,
    //其他
    OHTER,
    //血压
    BLDPRESSURE,
    //身高体重
    WH,
    //胰岛素
    INSULIN,
    //检查单
    EXAM,
    //糖化血红蛋白
    HBA,
    //心情
    MOOD,
    //计步器
    PEDOMETER,
    //胰岛素泵
    DRUG_PUMP,
    //全部
    ALL,
    //医记录
    DOCTOR_RECORD;

    /**
     * Indexed by ordinal, so the names must stay in the same order as the constants, sixteen of
     * each.
     */
    public final static String[] RecordTypeName = new String[]{"用药", "血糖", "运动", "饮食", "不适", "其他", "血压", "身高体重", "胰岛素", "检查单", "糖化血红蛋白", "心情", "计步器", "胰岛素泵", "全部", "医记录"};

    private final int val;

    /**
     * The stored value is the ordinal, so reordering or inserting constants changes the integers
     * that records hold.
     */
    RecordType() {
        val = ordinal();
    }

    public int intVal() {
        return val;
    }

    public String stringVal() {
        return val + "";
    }
}
