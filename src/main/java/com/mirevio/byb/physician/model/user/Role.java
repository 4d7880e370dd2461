/*
 * Holds an isChecked flag with roleId and roleName, and converts both ways through
 * JParserGeneral.gson using the field names as keys.
 */
package com.mirevio.byb.physician.model.user;

import com.dw.qlib.network.JParserGeneral;

/**
 * 角色实体类
 *
 */
public class Role
{
    public boolean isChecked;
    public int roleId;
    public String roleName;

    public static String toJson(Role po)
    {
        return JParserGeneral.gson.toJson(po);
    }
    public static Role fromJson(String source)
    {
        return JParserGeneral.gson.fromJson(source, Role.class);
    }
}
