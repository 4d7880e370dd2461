/*
 * Holds an isChecked flag with titleId and titleName, and converts both ways through
 * JParserGeneral.gson using the field names as keys.
 */
package com.mirevio.byb.physician.model.user;

import com.dw.qlib.network.JParserGeneral;

/**
 * 职称实体类
 *
 */
public class Title
{

    public boolean isChecked;
    public int titleId;
    public String titleName;

    public static String toJson(Title po)
    {
        return JParserGeneral.gson.toJson(po);
    }
    public static Title fromJson(String source)
    {
        return JParserGeneral.gson.fromJson(source, Title.class);
    }
}
