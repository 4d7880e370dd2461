/*
 * Holds one blood sugar target record for a user: its time span, the target values per meal moment
 * and for HbA1c as strings, the doctor and assigner details, and the diabetes type. fromJson
 * builds the record from JSON text through the shared JParserGeneral.gson parser.
 */
package com.mirevio.byb.physician.model;

import com.dw.qlib.network.JParserGeneral;

import java.io.Serializable;

public class BloodSugarTarget  implements Serializable{

    private static final long serialVersionUID = 1L;
    
    public int id;
    public int  userId;
    public String fromTime;
    public String toTime;
    public String lowLimit;
    public String  doctorName;
    public String avatar;
    public int doctorId;
    public String assignName;
    public String role;
    public String assignAvartar;

    /**
     * beforeMeal: 餐前
     * afterMeal: 餐后
     * oneHourAfterMeal: 餐后1小时
     * hba1c: 糖化血红蛋白
     */
    public String createTime;
    public String beforeMeal;
    public String afterMeal;
    public String oneHourAfterMeal;
    public String hba1c;
    public int diabetesType;

    public static BloodSugarTarget fromJson(String jsonStr){
        return JParserGeneral.gson.fromJson(jsonStr, BloodSugarTarget.class);
    }
    

}
